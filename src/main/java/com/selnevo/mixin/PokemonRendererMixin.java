/*
 * Two injections wrap the same render method: at its head LodManager.computeAndSetLod stores a
 * level for the entity about to be drawn, and at each normal return clearLod removes it, so a
 * level set for one Pokemon is not read by code outside its render.
 */
package com.selnevo.mixin;

import com.selnevo.feature.LodManager;
import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sets the LOD level for the whole render of one Pokemon, so the model mixin and the animation
 * throttler see it during setupAnim.
 */
@Mixin(value = PokemonRenderer.class, remap = false)
public abstract class PokemonRendererMixin {

    /**
     * Intermediary name and descriptor of the render target; remapping is off, so this string has
     * to match the method exactly at run time, and both injections use it.
     */
    private static final String RENDER =
            "method_3936(Lcom/cobblemon/mod/common/entity/pokemon/PokemonEntity;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V";

    @Inject(method = RENDER, at = @At("HEAD"), remap = false)
    private void selnevo$computeLod(PokemonEntity entity, float entityYaw, float partialTicks, class_4587 matrices,
                                    class_4597 buffers, int light, CallbackInfo ci) {
        LodManager.computeAndSetLod(entity);
    }

    @Inject(method = RENDER, at = @At("RETURN"), remap = false)
    private void selnevo$clearLod(PokemonEntity entity, float entityYaw, float partialTicks, class_4587 matrices,
                                  class_4597 buffers, int light, CallbackInfo ci) {
        LodManager.clearLod();
    }
}
