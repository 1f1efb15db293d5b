/*
 * Carries one player's dark knight state (level, experience, corruption, dark hour and clone
 * timers, revive time and five skill cooldown timestamps) from the side that builds it to the
 * client. The public constructor snapshots a DarkKnightPlayerData, encode writes the fields in a
 * fixed order, and decode reads them back in that same order through the private constructor.
 * handle defers handleClient onto the game thread, which pushes every value into the local
 * player's data and saves it. Any field added must be added in the same position to all four of
 * these places and to applySync.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncDarkKnightDataPacket {

    private final int level;
    private final int xp;
    private final int xpToNext;
    private final int corruption;
    private final int maxCorruption;
    private final boolean darkHourActive;
    /**
     * Timestamps are copied through the raw getters unchanged; no conversion to or from relative
     * time happens in this packet.
     */
    private final long darkHourEndTime;
    private final long reviveAvailableTime;
    private final boolean cloneActive;
    private final long cloneEndTime;
    /**
     * One absolute timestamp per skill, looked up by the skill id strings in the public
     * constructor.
     */
    private final long cdScout;
    private final long cdGas;
    private final long cdNecro;
    private final long cdDescent;
    private final long cdDarkHour;

    public SyncDarkKnightDataPacket(DarkKnightPlayerData data) {
        this.level = data.getLevel();
        this.xp = data.getXp();
        this.xpToNext = data.getXpToNext();
        this.corruption = data.getCorruption();
        this.maxCorruption = data.getMaxCorruption();
        this.darkHourActive = data.isDarkHourActive();
        this.darkHourEndTime = data.getDarkHourEndTimeRaw();
        this.reviveAvailableTime = data.getReviveAvailableTimeRaw();
        this.cloneActive = data.isCloneActive();
        this.cloneEndTime = data.getCloneEndTimeRaw();
        // A skill whose id is not listed here is not carried in the packet at all.
        this.cdScout = data.getSkillCooldownTimestamp("dark_scout");
        this.cdGas = data.getSkillCooldownTimestamp("corrosive_gas");
        this.cdNecro = data.getSkillCooldownTimestamp("necro_summon");
        this.cdDescent = data.getSkillCooldownTimestamp("dark_descent");
        this.cdDarkHour = data.getSkillCooldownTimestamp("dark_hour");
    }

    /**
     * Used only by decode; parameter order matches the wire order, not any grouping by meaning.
     */
    private SyncDarkKnightDataPacket(int level, int xp, int xpToNext,
                                     int corruption, int maxCorruption,
                                     boolean darkHourActive, long darkHourEndTime,
                                     long reviveAvailableTime,
                                     boolean cloneActive, long cloneEndTime,
                                     long cdScout, long cdGas, long cdNecro,
                                     long cdDescent, long cdDarkHour) {
        this.level = level;
        this.xp = xp;
        this.xpToNext = xpToNext;
        this.corruption = corruption;
        this.maxCorruption = maxCorruption;
        this.darkHourActive = darkHourActive;
        this.darkHourEndTime = darkHourEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        this.cloneActive = cloneActive;
        this.cloneEndTime = cloneEndTime;
        this.cdScout = cdScout;
        this.cdGas = cdGas;
        this.cdNecro = cdNecro;
        this.cdDescent = cdDescent;
        this.cdDarkHour = cdDarkHour;
    }

    /**
     * Wire layout: five 4-byte ints, a 1-byte boolean, two 8-byte longs, a boolean, then six
     * longs, so 20 + 1 + 16 + 1 + 48 = 86 bytes per packet.
     */
    public static void encode(SyncDarkKnightDataPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.level);
        buf.writeInt(msg.xp);
        buf.writeInt(msg.xpToNext);
        buf.writeInt(msg.corruption);
        buf.writeInt(msg.maxCorruption);
        buf.writeBoolean(msg.darkHourActive);
        buf.writeLong(msg.darkHourEndTime);
        buf.writeLong(msg.reviveAvailableTime);
        buf.writeBoolean(msg.cloneActive);
        buf.writeLong(msg.cloneEndTime);
        buf.writeLong(msg.cdScout);
        buf.writeLong(msg.cdGas);
        buf.writeLong(msg.cdNecro);
        buf.writeLong(msg.cdDescent);
        buf.writeLong(msg.cdDarkHour);
    }

    public static SyncDarkKnightDataPacket decode(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, so the reads happen in exactly the order
        // encode wrote them; moving one read shifts every later field into the wrong parameter.
        return new SyncDarkKnightDataPacket(
            buf.readInt(), buf.readInt(), buf.readInt(),
            buf.readInt(), buf.readInt(),
            buf.readBoolean(), buf.readLong(),
            buf.readLong(),
            buf.readBoolean(), buf.readLong(),
            buf.readLong(), buf.readLong(), buf.readLong(),
            buf.readLong(), buf.readLong()
        );
    }

    public static void handle(SyncDarkKnightDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The update is queued rather than run here, so the player data is only touched from the
        // work queue that enqueueWork feeds.
        ctx.get().enqueueWork(() -> handleClient(msg));
        // Marks the packet as handled even though the real work runs later.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-only, so this code, including the reference to Minecraft, is present only in a client
     * distribution.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncDarkKnightDataPacket msg) {
        var localPlayer = Minecraft.m_91087_().f_91074_;
        // With no local player the update is simply dropped; nothing retries it.
        if (localPlayer == null) return;

        var data = DarkKnightPlayerData.get(localPlayer);
        // All fifteen values are passed positionally, in the same order they were decoded.
        data.applySync(msg.level, msg.xp, msg.xpToNext,
                msg.corruption, msg.maxCorruption,
                msg.darkHourActive, msg.darkHourEndTime,
                msg.reviveAvailableTime,
                msg.cloneActive, msg.cloneEndTime,
                msg.cdScout, msg.cdGas, msg.cdNecro,
                msg.cdDescent, msg.cdDarkHour);
        // save runs after applySync, so it receives the already updated object.
        DarkKnightPlayerData.save(localPlayer, data);
    }
}
