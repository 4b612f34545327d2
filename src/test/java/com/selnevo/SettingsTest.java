/*
 * Tests how load treats a missing, a partial and a cut-short settings file, read back through the
 * session client.
 */
package com.selnevo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnevo.config.SelneVoConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SettingsTest extends ClientTest {
    private static final Path FILE = Path.of("config/selnevo.json");

    @AfterEach
    void writeDefaultsAgain() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    void fileIsWrittenWhenMissingReadAndReplacedByTheDefaultsWhenUnreadable() throws Exception {
        Files.delete(FILE);
        SelneVoConfig.load();
        assertTrue(Files.readString(FILE).contains("\"lodMediumDistance\": 32"));

        Files.writeString(FILE, "{\"lodMediumDistance\": 50, \"precacheOnStartup\": false}");
        SelneVoConfig.load();
        // With the medium distance at 50, a Pokemon 40 blocks away stays FULL and keeps whisker;
        // precacheOnStartup false leaves the first reload with no textures, and the second loads
        // Eevee's 2.
        client.run("pokemon 40 0 0 body whisker");
        assertTrue(client.run("frame").startsWith("pokemon 1: body whisker ("));
        client.run("species Eevee");
        assertTrue(client.run("reload").startsWith("texture manager holds 0 "));
        assertTrue(client.run("reload").startsWith("texture manager holds 2 "));

        Files.writeString(FILE, "{\"lodMediumDistance\": ");
        SelneVoConfig.load();
        // The cut-short JSON makes load fall back to the defaults, so 40 is past 32 again and
        // whisker is hidden.
        assertTrue(client.run("frame").startsWith("pokemon 1: body ("));
    }
}
