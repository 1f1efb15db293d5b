// Stand-in for Minecraft/Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping key) {
        mappings.add(key);
    }

    // Host-facing: the registered key mappings, in order.
    public List<KeyMapping> mappings() {
        return mappings;
    }
}
