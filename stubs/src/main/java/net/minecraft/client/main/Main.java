// Stand-in for the Minecraft client's main: runs the mod's entrypoints, then plays the session lines
// of standard input (host events, listed in the README) and prints what happened.
package net.minecraft.client.main;

import com.cobblemon.mod.common.client.particle.ParticleStorm;
import com.cobblemon.mod.common.client.render.models.blockbench.*;
import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.*;
import java.io.*;
import java.util.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.*;
import net.minecraft.network.protocol.game.ServerboundChatPacket;

public final class Main {
    private final class_310 client = class_310.method_1551();
    private final Map<PokemonEntity, PokemonRenderer> pokemon = new LinkedHashMap<>();
    private final List<ParticleStorm> storms = new ArrayList<>();
    /** The stand-in server: what it received since the last report. */
    private final List<String> received = new ArrayList<>();
    private final class_2535 connection = new class_2535(packet -> received.add(packet.toString()));
    private int chats;
    private double playerX;

    public static void main(String[] args) throws Exception {
        StandInLauncher.runClientEntrypoints();
        Main main = new Main();
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> System.out.print(main.run(line)));
    }

    /** Plays one session line and returns what it printed. */
    public String run(String line) {
        StringBuilder out = new StringBuilder();
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "species" -> PokemonSpecies.INSTANCE.getSpecies().add(new Species(words[1],
                        Arrays.stream(words, 2, words.length).map(form -> new FormData(List.of(form))).toList()));
                case "reload" -> {
                    client.reloadResources();
                    var loaded = client.method_1531().loaded;
                    out.append("texture manager holds ").append(loaded.size()).append(" textures: ").append(loaded).append('\n');
                }
                case "camera" -> client.field_1773.method_19418().pos = position(words);
                case "pokemon" -> {
                    if (words.length < 5) throw new IllegalArgumentException("a Pokémon needs a bone");
                    List<String> bones = Arrays.asList(words).subList(4, words.length);
                    pokemon.put(new PokemonEntity(position(words)), new PokemonRenderer(new PosableEntityModel(new PosableModel(bones))));
                }
                case "frame" -> frame(out);
                case "storm" -> storms.add(new ParticleStorm());
                case "send" -> {
                    int count = Integer.parseInt(words[2]);
                    if (!words[1].equals("chat") && !words[1].equals("move")) throw new IllegalArgumentException();
                    for (int i = 0; i < count; i++) {
                        connection.method_10743(words[1].equals("chat") ? new ServerboundChatPacket(++chats)
                                : new class_2828.class_2829(new class_243(++playerX, 64, 0)));
                    }
                    report(out.append("sent: "));
                }
                case "tick" -> {
                    int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < count; i++) tick(out);
                }
                case "disconnect" -> connection.disconnect();
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.append("unknown or malformed line, skipped: ").append(line).append('\n');
        }
        return out.toString();
    }

    private void frame(StringBuilder out) {
        int n = 0;
        for (Map.Entry<PokemonEntity, PokemonRenderer> entry : pokemon.entrySet()) {
            PosableEntityModel model = entry.getValue().model;
            int computed = model.posesComputed;
            // Renders each registered Pokémon every frame with null buffers and no culling;
            // Minecraft's entity render dispatcher skips entities outside the view frustum.
            entry.getValue().method_3936(entry.getKey(), 0, 0, new class_4587(), null, 0);
            out.append("pokemon ").append(++n).append(':');
            model.posableModel.relevantPartsByName.forEach((name, part) -> {
                if (part.field_3665) out.append(' ').append(name);
            });
            out.append(model.posesComputed > computed ? " (pose computed)\n" : " (pose reused)\n");
        }
    }

    private void tick(StringBuilder out) {
        pokemon.keySet().forEach(entity -> entity.field_6012++);
        int[] particles = storms.stream().mapToInt(storm -> storm.particles).toArray();
        storms.forEach(ParticleStorm::method_3070);
        // Only world time and entity ages advance here; Minecraft's client tick also ticks the
        // world and its entities.
        client.field_1687.time++;
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
        report(out.append("tick ").append(client.field_1687.time).append(": "));
        for (int i = 0; i < storms.size(); i++) {
            out.append("  storm ").append(i + 1).append(storms.get(i).particles > particles[i] ? " ran\n" : " skipped\n");
        }
    }

    private void report(StringBuilder out) {
        out.append("server received ").append(received.size()).append(received.isEmpty() ? "" : ": " + String.join(" ", received)).append('\n');
        received.clear();
    }

    private static class_243 position(String[] words) {
        return new class_243(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }
}
