// Stand-in for Minecraft's player move packet, a game packet for the server, and its form that
// carries the player's position.
package net.minecraft;

public abstract class class_2828 implements class_2596<class_2792> {
    public static class class_2829 extends class_2828 {
        private final class_243 pos;

        public class_2829(class_243 pos) { this.pos = pos; }

        @Override
        public String toString() { return "move" + pos; }
    }
}
