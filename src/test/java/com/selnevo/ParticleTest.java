/*
 * Tests ParticleLimiter through the session client, which reports a storm as ran on each tick its
 * particle count grew.
 */
package com.selnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnevo.config.SelneVoConfig;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParticleTest extends ClientTest {
    @BeforeEach
    void startWindow() {
        // Advances world time to the next multiple of 20, so each test starts on a fresh window;
        // from time 7 that is 13 ticks.
        client.run("tick " + (20 - class_310.method_1551().field_1687.time % 20));
    }

    @Test
    void stormTicksAreCappedPerStormUntilTheWindowResets() {
        client.run("storm");
        assertEquals(10, count(client.run("tick 12"), "storm 1 ran"));
        client.run("storm");
        String rest = client.run("tick 8");
        assertEquals(0, count(rest, "storm 1 ran"));
        assertEquals(8, count(rest, "storm 2 ran"));
        assertEquals(2, count(client.run("tick"), " ran"));
        client.run("tick 12");
        class_310.method_1551().field_1687.time = 19;
        // Both storms are at their cap of 10 when time is set back to 19; they skip the tick to 20
        // and run on 21, so the reset follows the time value, not the ticks counted.
        assertEquals(2, count(client.run("tick 2"), " ran"));
    }

    @Test
    void spawnRateThinsStormTicks() {
        SelneVoConfig.get().setMaxParticlesPerStorm(0);
        SelneVoConfig.get().setParticleSpawnRate(0.3f);
        client.run("storm");
        assertEquals(7, count(client.run("tick 20"), "storm 1 ran"));
    }
}
