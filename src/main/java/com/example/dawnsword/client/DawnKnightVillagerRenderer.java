/*
 * When Forge fires the AddLayers event, this client-only hook fetches the renderer for
 * EntityType.f_20492_ and, if it is a VillagerRenderer, attaches a VillagerArmorLayer built from
 * the event's entity models, logging either success or a warning. A separate stateless helper
 * reports whether a Villager has any DawnKnightArmorItem among the stacks returned by m_6168_.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 村民骑士渲染器 — 为村民渲染器添加 VillagerArmorLayer
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DawnKnightVillagerRenderer {

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        LivingEntityRenderer<Villager, ? extends EntityModel<Villager>> renderer = event.getRenderer(EntityType.f_20492_);
        // If the renderer is null or not a VillagerRenderer, no layer is added and the else branch
        // logs whatever was returned.
        if (renderer instanceof VillagerRenderer villagerRenderer) {
            // VillagerRenderer 继承自 LivingEntityRenderer<Villager, VillagerModel<Villager>>
            villagerRenderer.m_115326_(new VillagerArmorLayer(villagerRenderer, event.getEntityModels()));
            DawnSwordMod.LOGGER.info("[DawnSword] VillagerArmorLayer 注册成功");
        } else {
            DawnSwordMod.LOGGER.warn("[DawnSword] 无法获取VillagerRenderer (renderer={})", renderer);
        }
    }

    /**
     * 检查村民是否穿着逐光套装
     */
    public static boolean isWearingDawnKnight(LivingEntity entity) {
        // Any entity that is not a Villager returns false before a stack is checked, so another
        // mob wearing the same set still yields false.
        if (!(entity instanceof Villager)) {
            return false;
        }
        for (ItemStack armor : entity.m_6168_()) {
            if (armor.m_41720_() instanceof DawnKnightArmorItem) {
                return true;
            }
        }
        return false;
    }
}
