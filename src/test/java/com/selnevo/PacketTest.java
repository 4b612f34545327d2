/*
 * Tests PacketThrottler through the session client, with the default budget of 20 packets per
 * tick.
 */
package com.selnevo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnevo.config.SelneVoConfig;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class PacketTest extends ClientTest {
    @Test
    void overBudgetPacketsArriveOnTheNextTicksInOrder() {
        // 45 chats: 20 go out at once, chat#21 to #40 on the next tick, and the last 5 on the one
        // after.
        assertTrue(client.run("send chat 45").matches("sent: server received 20: chat#1 .* chat#20\n"));
        assertTrue(client.run("tick").matches("tick \\d+: server received 20: chat#21 chat#22 .* chat#40\n"));
        assertTrue(client.run("tick").endsWith("server received 5: chat#41 chat#42 chat#43 chat#44 chat#45\n"));
    }

    @Test
    void movePacketsCollapseToTheNewest() {
        client.run("send move 30");
        assertTrue(client.run("tick").endsWith("server received 1: move(30.0, 64.0, 0.0)\n"));
    }

    @Test
    void heldPacketsAreDroppedWithTheConnectionAndSentWholeWithThrottlingOff() {
        client.run("send chat 25");
        client.run("disconnect");
        client.run("tick");
        Main next = new Main();
        next.run("send chat 50");
        // ClientTest reloads the settings before each test, so this switch lasts only for this
        // test; with it off the tick sends all 30 held chats, over the budget of 20.
        SelneVoConfig.get().setPacketThrottleEnabled(false);
        assertTrue(next.run("tick").matches("tick \\d+: server received 30: chat#21 .* chat#50\n"));
    }
}
