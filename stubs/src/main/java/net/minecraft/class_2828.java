// Stand-in for Minecraft's player move packet.
package net.minecraft;

public abstract class class_2828 implements class_2596<Object> {
}
