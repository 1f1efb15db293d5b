// Stand-in for Minecraft/Forge's net.minecraft.client.KeyMapping: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int keyCode;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() {
        return isDown;
    }

    // host-facing: the key goes down (one click) and stays down until release()
    public void press() {
        isDown = true;
        clickCount++;
    }

    public void release() {
        isDown = false;
    }

    public String name() {
        return name;
    }

    public String category() {
        return category;
    }

    // host-facing: every mapping created so far
    public static List<KeyMapping> all() {
        return Collections.unmodifiableList(ALL);
    }

    @Override
    public String toString() {
        return name;
    }
}
