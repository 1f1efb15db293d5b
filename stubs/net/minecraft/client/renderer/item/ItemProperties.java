// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.item.ItemProperties: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static ClampedItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, property);
        return property;
    }

    // host-facing: the property registered for the item under that name, or null
    public static ClampedItemPropertyFunction get(Item item, ResourceLocation name) {
        Map<ResourceLocation, ClampedItemPropertyFunction> map = PROPERTIES.get(item);
        return map == null ? null : map.get(name);
    }
}
