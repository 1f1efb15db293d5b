/*
 * Static helpers the tests share. They read chat messages back as strings, create entities at
 * height 64 in the host's level, put a four-piece armour set into the head-to-feet slots and
 * strike a mob until it is no longer m_6084_. All of them act on the ExampleHost server, so a
 * world must exist before they are called.
 */
package com.example.dawnsword;

import static com.example.dawnsword.items.ModItems.*;
import static org.junit.jupiter.api.Assertions.assertFalse;

import example.ExampleHost;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

/** What several tests share: reading messages, spawning, wearing a set, killing with left clicks. */
final class TestSupport {
    private TestSupport() {
    }

    static List<String> texts(List<Component> components) {
        return components.stream().map(Component::getString).toList();
    }

    static List<String> texts(ServerPlayer player) {
        return texts(player.messages);
    }

    /**
     * Throws when the player has no messages yet, since it reads index size minus one.
     */
    static String last(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    /** A new entity of the type at (x, 64, z) in the world's level. */
    static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        // The height is always 64, whatever the terrain, and the entity is added to the level
        // before it is returned.
        T entity = type.m_20615_(ExampleHost.server.m_129783_());
        entity.m_6034_(x, 64.0, z);
        ExampleHost.server.m_129783_().m_7967_(entity);
        return entity;
    }

    static void wearDawnKnight(LivingEntity entity) {
        wear(entity, DAWN_KNIGHT_HELMET, DAWN_KNIGHT_CHESTPLATE, DAWN_KNIGHT_LEGGINGS, DAWN_KNIGHT_BOOTS);
    }

    static void wearDarkKnight(LivingEntity entity) {
        wear(entity, DARK_KNIGHT_HELMET, DARK_KNIGHT_CHESTPLATE, DARK_KNIGHT_LEGGINGS, DARK_KNIGHT_BOOTS);
    }

    @SafeVarargs
    private static void wear(LivingEntity entity, RegistryObject<Item>... set) {
        // Pieces must come in head, chest, legs, feet order to match the slots, and a set shorter
        // than four throws.
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) entity.m_8061_(slots[i], new ItemStack(set[i].get()));
    }

    /** Left-clicks the mob until it dies. */
    static void kill(ServerPlayer player, LivingEntity mob) {
        // At most 50 clicks, then the assertion fails if the mob is still m_6084_, so a mob
        // needing more hits fails the calling test.
        for (int i = 0; i < 50 && mob.m_6084_(); i++) ExampleHost.leftClick(player, mob);
        assertFalse(mob.m_6084_());
    }
}
