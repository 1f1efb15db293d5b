/*
 * When a living entity dies on the server and its persistent data holds a "necro_owner" string,
 * the handler consumes that tag and parses it as a UUID. It then looks up the owner through the
 * server level and spawns an equipped zombie at the victim's position and yaw. The zombie gets two
 * follow tags, keyed to the owner's UUID and a 120000 ms real-time deadline, plus two effects.
 * Particles and a chat message to the owner come last, and any failed check returns early without
 * spawning anything.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NecroSummonHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        if (!(victim.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 读取死灵召唤者标记
        String ownerUUIDStr = victim.getPersistentData().m_128461_("necro_owner");
        // Entities without an owner string stop here, so ordinary deaths pass through untouched.
        if (ownerUUIDStr.isEmpty()) return;

        // 清除 necro_owner 标签（一次性消耗）
        victim.getPersistentData().m_128473_("necro_owner");

        // The tag is already gone at this point, so a malformed UUID or an owner who cannot be
        // found still uses it up.
        UUID ownerUUID;
        try {
            ownerUUID = UUID.fromString(ownerUUIDStr);
        } catch (IllegalArgumentException e) {
            return; // 非法 UUID，无需后续处理
        }

        Player ownerPlayer = serverLevel.m_46003_(ownerUUID);
        if (ownerPlayer == null || !ownerPlayer.m_6084_()) return;
        // The owner must be a ServerPlayer because the closing chat message is sent through that
        // type.
        if (!(ownerPlayer instanceof ServerPlayer serverPlayer)) return;

        // 创建僵尸实体
        Zombie necro = EntityType.f_20501_.m_20615_(serverLevel);
        // Returning here leaves no zombie, no particles and no message.
        if (necro == null) return;

        // 设置位置，继承受害者的位置和朝向
        necro.m_7678_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), victim.m_146908_(), 0.0F);

        // 穿戴全套腐化套装
        necro.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.CORRUPTED_HELMET.get()));
        necro.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.CORRUPTED_CHESTPLATE.get()));
        necro.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.CORRUPTED_LEGGINGS.get()));
        necro.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.CORRUPTED_BOOTS.get()));
        necro.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.CORRUPTED_SWORD.get()));

        // 设置装备掉落率为0（不掉落）
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // This loops over every slot, including empty ones, so none of the equipped corrupted
            // items can drop.
            necro.m_21409_(slot, 0.0F);
        }

        // 设置自定义标签：黑骑士跟随模式（120秒）
        necro.getPersistentData().m_128359_("dark_knight_follow_player", ownerUUID.toString());
        // The deadline is wall-clock time, not game ticks: a zombie created at time T stores T +
        // 120000, which keeps counting while the game is paused.
        necro.getPersistentData().m_128356_("dark_knight_follow_end",
                System.currentTimeMillis() + 120_000L); // 120秒 = 2分钟 = 120000毫秒

        // 赋予一个永久效果和一个限时效果
        necro.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));
        // 2400 ticks at the standard 20 ticks per second is 120 seconds, the same span as the
        // follow deadline.
        necro.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 2400, 0, false, false));

        // 生成僵尸
        serverLevel.m_7967_(necro);

        // 粒子效果
        serverLevel.m_8767_(ParticleTypes.f_123789_,
                victim.m_20185_(), victim.m_20186_() + 1.0, victim.m_20189_(),
                20, 0.5, 0.5, 0.5, 0.2);

        // 发送玩家提示
        serverPlayer.m_213846_(
                Component.m_237113_("\u00a74\u2726 \u6b7b\u7075\u53ec\u5524\uff1a\u4ea1\u7075\u5df2\u53ec\u5524\uff0c\u5c06\u8ddf\u968f\u4f60120\u79d2\uff01"));
    }
}
