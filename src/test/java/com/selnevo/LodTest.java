/*
 * Checks through the session client which bones each Pokemon shows at each distance, and that a
 * shared model keeps each Pokemon's pose and bones apart.
 */
package com.selnevo;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.render.models.blockbench.*;
import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.class_243;
import org.junit.jupiter.api.Test;

class LodTest extends ClientTest {
    @Test
    void renderedBonesFollowTheCameraDistance() {
        // Camera at (0, 0, 5): the Pokemon are 10, 40 and 70 blocks away, so FULL, MEDIUM (past
        // 32) and LOW (past 64); at age 0 every pose is computed.
        client.run("camera 0 0 5");
        client.run("pokemon 10 0 5 body eye tail_tip");
        client.run("pokemon 40 0 5 body eye tail_tip");
        client.run("pokemon 0 0 75 body eye tail_tip");
        assertEquals("pokemon 1: body eye tail_tip (pose computed)\npokemon 2: body eye (pose computed)\n"
                + "pokemon 3: body (pose computed)\n", client.run("frame"));
    }

    @Test
    void aSharedModelGivesEachPokemonItsOwnPoseAndBones() {
        PokemonEntity far = new PokemonEntity(new class_243(0, 0, 70));
        PokemonEntity near = new PokemonEntity(new class_243(0, 0, 1));
        PokemonRenderer renderer = new PokemonRenderer(new PosableEntityModel(new PosableModel(List.of("body", "whisker"))));
        var bones = renderer.model.posableModel.relevantPartsByName;
        renderer.method_3936(far, 0, 0.5f, null, null, 0);
        float pose = bones.get("body").field_3675;
        near.field_6012 = 7;
        renderer.method_3936(near, 0, 0.5f, null, null, 0);
        assertTrue(bones.get("whisker").field_3665);
        far.field_6012 = 1;
        // far is LOW (over 64 blocks) and age 1 % 4 != 0 skips its pose, so body must keep far's
        // (0 + 0.5) / 20 = 0.025, not near's 7.5 / 20 = 0.375.
        renderer.method_3936(far, 0, 0.5f, null, null, 0);
        assertEquals(pose, bones.get("body").field_3675);
        assertFalse(bones.get("whisker").field_3665);
    }
}
