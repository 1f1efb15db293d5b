// Stand-in for Minecraft/Forge's net.minecraft.world.item.Item: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Keeps only stack size, durability and fire resistance from the properties, whereas the game's
 * item also takes rarity, food and a crafting remainder from them.
 */
public class Item implements net.minecraft.world.level.ItemLike {
    // Registry id, set when the item is registered (DeferredRegister for the mod, Items for vanilla).
    public ResourceLocation id;
    final int maxStackSize;
    final int maxDamage;
    final boolean fireResistant;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
    }

    public Item m_5456_() {
        return this;
    }

    public String m_5524_() {
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    public boolean m_41475_() {
        return fireResistant;
    }

    public boolean m_41386_(DamageSource source) {
        return !fireResistant || !source.isFire();
    }

    public boolean m_142522_(ItemStack stack) {
        return stack.m_41773_() > 0;
    }

    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.m_41773_() * 13.0F / stack.m_41776_());
    }

    public int m_142159_(ItemStack stack) {
        float f = Math.max(0.0F, (stack.m_41776_() - (float) stack.m_41773_()) / stack.m_41776_());
        return java.awt.Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    // Forge
    public boolean isDamageable(ItemStack stack) {
        return maxDamage > 0;
    }

    // Forge
    public boolean onDroppedByPlayer(ItemStack stack, Player player) {
        return true;
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean fireResistant;

        public Item.Properties m_41487_(int size) {
            if (maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = size;
            return this;
        }

        public Item.Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        // durability from the tier or armor material unless set explicitly
        Item.Properties defaultDurability(int durability) {
            return maxDamage == 0 ? m_41503_(durability) : this;
        }

        public Item.Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }
    }
}
