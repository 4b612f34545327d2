// Stand-in for Minecraft's Entity: a position and an age in ticks.
package net.minecraft;

public class class_1297 {
    private final class_243 pos;
    public int field_6012;

    public class_1297(class_243 pos) { this.pos = pos; }

    public double method_23317() { return pos.field_1352; }

    public double method_23318() { return pos.field_1351; }

    public double method_23321() { return pos.field_1350; }
}
