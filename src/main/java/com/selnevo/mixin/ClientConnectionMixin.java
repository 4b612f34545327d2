/*
 * Runs at the head of the connection's packet-sending method and asks PacketThrottler whether this
 * packet, on this connection, must wait; if so the packet goes into the throttler's queue and the
 * original send is cancelled.
 */
package com.selnevo.mixin;

import com.selnevo.feature.PacketThrottler;

import net.minecraft.class_2535;
import net.minecraft.class_2596;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds the packets over the tick's budget; PacketThrottler.tick sends them later.
 */
@Mixin(value = class_2535.class, remap = false)
public abstract class ClientConnectionMixin {

    @Inject(method = "method_10743(Lnet/minecraft/class_2596;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void selnevo$throttlePacket(class_2596<?> packet, CallbackInfo ci) {
        if (PacketThrottler.shouldThrottle(packet, (class_2535) (Object) this)) {
            PacketThrottler.enqueue(packet);
            // Cancelling at HEAD skips the entire original body, so the packet is not sent on this
            // call.
            ci.cancel();
        }
    }
}
