// Stand-in for Minecraft/Forge's net.minecraft.world.entity.item.ItemEntity: only what DawnSword needs, with plain real behaviour.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack lying in the world; players standing on it pick it up. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack item() {
        return item;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Every delay counts down here; in the game a delay of 32767 never counts down, so such
        // items can't be picked up.
        if (pickupDelay > 0) --pickupDelay;
        if (++age >= 6000 || item.m_41619_()) m_146870_();
    }

    public void playerTouch(Player player) {
        if (m_9236_().m_5776_() || pickupDelay > 0 || m_213877_()) return;
        int count = item.m_41613_();
        if (player.m_150109_().m_36054_(item) && item.m_41619_()) {
            m_146870_();
            item.m_41764_(count);
        }
    }
}
