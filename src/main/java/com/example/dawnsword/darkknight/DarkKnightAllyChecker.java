/*
 * Decides whether a living entity counts as an ally on the Dark Knight side: isAllyOf checks
 * against one player, isAnyAlly against any owner at all. Allies are the player itself, Dark
 * Knight clones, and entities whose persistent data holds a non-empty owner string under the
 * follow or necro key.
 */
package com.example.dawnsword.darkknight;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DarkKnightAllyChecker {
    private DarkKnightAllyChecker() {}
    /**
     * Clones match only by their stored owner UUID and their tags are never read; a clone without
     * an owner is no one's ally. Other entities match when either tag equals the player's UUID as
     * text.
     */
    public static boolean isAllyOf(LivingEntity entity, Player player) {
        // Identity is checked before the null check, so a player is always their own ally.
        if (entity == player) return true;
        if (player == null) return false;
        UUID playerUUID = player.m_20148_();
        if (entity instanceof DarkKnightCloneEntity clone) {
            UUID ownerUUID = clone.getOwnerUUID();
            return ownerUUID != null && ownerUUID.equals(playerUUID);
        }
        CompoundTag tag = entity.getPersistentData();
        String followPlayer = tag.m_128461_("dark_knight_follow_player");
        if (!followPlayer.isEmpty() && followPlayer.equals(playerUUID.toString())) return true;
        String necroOwner = tag.m_128461_("necro_owner");
        if (!necroOwner.isEmpty() && necroOwner.equals(playerUUID.toString())) return true;
        return false;
    }
    public static boolean isAnyAlly(LivingEntity entity) {
        if (entity instanceof DarkKnightCloneEntity) return true;
        CompoundTag tag = entity.getPersistentData();
        // Unlike isAllyOf, any non-empty owner string counts here, whoever it names.
        if (tag.m_128441_("dark_knight_follow_player") && !tag.m_128461_("dark_knight_follow_player").isEmpty()) return true;
        if (tag.m_128441_("necro_owner") && !tag.m_128461_("necro_owner").isEmpty()) return true;
        return false;
    }
}
