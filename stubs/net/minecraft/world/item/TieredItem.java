// Stand-in for Minecraft/Forge's net.minecraft.world.item.TieredItem: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
    }
}
