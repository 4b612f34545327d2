/*
 * Checks the textures a reload loads for two species, one with an alola form: none with the mod
 * off, then two lowercased paths per species and none for the form; the off case runs first since
 * the texture manager keeps what it loaded.
 */
package com.selnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnevo.config.SelneVoConfig;
import org.junit.jupiter.api.Test;

class PrecacheTest extends ClientTest {
    @Test
    void reloadLoadsEachSpeciesTexturesWhileTheModIsOn() {
        client.run("species Bulbasaur");
        client.run("species Pikachu alola");
        SelneVoConfig.get().setModEnabled(false);
        assertEquals("texture manager holds 0 textures: []\n", client.run("reload"));
        SelneVoConfig.get().setModEnabled(true);
        String prefix = "cobblemon:textures/pokemon/";
        assertEquals("texture manager holds 4 textures: [" + prefix + "bulbasaur/bulbasaur.png, " + prefix + "bulbasaur.png, "
                + prefix + "pikachu/pikachu.png, " + prefix + "pikachu.png]\n", client.run("reload"));
    }
}
