// Stand-in for Minecraft/Forge's net.minecraft.world.entity.EquipmentSlot: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0), OFFHAND(Type.HAND, 1), FEET(Type.ARMOR, 0), LEGS(Type.ARMOR, 1), CHEST(Type.ARMOR, 2), HEAD(Type.ARMOR, 3);

    private final Type type;
    private final int index;

    EquipmentSlot(Type type, int index) {
        this.type = type;
        this.index = index;
    }

    public Type type() {
        return type;
    }

    /** Index within its type: 0-1 for hands, 0 (feet) to 3 (head) for armor, as the player's armor list. */
    public int index() {
        return index;
    }

    public enum Type {
        HAND, ARMOR
    }
}
