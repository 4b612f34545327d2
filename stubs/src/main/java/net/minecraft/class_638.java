// Stand-in for Minecraft's client world: only its time, advanced by the stand-in client each tick.
package net.minecraft;

public class class_638 {
    public long time;

    public long method_8510() { return time; }
}
