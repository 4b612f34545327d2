// Stand-in for Minecraft's client connection: open until disconnected, it hands each packet sent to
// the stand-in server.
package net.minecraft;

import java.util.function.Consumer;

public class class_2535 {
    private final Consumer<class_2596<?>> server;
    private boolean open = true;

    public class_2535(Consumer<class_2596<?>> server) { this.server = server; }

    public void method_10743(class_2596<?> packet) {
        if (open) server.accept(packet);
    }

    public boolean method_10758() { return open; }

    public void disconnect() { open = false; }
}
