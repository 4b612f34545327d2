// Stand-in for Cobblemon's particle storm: each tick spawns its particles, counted.
package com.cobblemon.mod.common.client.particle;

public class ParticleStorm {
    public int particles;

    public void method_3070() { particles += 4; }
}
