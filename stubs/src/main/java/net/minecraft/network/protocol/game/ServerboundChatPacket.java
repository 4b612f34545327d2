// Stand-in for a serverbound chat packet, numbered in the order it was sent.
package net.minecraft.network.protocol.game;

import net.minecraft.class_2596;

public record ServerboundChatPacket(int number) implements class_2596<Object> {
    @Override
    public String toString() { return "chat#" + number; }
}
