// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.item.ClampedItemPropertyFunction: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction {
    float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
