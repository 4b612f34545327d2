/*
 * Throttles the posing of Pokémon in PosableEntityModel.setupAnim and sets each bone's visibility
 * by level of detail. After each full run, the tail hook stores nine float fields of every named
 * part for that entity and sets each part's field_3665 from LodManager.shouldRenderBone. When
 * AnimationThrottler asks to skip and a snapshot exists, the head hook writes the stored values
 * back, reapplies visibility and cancels the method. The part map is reached through reflection
 * that is resolved once and shared by every model instance.
 */
package com.selnevo.mixin;

import com.selnevo.feature.AnimationThrottler;
import com.selnevo.feature.LodManager;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableEntityModel;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_630;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PosableEntityModel.class, remap = false)
public abstract class PosableEntityModelMixin {

    @Unique
    private static final Logger selnevo$LOGGER = LoggerFactory.getLogger("SelneVo");

    @Unique
    private final Map<class_1297, Map<String, float[]>> selnevo$cachedTransforms = new WeakHashMap<>();

    /**
     * Static, so the fields resolved from the first model's class are reused for every later
     * instance. Volatile, so other threads see the written values.
     */
    @Unique
    private static volatile Field selnevo$posableModelField;
    @Unique
    private static volatile Field selnevo$partsField;
    /**
     * Set once an attempt has finished, whether or not a field was found, so a failed lookup is
     * logged once and never retried.
     */
    @Unique
    private static volatile boolean selnevo$partsFieldResolved;

    @Inject(method = "setupAnim", at = @At("HEAD"), cancellable = true, remap = true)
    private void selnevo$throttleAnimation(class_1297 entity, float limbSwing, float limbSwingAmount,
                                                float ageInTicks, float headYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof PokemonEntity)) return;
        // Cached per entity, as one model poses every Pokémon of a species. With no pose stored for
        // it yet, animation is never skipped. A skipped frame reapplies its stored values instead.
        if (AnimationThrottler.shouldSkipAnimation(entity) && selnevo$cachedTransforms.containsKey(entity)) {
            selnevo$restoreCachedTransforms(entity);
            selnevo$applyBoneVisibility(LodManager.getCurrentLod());
            // Cancelling at the head also skips the tail hook, so the snapshot keeps the last pose
            // that was actually computed.
            ci.cancel();
        }
    }

    @Inject(method = "setupAnim", at = @At("TAIL"), remap = true)
    private void selnevo$applyLodAndCacheTransforms(class_1297 entity, float limbSwing, float limbSwingAmount,
                                                         float ageInTicks, float headYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof PokemonEntity)) return;

        // The cache refreshes at every LOD level. It stores only the nine values restored on
        // skipped frames, not the visibility flag, which is set at FULL too.
        selnevo$cacheTransforms(entity);

        selnevo$applyBoneVisibility(LodManager.getCurrentLod());
    }

    @Unique
    private Map<String, class_630> selnevo$getParts() {
        if (!selnevo$partsFieldResolved) {
            try {
                Class<?> clazz = this.getClass();

                // Strategy 1: navigate through the posableModel field first
                Field posableField = selnevo$findField(clazz, "posableModel");
                if (posableField != null) {
                    posableField.setAccessible(true);
                    Object posableModel = posableField.get(this);
                    // Not set yet: looked up again on the next call.
                    if (posableModel == null) return null;
                    // If the posable model lacks this field, both statics stay null and strategy 2
                    // runs next.
                    Field partsF = selnevo$findField(posableModel.getClass(), "relevantPartsByName");
                    if (partsF != null) {
                        partsF.setAccessible(true);
                        selnevo$posableModelField = posableField;
                        selnevo$partsField = partsF;
                    }
                }

                // Strategy 2: fall back to the field on the model itself
                if (selnevo$partsField == null) {
                    Field directF = selnevo$findField(clazz, "relevantPartsByName");
                    if (directF != null) {
                        directF.setAccessible(true);
                        // Null here tells the read below to take the map from the model itself
                        // rather than from a nested object.
                        selnevo$posableModelField = null;
                        selnevo$partsField = directF;
                    }
                }

                if (selnevo$partsField == null) {
                    selnevo$LOGGER.warn("[SelneVo] Could not resolve 'relevantPartsByName' via reflection. "
                            + "Animation caching and LOD bone visibility will be disabled. "
                            + "This may indicate a Cobblemon API change.");
                }
            } catch (Exception e) {
                selnevo$LOGGER.warn("[SelneVo] Could not resolve 'relevantPartsByName' via reflection. "
                        + "Animation caching and LOD bone visibility will be disabled. "
                        + "This may indicate a Cobblemon API change.", e);
            }
            // Reached after the catch too, so an exception also ends resolution for good; only the
            // early return on a null posableModel leaves it open.
            selnevo$partsFieldResolved = true;
        }

        Field partsF = selnevo$partsField;
        if (partsF == null) return null;

        try {
            Object target = this;
            Field posableF = selnevo$posableModelField;
            if (posableF != null) {
                target = posableF.get(this);
                if (target == null) return null;
            }
            // Any reflective failure yields null, and every caller returns early on null.
            return (Map<String, class_630>) partsF.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    @Unique
    private static Field selnevo$findField(Class<?> clazz, String name) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }

    @Unique
    private void selnevo$cacheTransforms(class_1297 entity) {
        Map<String, class_630> parts = selnevo$getParts();
        if (parts == null) return;
        // Reusing the entity's map but clearing it drops names no longer in the part map, and
        // fresh arrays are stored on every frame.
        Map<String, float[]> cached = selnevo$cachedTransforms.computeIfAbsent(entity, e -> new HashMap<>());
        cached.clear();
        for (var entry : parts.entrySet()) {
            class_630 part = entry.getValue();
            cached.put(entry.getKey(), new float[] {
                part.field_3654, part.field_3675, part.field_3674,
                part.field_3657, part.field_3656, part.field_3655,
                part.field_37938, part.field_37939, part.field_37940
            });
        }
    }

    @Unique
    private void selnevo$restoreCachedTransforms(class_1297 entity) {
        Map<String, class_630> parts = selnevo$getParts();
        if (parts == null) return;
        // get never returns null here because the only caller checks containsKey first. Cached
        // names absent from the current part map are skipped.
        for (var entry : selnevo$cachedTransforms.get(entity).entrySet()) {
            class_630 part = parts.get(entry.getKey());
            if (part == null) continue;
            float[] t = entry.getValue();
            // Indices 0 to 8 match the order in which selnevo$cacheTransforms filled the array.
            part.field_3654 = t[0];
            part.field_3675 = t[1];
            part.field_3674 = t[2];
            part.field_3657 = t[3];
            part.field_3656 = t[4];
            part.field_3655 = t[5];
            part.field_37938 = t[6];
            part.field_37939 = t[7];
            part.field_37940 = t[8];
        }
    }

    @Unique
    private void selnevo$applyBoneVisibility(LodManager.LodLevel lod) {
        Map<String, class_630> parts = selnevo$getParts();
        if (parts == null) return;
        for (var entry : parts.entrySet()) {
            // Overwrites field_3665 on every part on each call, so a bone hidden at one level
            // shows again once shouldRenderBone returns true.
            entry.getValue().field_3665 = LodManager.shouldRenderBone(entry.getKey());
        }
    }
}
