// Stand-in for Minecraft/Forge's net.minecraft.network.chat.Component: only what DawnSword calls, with plain real behaviour.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    // The plain text, with a translatable component's key resolved through the language file.
    String getString();
}
