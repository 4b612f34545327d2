// Stand-in for Cobblemon's posable model: its bones by name.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_630;

public class PosableModel {
    public final Map<String, class_630> relevantPartsByName = new LinkedHashMap<>();

    public PosableModel(List<String> bones) {
        for (String bone : bones) relevantPartsByName.put(bone, new class_630());
    }
}
