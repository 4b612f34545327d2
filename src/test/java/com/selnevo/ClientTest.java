package com.selnevo;

import com.selnevo.config.SelneVoConfig;
import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** The mod loaded once per test class (each in its own JVM), a new session per test. */
abstract class ClientTest {
    final Main client = new Main();

    @BeforeAll
    static void loadMod() throws Exception {
        StandInLauncher.runClientEntrypoints();
    }

    @BeforeEach
    void readSettings() {
        SelneVoConfig.load();
    }

    static int count(String output, String line) {
        return output.split(line, -1).length - 1;
    }
}
