// Stand-in for Minecraft's texture manager: records each texture it was asked to load.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_1060 {
    public final Set<class_2960> loaded = new LinkedHashSet<>();

    public void method_4619(class_2960 id) { loaded.add(id); }
}
