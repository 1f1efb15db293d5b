// Stand-in for Minecraft/Forge's net.minecraft.world.entity.decoration.ItemFrame: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemStack m_31822_() {
        return item;
    }

    public void m_31805_(ItemStack stack) {
        // Unlike the game, no add-item sound plays and no neighbouring blocks are updated.
        ItemStack framed = stack.m_41777_();
        if (!framed.m_41619_()) framed.m_41764_(1);
        this.item = framed;
    }
}
