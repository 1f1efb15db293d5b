/*
 * Mirrors the dark knight sync for the dawn knight: it snapshots level, experience, the dawn state
 * and end time, revive time and five skill cooldowns from DawnKnightPlayerData. encode and decode
 * must use the same field order, and handle defers to handleClient, which writes the values into
 * the local player's data and saves it. Unlike the dark knight packet it has no corruption or
 * clone fields.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.dawnknight.DawnKnightPlayerData;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncPlayerDataPacket {

    private final int level;
    private final int xp;
    private final int xpToNext;

    private final boolean dawnActive;
    /**
     * Raw timestamps are copied as stored, with no conversion here.
     */
    private final long dawnEndTime;
    private final long reviveAvailableTime;

    /**
     * Each cooldown is an absolute timestamp fetched by a skill id string in the public
     * constructor; skills not listed there are not synced.
     */
    private final long cdHolyLight;
    private final long cdBlessing;
    private final long cdSilence;
    private final long cdLove;
    private final long cdDawn;

    public SyncPlayerDataPacket(DawnKnightPlayerData data) {
        this.level = data.getLevel();
        this.xp = data.getXp();
        this.xpToNext = data.getXpToNext();
        this.dawnActive = data.isDawnActive();
        this.dawnEndTime = data.getDawnEndTimeRaw();
        this.reviveAvailableTime = data.getReviveAvailableTimeRaw();
        this.cdHolyLight = data.getSkillCooldownTimestamp("holy_light");
        this.cdBlessing  = data.getSkillCooldownTimestamp("blessing");
        this.cdSilence   = data.getSkillCooldownTimestamp("silence");
        this.cdLove      = data.getSkillCooldownTimestamp("love");
        this.cdDawn      = data.getSkillCooldownTimestamp("dawn");
    }

    /**
     * Reached only from decode, with parameters in wire order.
     */
    private SyncPlayerDataPacket(int level, int xp, int xpToNext,
                                 boolean dawnActive, long dawnEndTime,
                                 long reviveAvailableTime,
                                 long cdHolyLight, long cdBlessing, long cdSilence,
                                 long cdLove, long cdDawn) {
        this.level = level;
        this.xp = xp;
        this.xpToNext = xpToNext;
        this.dawnActive = dawnActive;
        this.dawnEndTime = dawnEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        this.cdHolyLight = cdHolyLight;
        this.cdBlessing  = cdBlessing;
        this.cdSilence   = cdSilence;
        this.cdLove      = cdLove;
        this.cdDawn      = cdDawn;
    }

    /**
     * Wire layout: three ints (12 bytes), a boolean (1), then seven longs (56), so 69 bytes in
     * all.
     */
    public static void encode(SyncPlayerDataPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.level);
        buf.writeInt(msg.xp);
        buf.writeInt(msg.xpToNext);
        buf.writeBoolean(msg.dawnActive);
        buf.writeLong(msg.dawnEndTime);
        buf.writeLong(msg.reviveAvailableTime);
        buf.writeLong(msg.cdHolyLight);
        buf.writeLong(msg.cdBlessing);
        buf.writeLong(msg.cdSilence);
        buf.writeLong(msg.cdLove);
        buf.writeLong(msg.cdDawn);
    }

    public static SyncPlayerDataPacket decode(FriendlyByteBuf buf) {
        // Reads go into locals one statement at a time, which fixes the read order explicitly; it
        // must stay identical to the write order in encode.
        int level = buf.readInt();
        int xp = buf.readInt();
        int xpToNext = buf.readInt();
        boolean dawnActive = buf.readBoolean();
        long dawnEndTime = buf.readLong();
        long reviveAvailableTime = buf.readLong();
        long cdHolyLight = buf.readLong();
        long cdBlessing  = buf.readLong();
        long cdSilence   = buf.readLong();
        long cdLove      = buf.readLong();
        long cdDawn      = buf.readLong();
        return new SyncPlayerDataPacket(level, xp, xpToNext, dawnActive,
                dawnEndTime, reviveAvailableTime,
                cdHolyLight, cdBlessing, cdSilence, cdLove, cdDawn);
    }

    public static void handle(SyncPlayerDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The client update is queued rather than run inline on the calling thread.
        ctx.get().enqueueWork(() -> handleClient(msg));
        // The packet is marked handled immediately, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncPlayerDataPacket msg) {
        var localPlayer = Minecraft.m_91087_().f_91074_;
        // If no local player exists the sync is dropped without retry.
        if (localPlayer == null) return;

        var data = DawnKnightPlayerData.get(localPlayer);
        // All eleven values are passed positionally in decode order.
        data.applySync(msg.level, msg.xp, msg.xpToNext,
                msg.dawnActive, msg.dawnEndTime,
                msg.reviveAvailableTime,
                msg.cdHolyLight, msg.cdBlessing, msg.cdSilence,
                msg.cdLove, msg.cdDawn);
        // Saves the same object that applySync just updated.
        DawnKnightPlayerData.save(localPlayer, data);
    }
}
