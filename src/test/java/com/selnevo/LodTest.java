package com.selnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableEntityModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.class_243;
import net.minecraft.class_630;
import org.junit.jupiter.api.Test;

class LodTest extends ClientTest {
    @Test
    void renderedBonesFollowTheCameraDistance() {
        client.run("camera 0 0 5");
        client.run("pokemon 10 0 5 body eye tail_tip");
        client.run("pokemon 40 0 5 body eye tail_tip");
        client.run("pokemon 0 0 75 body eye tail_tip");
        assertEquals("pokemon 1: body eye tail_tip (pose computed)\npokemon 2: body eye (pose computed)\n"
                + "pokemon 3: body (pose computed)\n", client.run("frame"));
    }

    @Test
    void skippedFrameGetsTheCachedPoseBack() {
        PokemonEntity entity = new PokemonEntity(new class_243(0, 0, 70));
        PokemonRenderer renderer = new PokemonRenderer(new PosableEntityModel(new PosableModel(List.of("body"))));
        renderer.method_3936(entity, 0, 0.5f, null, null, 0);
        class_630 body = renderer.model.posableModel.relevantPartsByName.get("body");
        float pose = body.field_3675;
        body.field_3675 = 99;
        entity.field_6012 = 1;
        renderer.method_3936(entity, 0, 0.5f, null, null, 0);
        assertEquals(pose, body.field_3675);
    }
}
