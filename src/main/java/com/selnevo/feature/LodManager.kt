/*
 * Picks a detail level for each rendered entity from its squared distance to the camera, then
 * decides per level whether a model bone is drawn by matching the bone name against two fixed
 * lists of substrings. computeAndSetLod stores the level in a thread-local and shouldRenderBone
 * reads it on the same thread. clearLod puts it back to FULL. A level set for one entity therefore
 * holds for every bone check on that thread until the next compute or clear.
 */
package com.selnevo.feature

import com.selnevo.config.SelneVoConfig
import net.minecraft.class_1297
import net.minecraft.class_243
import net.minecraft.class_310

object LodManager {
    /**
     * Starts as FULL on each thread, so bone checks made before any compute draw every bone.
     */
    private val CURRENT_LOD = ThreadLocal.withInitial { LodLevel.FULL }

    private val MAJOR_BONE_PATTERNS = arrayOf(
        "body", "head", "leg", "arm", "torso", "root", "neck",
        "hip", "spine", "chest", "shoulder", "thigh", "shin",
        "waist", "tail", "wing", "jaw", "ear", "pelvis",
        "abdomen", "core", "base", "main", "hips", "back",
        "foot", "hand", "knee", "elbow", "wrist", "ankle",
        "skull", "snout", "beak", "mane", "shell", "horn",
        "crest", "fin",
    )

    private val SMALL_BONE_PATTERNS = arrayOf(
        "finger", "toe", "antenna", "whisker", "claw", "tail_tip",
        "ear_tip", "feather", "frill", "spike", "horn_tip", "tuft",
        "eyelid", "pupil", "nostril", "tongue", "detail", "deco",
        "extra", "sub", "tip", "end", "small", "ribbon",
        "flap", "barb", "scale", "strand", "tooth", "tailtip",
        "eartip", "horntip", "iris", "eyebrow",
    )

    enum class LodLevel {
        FULL,
        MEDIUM,
        LOW,
    }

    @JvmStatic
    fun computeAndSetLod(entity: class_1297) {
        val config = SelneVoConfig.get()
        if (!config.modEnabled || !config.lodEnabled) {
            CURRENT_LOD.set(LodLevel.FULL)
            return
        }

        val client = class_310.method_1551()
        val camera = client.field_1773.method_19418()
        val camPos: class_243 = camera.method_19326()

        val dx = entity.method_23317() - camPos.field_1352
        val dy = entity.method_23318() - camPos.field_1351
        val dz = entity.method_23321() - camPos.field_1350
        val distSq = dx * dx + dy * dy + dz * dz

        val lowDist = config.lodLowDistance
        val medDist = config.lodMediumDistance

        val level = when {
            // Squared distances are compared with squared limits, so no square root is taken. With
            // medium 32 and low 64, an entity 50 blocks away gives 2500, which is above 1024 but
            // not above 4096, so it gets MEDIUM.
            distSq > lowDist.toLong() * lowDist -> LodLevel.LOW
            distSq > medDist.toLong() * medDist -> LodLevel.MEDIUM
            else -> LodLevel.FULL
        }

        CURRENT_LOD.set(level)
    }

    @JvmStatic
    fun getCurrentLod(): LodLevel = CURRENT_LOD.get()

    @JvmStatic
    fun clearLod() {
        CURRENT_LOD.set(LodLevel.FULL)
    }

    @JvmStatic
    fun shouldRenderBone(boneName: String): Boolean {
        return when (CURRENT_LOD.get()) {
            LodLevel.FULL -> true
            // Matching is by substring and ignores case, so torso_extra holds both torso and extra
            // and is hidden here as well as at LOW.
            LodLevel.MEDIUM -> !containsAnyIgnoreCase(boneName, SMALL_BONE_PATTERNS)
            // A small bone such as tail_tip also names a major one, and stays hidden at LOW too.
            else -> containsAnyIgnoreCase(boneName, MAJOR_BONE_PATTERNS) &&
                !containsAnyIgnoreCase(boneName, SMALL_BONE_PATTERNS)
        }
    }

    private fun containsAnyIgnoreCase(name: String, patterns: Array<String>): Boolean {
        for (pattern in patterns) {
            if (containsIgnoreCase(name, pattern)) return true
        }
        return false
    }

    private fun containsIgnoreCase(str: String, sub: String): Boolean {
        // A pattern longer than the name makes limit negative and the range empty, which gives
        // false.
        val limit = str.length - sub.length
        for (i in 0..limit) {
            if (str.regionMatches(i, sub, 0, sub.length, ignoreCase = true)) return true
        }
        return false
    }
}
