// Stand-in for Minecraft/Forge's net.minecraft.network.chat.MutableComponent: only what DawnSword calls, with plain real behaviour.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final String LANG_FILE = "assets/dawnsword/lang/en_us.json";
    private static Map<String, String> language;
    private final String literal;
    private final String key;
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(this.formats, formats);
        return this;
    }

    // Host-facing: the formats applied with withStyle.
    public Set<ChatFormatting> formats() {
        return Collections.unmodifiableSet(formats);
    }

    @Override
    public String getString() {
        return literal != null ? literal : language().getOrDefault(key, key);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream(LANG_FILE);
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + LANG_FILE, e);
                }
            }
            language = map;
        }
        return language;
    }
}
