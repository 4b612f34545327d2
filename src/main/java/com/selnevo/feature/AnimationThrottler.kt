package com.selnevo.feature

import com.selnevo.config.SelneVoConfig
import net.minecraft.class_1297

object AnimationThrottler {
    /**
     * True on the frames whose pose is not computed. Below FULL the pose is computed on one tick of
     * the entity's age in every 2 at MEDIUM and every 4 at LOW.
     */
    @JvmStatic
    fun shouldSkipAnimation(entity: class_1297): Boolean {
        val config = SelneVoConfig.get()
        if (!config.modEnabled || !config.animationThrottleEnabled) return false
        val interval = when (LodManager.getCurrentLod()) {
            LodManager.LodLevel.FULL -> return false
            LodManager.LodLevel.MEDIUM -> 2
            LodManager.LodLevel.LOW -> 4
        }
        return entity.field_6012 % interval != 0
    }
}
