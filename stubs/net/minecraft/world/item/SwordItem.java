// Stand-in for Minecraft/Forge's net.minecraft.world.item.SwordItem: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    // bonus attack damage of the sword (added to the holder's base attack damage)
    public float attackDamage() {
        return attackDamage;
    }

    // attack speed modifier (added to the holder's base attack speed)
    public float attackSpeed() {
        return attackSpeed;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
