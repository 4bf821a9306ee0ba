// Stand-in for Minecraft's chat Component: literal text, or a key translated from the en_us lang files on the classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;

public record Component(String text, String key, List<Object> args) {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private static final Set<String> LOADED_NAMESPACES = new HashSet<>();

    public static Component literal(String text) { return new Component(text, null, List.of()); }
    public static Component translatable(String key, Object... args) { return new Component(null, key, List.of(args)); }

    public String getString() {
        if (key == null) return text;
        Object[] shown = args.stream().map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // String.format throws on a missing argument; the game instead shows the translated text
        // unfilled.
        return String.format(translate(key), shown);
    }

    // Keys name their namespace second ("item.player_tracker.x"); an unknown key shows as itself, as in the game.
    private static synchronized String translate(String key) {
        String[] parts = key.split("\\.");
        if (parts.length > 1 && LOADED_NAMESPACES.add(parts[1])) {
            try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + parts[1] + "/lang/en_us.json")) {
                if (in != null) {
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return LANGUAGE.getOrDefault(key, key);
    }

    @Override
    public String toString() { return getString(); }
}
