// Stand-in for the serverbound move packet: it carries the player's position.
package net.minecraft.network.protocol.game;

import net.minecraft.class_243;
import net.minecraft.class_2828;

public class ServerboundMovePlayerPacket extends class_2828 {
    private final class_243 pos;

    public ServerboundMovePlayerPacket(class_243 pos) { this.pos = pos; }

    @Override
    public String toString() { return "move" + pos; }
}
