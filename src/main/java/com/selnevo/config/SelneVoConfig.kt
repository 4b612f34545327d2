package com.selnevo.config

import com.google.gson.GsonBuilder
import com.selnevo.SelneVo
import java.nio.file.Files
import net.fabricmc.loader.api.FabricLoader

class SelneVoConfig {
    var modEnabled = true

    var lodEnabled = true
    // Distances in blocks: past the medium distance a Pokemon is MEDIUM, past the low one LOW.
    var lodMediumDistance = 32
    var lodLowDistance = 64

    var animationThrottleEnabled = true

    var precacheEnabled = true
    var precacheOnStartup = true

    var packetThrottleEnabled = true
    var maxPacketsPerTick = 20

    var particleLimiterEnabled = true
    // Ticks each storm may run per 20 game ticks.
    var maxParticlesPerStorm = 10
    var particleSpawnRate = 1.0f

    companion object {
        private val GSON = GsonBuilder().setPrettyPrinting().create()
        @Volatile
        private var instance = SelneVoConfig()

        @JvmStatic
        fun get(): SelneVoConfig = instance

        /** Reads config/selnevo.json, writing it with the defaults when it is missing. */
        @JvmStatic
        fun load() {
            val file = FabricLoader.getInstance().getConfigDir().resolve("selnevo.json")
            instance = try {
                if (Files.exists(file)) {
                    GSON.fromJson(Files.readString(file), SelneVoConfig::class.java) ?: SelneVoConfig()
                } else {
                    SelneVoConfig().also {
                        Files.createDirectories(file.parent)
                        Files.writeString(file, GSON.toJson(it))
                    }
                }
            } catch (e: Exception) {
                SelneVo.LOGGER.warn("[SelneVo] Could not read {}, using the defaults", file, e)
                SelneVoConfig()
            }
        }
    }
}
