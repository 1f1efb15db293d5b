// Stand-in for Minecraft/Forge's net.minecraft.network.chat.MutableComponent: only what DawnSword calls, with plain real behaviour.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final String LANG_FILE = "lang/en_us.json";
    private static Map<String, String> language;
    private final String literal;
    private final String key;

    MutableComponent(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    // styles colour the text on screen; the text itself stays the same
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    /**
     * Both style methods here ignore their formats and leave the component as it was; the game's
     * versions merge each format into the component's style.
     */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        return literal != null ? literal : language().getOrDefault(key, key);
    }

    // every namespace's assets/<namespace>/lang/en_us.json on the class path, merged as the game merges them
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            try {
                for (URL assets : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(assets.toURI()))) {
                        for (Path namespace : namespaces) {
                            Path file = namespace.resolve(LANG_FILE);
                            if (!Files.isRegularFile(file)) continue;
                            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                        .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
            language = map;
        }
        return language;
    }
}
