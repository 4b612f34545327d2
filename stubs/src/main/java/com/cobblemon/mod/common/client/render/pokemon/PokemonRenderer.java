// Stand-in for Cobblemon's Pokémon renderer: rendering poses the model.
package com.cobblemon.mod.common.client.render.pokemon;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableEntityModel;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class PokemonRenderer {
    public final PosableEntityModel model;

    public PokemonRenderer(PosableEntityModel model) { this.model = model; }

    public void method_3936(PokemonEntity entity, float entityYaw, float partialTicks, class_4587 matrices, class_4597 buffers, int light) {
        // Only poses the model; Cobblemon's renderer also draws it.
        model.setupAnim(entity, 0, 0, entity.field_6012 + partialTicks, entityYaw, 0);
    }
}
