/*
 * Creates two Forge SimpleChannels under the dawnsword namespace, one for dawn knight messages and
 * one for dark knight messages, and registers their packet types. Both channels use protocol
 * string "1" and accept a peer only if its reported version equals that string exactly. register
 * must run on both sides before any packet is sent. The registration order must match everywhere,
 * because each type's discriminator is its position in the sequence.
 */
package com.example.dawnsword.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class DawnKnightNetwork {
    /**
     * Changing this value makes every peer that still reports the old value fail both acceptance
     * checks below.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The last two lambdas check the client-side and server-side version in turn, and both require
     * an exact match.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dawnsword", "dawn_knight"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static final SimpleChannel DARK_CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dawnsword", "dark_knight"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        // Discriminators start at 0 on each channel. CHANNEL gives SkillUsePacket 0 and
        // SyncPlayerDataPacket 1, while DARK_CHANNEL numbers its own eight types 0 through 7 on
        // its own.
        int id = 0;
        CHANNEL.registerMessage(id++, SkillUsePacket.class, SkillUsePacket::encode, SkillUsePacket::decode, SkillUsePacket::handle);
        CHANNEL.registerMessage(id++, SyncPlayerDataPacket.class, SyncPlayerDataPacket::encode, SyncPlayerDataPacket::decode, SyncPlayerDataPacket::handle);

        int darkId = 0;
        DARK_CHANNEL.registerMessage(darkId++, DarkSkillUsePacket.class, DarkSkillUsePacket::encode, DarkSkillUsePacket::decode, DarkSkillUsePacket::handle);
        DARK_CHANNEL.registerMessage(darkId++, SyncDarkKnightDataPacket.class, SyncDarkKnightDataPacket::encode, SyncDarkKnightDataPacket::decode, SyncDarkKnightDataPacket::handle);
        DARK_CHANNEL.registerMessage(darkId++, DarkCorruptInteractPacket.class, DarkCorruptInteractPacket::encode, DarkCorruptInteractPacket::decode, DarkCorruptInteractPacket::handle);
        DARK_CHANNEL.registerMessage(darkId++, SetCloneCameraPacket.class, SetCloneCameraPacket::encode, SetCloneCameraPacket::decode, SetCloneCameraPacket::handle);

        // Appending a new type at the end keeps the earlier ids stable. Inserting one in the
        // middle shifts every later id, so client and server must then change together.
        DARK_CHANNEL.registerMessage(darkId++, ExitCloneControlPacket.class,
                ExitCloneControlPacket::encode, ExitCloneControlPacket::decode, ExitCloneControlPacket::handle);
        DARK_CHANNEL.registerMessage(darkId++, CloneControlInputPacket.class,
                CloneControlInputPacket::encode, CloneControlInputPacket::decode, CloneControlInputPacket::handle);
        DARK_CHANNEL.registerMessage(darkId++, CloneControlStatePacket.class,
                CloneControlStatePacket::encode, CloneControlStatePacket::decode, CloneControlStatePacket::handle);
        DARK_CHANNEL.registerMessage(darkId++, CloneAttackPacket.class,
                CloneAttackPacket::encode, CloneAttackPacket::decode, CloneAttackPacket::handle);
    }
}
