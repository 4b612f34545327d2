package com.selnevo.feature

import com.selnevo.config.SelneVoConfig
import java.util.concurrent.ConcurrentHashMap

object ParticleLimiter {
    private val stormTicksThisSecond = ConcurrentHashMap<Int, Int>()
    private var lastResetTick = 0L

    @JvmStatic
    fun shouldSkipTick(stormIdentity: Int): Boolean {
        val config = SelneVoConfig.get()
        if (!config.modEnabled || !config.particleLimiterEnabled) return false

        val count = stormTicksThisSecond.merge(stormIdentity, 1, Integer::sum) ?: 1
        val maxTicks = config.maxParticlesPerStorm

        // A cap of zero or less turns off the per-storm limit.
        if (maxTicks > 0 && count > maxTicks) {
            return true
        }

        val rate = config.particleSpawnRate
        if (rate <= 0f) return true
        if (rate >= 1f) return false

        // Allowed only on counts 1, 1+interval, and so on. Rate 0.3 gives interval 3 (counts 1, 4,
        // 7). Because interval is at least 2, any rate from 0.5 up to 1 acts as 0.5.
        val interval = (1f / rate).toInt().coerceAtLeast(2)
        return count % interval != 1
    }

    @JvmStatic
    fun cleanup(gameTime: Long) {
        // Counts are cleared once 20 game ticks have passed since the last reset, or when the game
        // time went back, as on joining another world.
        if (gameTime - lastResetTick >= 20 || gameTime < lastResetTick) {
            lastResetTick = gameTime
            stormTicksThisSecond.clear()
        }
    }
}
