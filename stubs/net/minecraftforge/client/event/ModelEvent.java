// Stand-in for Minecraft/Forge's net.minecraftforge.client.event.ModelEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.client.event;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public abstract class ModelEvent extends net.minecraftforge.eventbus.api.Event {
    // Extra models to load that no block or item names.
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ResourceLocation> models = new LinkedHashSet<>();

        public void register(ResourceLocation model) {
            models.add(model);
        }

        // Host-facing: the registered model locations, in order.
        public Set<ResourceLocation> models() {
            return models;
        }
    }
}
