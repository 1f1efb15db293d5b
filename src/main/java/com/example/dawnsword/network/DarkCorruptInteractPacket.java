/*
 * Carries a client request to use one of two corruption skills on a nearby monster, given by
 * entity id and an action word. On the server, handle checks the sender, the full armor set, a
 * level of at least 10 and the target. It then dispatches "follow" or "sacrifice" to a helper that
 * changes the shared DarkKnightPlayerData, which is saved once afterwards.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.network.NetworkEvent;

public class DarkCorruptInteractPacket {
    private final int targetEntityId;
    private final String action;

    public DarkCorruptInteractPacket(int targetEntityId, String action) {
        this.targetEntityId = targetEntityId;
        this.action = action;
    }

    public static void encode(DarkCorruptInteractPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.targetEntityId);
        buf.m_130072_(msg.action, 16);
    }

    public static DarkCorruptInteractPacket decode(FriendlyByteBuf buf) {
        int id = buf.readInt();
        // Fields must be read in the order encode writes them, int first, with the same 16 bound
        // on the string.
        String action = buf.m_130136_(16);
        return new DarkCorruptInteractPacket(id, action);
    }

    public static void handle(DarkCorruptInteractPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The checks run later as queued work, while setPacketHandled below is called at once.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!DarkKnightArmorItem.isWearingFullSet(player)) return;

            DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
            if (data.getLevel() < 10) return;

            Entity entity = player.m_9236_().m_6815_(msg.targetEntityId);
            // Only a Monster that is not a clone and passes m_6084_ goes on; any other entity ends
            // the work without saving.
            if (!(entity instanceof Monster target) || entity instanceof DarkKnightCloneEntity || !target.m_6084_()) return;
            if (target.m_20270_(player) > 10) return;

            // An unknown action matches no case and changes nothing, yet the data is still saved
            // below.
            switch (msg.action) {
                case "follow" -> handleFollow(player, target, data);
                case "sacrifice" -> handleSacrifice(player, target, data);
            }

            DarkKnightPlayerData.save(player, data);
        });
        ctx.get().setPacketHandled(true);
    }

    private static void handleFollow(ServerPlayer player, LivingEntity target, DarkKnightPlayerData data) {
        if (!data.isSkillReady("corrupt_follow")) {
            player.m_213846_(Component.m_237113_("§c堕落腐败·跟随技能冷却中！"));
            return;
        }

        if (target instanceof Monster monster) {
            monster.m_6710_(null);
            monster.m_6703_(null);
        }

        CompoundTag persistentData = target.getPersistentData();
        persistentData.m_128359_("dark_knight_follow_player", player.m_20148_().toString());
        // The end time is wall-clock milliseconds: 120000 ms is 120 s, matching the 2400-tick
        // effect at 20 ticks per second.
        persistentData.m_128356_("dark_knight_follow_end", System.currentTimeMillis() + 120000L);

        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19619_, 2400, 0, false, false));

        data.setSkillCooldown("corrupt_follow", 50);
        player.m_213846_(Component.m_237113_("§a✦ 堕落腐败：" + target.m_5446_().getString() + " 将跟随你120秒！"));
    }

    private static void handleSacrifice(ServerPlayer player, LivingEntity target, DarkKnightPlayerData data) {
        if (!data.isSkillReady("corrupt_sacrifice")) {
            player.m_213846_(Component.m_237113_("§c堕落腐败·祭祀技能冷却中！"));
            return;
        }

        // Example: m_21233_ of 25 gives 2.5, truncated to 2 and doubled to 4 XP. A value under 10
        // truncates to 0 and is raised to 1, so at least 2 XP is granted.
        int baseXp = Math.max(1, (int)(target.m_21233_() / 10.0f));
        int doubleXp = baseXp * 2;
        // The returned count, kept as levelUps, decides whether the level message below is sent.
        int levelUps = data.addXp(doubleXp);
        data.addCorruption(1); // 祭祀累积腐败值

        target.m_6074_();

        data.setSkillCooldown("corrupt_sacrifice", 5);

        player.m_213846_(Component.m_237113_(String.format("§5✦ 堕落腐败·祭祀！获得 %d 暗骑士经验 +1 腐败度！", doubleXp)));
        if (levelUps > 0) {
            player.m_213846_(Component.m_237113_(String.format("§d★ 黑暗骑士等级提升至 %d 级！", data.getLevel())));
        }
    }
}
