/*
 * Registers client-side model data for the mod's six swords and eight armour pieces. On the mod
 * bus, registerModels adds fourteen extra model locations under the dawnsword namespace, so these
 * models are loaded even if nothing else refers to them. onClientSetup then queues
 * registerItemModels, which attaches one shared "dawnsword:damage" property to each of those same
 * fourteen items. The property value is the stack's m_41773_() divided by its m_41776_(), and
 * model overrides can read it to switch the model as that ratio changes.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 模型注册器（客户端）
 * 注册剑和装备的物品模型
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModelRegistry {

    /**
     * 注册额外的物品模型
     */
    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        // 剑
        event.register(new ResourceLocation("dawnsword", "item/healing_sword"));
        // Each location resolves to models/item/<name>.json in the dawnsword namespace, so every
        // path here must match a model file by that exact name.
        event.register(new ResourceLocation("dawnsword", "item/yu_iron_sword"));
        event.register(new ResourceLocation("dawnsword", "item/shining_sword"));
        event.register(new ResourceLocation("dawnsword", "item/glory_sword"));
        event.register(new ResourceLocation("dawnsword", "item/dawn_sword"));
        event.register(new ResourceLocation("dawnsword", "item/corrupted_sword"));
        // Dawn Knight Armor Models
        event.register(new ResourceLocation("dawnsword", "item/dawn_helmet"));
        event.register(new ResourceLocation("dawnsword", "item/dawn_chestplate"));
        event.register(new ResourceLocation("dawnsword", "item/dawn_leggings"));
        event.register(new ResourceLocation("dawnsword", "item/dawn_boots"));
        event.register(new ResourceLocation("dawnsword", "item/corrupted_helmet"));
        event.register(new ResourceLocation("dawnsword", "item/corrupted_chestplate"));
        event.register(new ResourceLocation("dawnsword", "item/corrupted_leggings"));
        event.register(new ResourceLocation("dawnsword", "item/corrupted_boots"));
    }

    /**
     * 在客户端初始化阶段注册物品模型覆盖
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread, so it does not run on a parallel
        // setup worker.
        event.enqueueWork(() -> {
            registerItemModels();
        });
    }

    private static void registerItemModels() {
        // One key is reused by all fourteen registrations, and model JSON overrides refer to it as
        // dawnsword:damage.
        ResourceLocation dmgProp = new ResourceLocation("dawnsword", "damage");

        // ====== SWORDS - damage-based models ======
        ItemProperties.register(
            ModItems.HEALING_SWORD.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        // Each lambda ignores level, entity and seed, so the value depends only on the stack. For
        // example, 250 / 1000 gives 0.25. Both ints are cast to float before dividing, so a zero
        // divisor gives Infinity or NaN rather than throwing.
        ItemProperties.register(
            ModItems.YU_IRON_SWORD.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.SHINING_SWORD.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.GLORY_SWORD.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.DAWN_SWORD.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        // The corrupted sword uses the same formula as the other swords.
        ItemProperties.register(
            ModItems.CORRUPTED_SWORD.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );

        // ====== ARMOR - damage-based models ======
        ItemProperties.register(
            ModItems.DAWN_HELMET.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        // The armour pieces reuse the exact sword formula, so the same thresholds in the model
        // overrides apply to both.
        ItemProperties.register(
            ModItems.DAWN_CHESTPLATE.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.DAWN_LEGGINGS.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.DAWN_BOOTS.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.CORRUPTED_HELMET.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.CORRUPTED_CHESTPLATE.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        ItemProperties.register(
            ModItems.CORRUPTED_LEGGINGS.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
        // This is the last of the fourteen. Properties are registered per item, so an item added
        // to registerModels also needs its own register call here if its model is to read the
        // damage property.
        ItemProperties.register(
            ModItems.CORRUPTED_BOOTS.get(),
            dmgProp,
            (stack, level, entity, seed) -> (float) stack.m_41773_() / (float) stack.m_41776_()
        );
    }
}
