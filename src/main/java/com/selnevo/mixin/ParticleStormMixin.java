/*
 * Cancels the ParticleStorm method method_3070 before its body runs whenever
 * ParticleLimiter.shouldSkipTick returns true.
 */
package com.selnevo.mixin;

import com.selnevo.feature.ParticleLimiter;
import com.cobblemon.mod.common.client.particle.ParticleStorm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ParticleStorm.class, remap = false)
public abstract class ParticleStormMixin {

    @Inject(method = "method_3070", at = @At("HEAD"), cancellable = true, remap = false)
    private void selnevo$limitParticleTick(CallbackInfo ci) {
        // The identity hash code tags each storm object without relying on any equals or hashCode
        // override.
        if (ParticleLimiter.shouldSkipTick(System.identityHashCode(this))) {
            ci.cancel();
        }
    }
}
