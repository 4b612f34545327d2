/*
 * Client entrypoint: loads the settings, registers the model preloader's reload listener, and at
 * the end of each client tick runs PacketThrottler.tick and passes the world time to
 * ParticleLimiter.cleanup.
 */
package com.selnevo

import com.selnevo.config.SelneVoConfig
import com.selnevo.feature.ModelPreloader
import com.selnevo.feature.PacketThrottler
import com.selnevo.feature.ParticleLimiter
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SelneVo : ClientModInitializer {
    override fun onInitializeClient() {
        SelneVoConfig.load()
        ModelPreloader.registerReloadListener()
        // With no world loaded the tick returns before both calls.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            val world = client.field_1687 ?: return@register
            PacketThrottler.tick()
            ParticleLimiter.cleanup(world.method_8510())
        }
        LOGGER.info("[SelneVo] Initialized")
    }

    companion object {
        @JvmField
        val LOGGER: Logger = LoggerFactory.getLogger("SelneVo")
    }
}
