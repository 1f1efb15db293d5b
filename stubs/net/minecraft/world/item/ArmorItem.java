// Stand-in for Minecraft/Forge's net.minecraft.world.item.ArmorItem: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    protected final ArmorItem.Type type;
    protected final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        // Unlike the game, no armor or toughness attribute modifiers are built.
        super(properties.defaultDurability(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public ArmorItem.Type m_266204_() {
        return type;
    }

    public ArmorMaterial material() {
        return material;
    }

    // armor points this piece gives
    public int defense() {
        return material.m_7366_(type);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        // the equipment slot a piece of this type is worn in
        public EquipmentSlot slot() {
            return slot;
        }
    }
}
