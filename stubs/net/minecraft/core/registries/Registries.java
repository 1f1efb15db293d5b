// Stand-in for Minecraft/Forge's net.minecraft.core.registries.Registries: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

public class Registries {
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
            ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));
}
