// Stand-in for Minecraft/Forge's net.minecraft.client.KeyMapping: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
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

    @Override
    public String toString() {
        return name;
    }
}
