/*
 * Handles player right-clicks on entities, doing nothing when event.getLevel().m_5776_() is true.
 * When player.m_6144_() is false, the only action is for a player in a full dark knight set at
 * data level 10 or more who clicks a Monster that is not a DarkKnightCloneEntity: it opens a
 * corrupt-choice menu for that monster. Otherwise, for Zombie, Husk or Villager targets, a held
 * KnightArmorItem or DarkKnightArmorItem is moved into the matching slot, and any other held stack
 * opens KnightEquipMenu. Each handled path cancels the event with SUCCESS.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.equip.DarkCorruptChoiceMenu;
import com.example.dawnsword.equip.KnightEquipMenu;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;
import com.example.dawnsword.items.armor.KnightArmorItem;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

/**
 * 实体右键穿装备事件处理器
 * 
 * 功能:
 * - 潜行时手持骑士套右键僵尸/尸壳/村民: 为其穿上骑士套
 * - 潜行时手持黑暗骑士套右键僵尸/尸壳: 为其穿上黑暗套(穿满后手持腐化之剑)
 * - 潜行时手持其他物品右键僵尸/尸壳/村民 → 装备GUI
 * - 穿满黑暗骑士套的10级黑暗骑士: 不潜行右键普通怪物 → 腐败选择GUI
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class EntityEquipHandler {
    
    /**
     * 右键实体事件(实体右键)
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) {
            return; // 仅在服务端处理
        }
        
        Entity target = event.getTarget();
        Player player = event.getEntity();
        
        // This branch always returns, so the armor and equip-menu logic below runs only when
        // m_6144_() is true.
        if (!player.m_6144_()) {
            if (target instanceof Monster monster && !(target instanceof DarkKnightCloneEntity)) {
                // 右键普通怪物 (10级黑暗骑士技能)
                if (DarkKnightArmorItem.isWearingFullSet(player)) {
                    // NetworkHooks.openScreen needs a ServerPlayer, so any other Player falls
                    // through with the event left uncancelled.
                    if (player instanceof ServerPlayer sp) {
                        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
                        if (data.getLevel() >= 10) {
                            // The monster's id goes both into the server-side menu and into the
                            // buffer, which is what the client-side menu receives to locate the
                            // same entity.
                            NetworkHooks.openScreen(sp, new SimpleMenuProvider(
                                    (id, inv, p) -> new DarkCorruptChoiceMenu(id, inv, monster.m_19879_()),
                                    Component.m_237113_("处置腐败生物")
                            ), buf -> buf.writeInt(monster.m_19879_()));
                            
                            // The event is cancelled only after the menu opens, so a player below
                            // level 10 leaves the interaction untouched.
                            event.setCanceled(true);
                            event.setCancellationResult(InteractionResult.SUCCESS);
                        }
                    }
                }
            }
            return;
        }
        
        // 检查目标是否是僵尸/尸壳/村民
        if (!(target instanceof Zombie) && !(target instanceof Husk) && !(target instanceof Villager)) {
            return;
        }
        
        // 获取玩家手中持有的物品
        ItemStack heldItem = player.m_21120_(event.getHand());
        
        // 骑士套装：为僵尸/尸壳/村民穿上
        if (heldItem.m_41720_() instanceof KnightArmorItem knightArmor) {
            EquipmentSlot targetSlot = getArmorSlot(knightArmor);
            
            if (targetSlot == null) {
                return;
            }
            
            // The cast holds because Zombie, Husk and Villager are all LivingEntity subclasses.
            LivingEntity livingEntity = (LivingEntity) target;
            // The piece already in the slot is captured before the slot is overwritten. If adding
            // it to the inventory fails, m_19983_ receives it instead, so it is not silently
            // replaced.
            ItemStack currentArmor = livingEntity.m_6844_(targetSlot).m_41777_();
            // A copy of the whole held stack goes onto the entity, and then m_41774_(1) shrinks
            // the player's stack by one. For example, a held stack of 1 ends at 0 while the entity
            // keeps a count-1 copy.
            livingEntity.m_8061_(targetSlot, heldItem.m_41777_());
            
            if (!currentArmor.m_41619_()) {
                if (!player.m_150109_().m_36054_(currentArmor)) {
                    player.m_19983_(currentArmor);
                }
            }
            
            heldItem.m_41774_(1);
            
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        
        // 黑暗骑士套装：为僵尸/尸壳穿上
        if (heldItem.m_41720_() instanceof DarkKnightArmorItem darkKnightArmor) {
            // 村民禁止穿黑暗骑士套
            if (target instanceof Villager) {
                player.m_213846_(Component.m_237113_("§c黑暗骑士套不能给村民穿戴！"));
                return;
            }
            
            EquipmentSlot targetSlot = getDarkArmorSlot(darkKnightArmor);
            if (targetSlot == null) return;
            
            LivingEntity livingEntity = (LivingEntity) target;
            ItemStack currentArmor = livingEntity.m_6844_(targetSlot).m_41777_();
            livingEntity.m_8061_(targetSlot, heldItem.m_41777_());
            
            if (!currentArmor.m_41619_()) {
                if (!player.m_150109_().m_36054_(currentArmor)) {
                    player.m_19983_(currentArmor);
                }
            }
            
            heldItem.m_41774_(1);
            
            // The check runs after the new piece is placed, so placing the fourth piece grants the
            // sword. Placing any further piece on an already full set grants it again, overwriting
            // the main hand without returning the old item. The target can only be a Zombie or
            // Husk here, so one of the two m_21409_ calls always runs.
            if (hasFullDarkKnightSet(livingEntity)) {
                ItemStack corruptedSword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
                livingEntity.m_8061_(EquipmentSlot.MAINHAND, corruptedSword);
                if (livingEntity instanceof Zombie zombieEntity) {
                    zombieEntity.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
                } else if (livingEntity instanceof Husk huskEntity) {
                    huskEntity.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
                }
            }
            
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Any other held stack, including an empty hand, opens KnightEquipMenu for the target. The
        // menu title is target.m_5446_(), and the entity id is written for the client.
        if (player instanceof ServerPlayer serverPlayer) {
            LivingEntity livingEntity = (LivingEntity) target;
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (id, inv, p) -> new KnightEquipMenu(id, inv, livingEntity),
                    target.m_5446_()
            ), buf -> buf.writeInt(target.m_19879_()));
            
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
    
    /**
     * 根据骑士套装确定槽位
     */
    private static EquipmentSlot getArmorSlot(KnightArmorItem armor) {
        // Maps each of the four armor types one-to-one onto HEAD, CHEST, LEGS or FEET for the swap
        // above.
        return switch (armor.m_266204_()) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHESTPLATE -> EquipmentSlot.CHEST;
            case LEGGINGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
        };
    }

    /**
     * Uses the same four-way mapping for dark knight pieces, read from the same m_266204_() type.
     */
    private static EquipmentSlot getDarkArmorSlot(DarkKnightArmorItem armor) {
        return switch (armor.m_266204_()) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHESTPLATE -> EquipmentSlot.CHEST;
            case LEGGINGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
        };
    }

    /**
     * 检查实体是否穿满黑暗骑士套
     */
    private static boolean hasFullDarkKnightSet(LivingEntity entity) {
        // Each slot is checked only by item class, so all four armor slots must hold some
        // DarkKnightArmorItem. The main hand is not considered.
        return entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof DarkKnightArmorItem &&
               entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof DarkKnightArmorItem &&
               entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof DarkKnightArmorItem &&
               entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof DarkKnightArmorItem;
    }
}
