// Stand-in for Minecraft/Forge's net.minecraft.world.item.CreativeModeTabs: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    // the Combat tab
    public static final ResourceKey<CreativeModeTab> f_256797_ =
            ResourceKey.create(Registries.f_279569_, new ResourceLocation("minecraft", "combat"));
}
