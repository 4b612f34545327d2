/*
 * Warms the client texture cache with Cobblemon species textures after resource reloads. A reload
 * listener clears the preloaded flag and queues precacheAll on the client thread. That pass checks
 * the config, may skip the first run, finds the species list by reflection and asks the texture
 * manager for two candidate paths per species. A pass that gets past the gates and returns
 * normally ends with preloaded set, so the next pass waits for another reload.
 */
package com.selnevo.feature

import com.selnevo.SelneVo
import com.selnevo.config.SelneVoConfig
import com.cobblemon.mod.common.pokemon.Species
import net.fabricmc.fabric.api.resource.ResourceManagerHelper
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener
import net.minecraft.class_1060
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3264
import net.minecraft.class_3300

object ModelPreloader {
    @Volatile
    private var preloaded = false
    /**
     * Read and written only inside precacheAll, which runs as a task queued on the client.
     */
    private var firstLoad = true

    fun registerReloadListener() {
        ResourceManagerHelper.get(class_3264.field_14188)
            .registerReloadListener(object : SimpleSynchronousResourceReloadListener {
                override fun getFabricId(): class_2960 =
                    class_2960.method_60655("selnevo", "precache")

                override fun method_14491(resourceManager: class_3300) {
                    // Cleared before the task is queued, so the pass after a reload does the work
                    // again instead of returning at the preloaded check.
                    preloaded = false
                    class_310.method_1551().method_18858 { precacheAll() }
                }
            })
    }

    private fun precacheAll() {
        val config = SelneVoConfig.get()
        if (!config.modEnabled || !config.precacheEnabled) return
        // With precacheOnStartup off, the first pass that reaches here is skipped and later
        // reloads cache normally. firstLoad is only used up once pre-caching is on.
        if (firstLoad && !config.precacheOnStartup) {
            firstLoad = false
            return
        }
        firstLoad = false
        if (preloaded) return

        SelneVo.LOGGER.info("[SelneVo] Pre-caching Pokemon textures...")
        val start = System.currentTimeMillis()
        var count = 0
        var failed = 0

        try {
            val speciesClass = Class.forName("com.cobblemon.mod.common.pokemon.PokemonSpecies")
            val instanceField = speciesClass.getDeclaredField("INSTANCE")
            val instance = instanceField.get(null)
            // getMethod searches public methods only, so a non-public getSpecies ends in
            // NoSuchMethodException and its warning.
            val getSpeciesMethod = instance::class.java.getMethod("getSpecies")
            // as? yields null when the result is not a Collection, and the next check treats that
            // like an empty list.
            @Suppress("UNCHECKED_CAST")
            val allSpecies = getSpeciesMethod.invoke(instance) as? Collection<Species>

            if (allSpecies.isNullOrEmpty()) {
                SelneVo.LOGGER.warn("[SelneVo] No Pokemon species found for pre-caching")
                preloaded = true
                return
            }

            val textureManager: class_1060 = class_310.method_1551().method_1531()

            for (species in allSpecies) {
                try {
                    // For a species named Abc the paths are textures/pokemon/abc/abc.png and
                    // textures/pokemon/abc.png in the cobblemon namespace. count goes up for each
                    // lookup that returns without throwing, so it reaches at most two per species
                    // and does not count textures actually found.
                    val name = species.name.lowercase()
                    val texturePaths = listOf(
                        class_2960.method_60655("cobblemon", "textures/pokemon/$name/$name.png"),
                        class_2960.method_60655("cobblemon", "textures/pokemon/$name.png"),
                    )
                    for (texLoc in texturePaths) {
                        try {
                            textureManager.method_4619(texLoc)
                            count++
                        } catch (_: Exception) {
                        }
                    }
                    for (form in species.forms) {
                        try {
                            // The aspects value is read and dropped. A form that throws is ignored
                            // and does not count toward failed.
                            form.aspects
                        } catch (_: Exception) {
                        }
                    }
                } catch (_: Exception) {
                    SelneVo.LOGGER.debug("[SelneVo] Failed to precache: {}", species.name)
                    // failed counts species whose handling threw outside the per-path and per-form
                    // catches, such as when reading the name.
                    failed++
                }
            }
        } catch (_: ClassNotFoundException) {
            SelneVo.LOGGER.warn("[SelneVo] Cobblemon PokemonSpecies class not found - is Cobblemon loaded?")
        } catch (_: NoSuchFieldException) {
            SelneVo.LOGGER.warn("[SelneVo] Cobblemon API changed - INSTANCE field not found")
        } catch (_: NoSuchMethodException) {
            SelneVo.LOGGER.warn("[SelneVo] Cobblemon API changed - getSpecies method not found")
        } catch (e: Exception) {
            SelneVo.LOGGER.warn("[SelneVo] Pre-caching failed unexpectedly", e)
        }

        val elapsed = System.currentTimeMillis() - start
        SelneVo.LOGGER.info("[SelneVo] Pre-cached {} textures in {}ms ({} failed)", count, elapsed, failed)
        // Also set after a failed lookup, so preloaded marks a finished attempt, not a full cache.
        preloaded = true
    }
}
