// Stand-in for Cobblemon's entity model: setupAnim poses every bone from the entity's age and counts
// the poses it computed.
package com.cobblemon.mod.common.client.render.models.blockbench;

import net.minecraft.class_1297;
import net.minecraft.class_630;

public class PosableEntityModel {
    public final PosableModel posableModel;
    public int posesComputed;

    public PosableEntityModel(PosableModel posableModel) { this.posableModel = posableModel; }

    public void setupAnim(class_1297 entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        posesComputed++;
        for (class_630 part : posableModel.relevantPartsByName.values()) {
            part.field_3675 = ageInTicks / 20;
        }
    }
}
