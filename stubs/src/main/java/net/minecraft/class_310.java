// Stand-in for Minecraft's client: its game renderer, world, texture manager, run-later queue and
// client resource reload.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public final class_757 field_1773 = new class_757();
    public final class_638 field_1687 = new class_638();
    private final class_1060 textureManager = new class_1060();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static class_310 method_1551() { return INSTANCE; }

    public class_1060 method_1531() { return textureManager; }

    public void method_18858(Runnable task) { tasks.add(task); }

    /** Calls the client resources' reload listeners, then runs the tasks they queued. */
    public void reloadResources() {
        class_3300 resources = new class_3300() {};
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners) {
            listener.method_14491(resources);
        }
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
