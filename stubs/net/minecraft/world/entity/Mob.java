// Stand-in for Minecraft/Forge's net.minecraft.world.entity.Mob: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final LookControl lookControl = new LookControl(this);
    private final float[] dropChances = new float[EquipmentSlot.values().length];
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        java.util.Arrays.fill(dropChances, 0.085F);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void m_8099_() {
    }

    // ---- target

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean m_7327_(Entity target) {
        // The game adds the weapon's enchantment damage bonus and knockback, applies fire aspect
        // and enchantment effects, and can disable a player's shield. This stub deals only the
        // attack-damage attribute.
        refreshEquipmentModifiers();
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) setLastHurtMob(target);
        return hurt;
    }

    // ---- AI

    public PathNavigation m_21573_() {
        return navigation;
    }

    public MoveControl m_21566_() {
        return moveControl;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    @Override
    protected boolean hasAi() {
        return !noAi;
    }

    public int noActionTime() {
        return noActionTime;
    }

    @Override
    protected void serverAiStep() {
        if (!m_9236_().m_45976_(Player.class, m_20191_().m_82400_(32.0)).isEmpty()) noActionTime = 0;
        ++noActionTime;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        moveControl.tick();
        lookControl.tick();
    }

    protected void m_8024_() {
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        setZza(speed);
    }

    // ---- persistence and equipment drops

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances[slot.ordinal()] = chance;
    }

    public float dropChance(EquipmentSlot slot) {
        return dropChances[slot.ordinal()];
    }

    @Override
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHitByPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChance(slot);
            boolean guaranteed = chance > 1.0F;
            // The game also skips any stack that has the curse of vanishing. This stub drops such
            // stacks like any other.
            if (!stack.m_41619_() && (recentlyHitByPlayer || guaranteed)
                    && Math.max(m_217043_().m_188501_() - looting * 0.01F, 0.0F) < chance) {
                if (!guaranteed && stack.m_41763_()) {
                    int max = stack.m_41776_();
                    stack.m_41721_(max - m_217043_().m_188503_(1 + m_217043_().m_188503_(Math.max(max - 3, 1))));
                }
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- conversion

    public <T extends Mob> T m_21406_(EntityType<T> type, boolean keepEquipment) {
        if (m_213877_()) return null;
        T converted = type.m_20615_(m_9236_());
        if (converted == null) return null;
        // The game also copies baby state, leash and riding onto the converted mob. This stub
        // copies only what follows.
        converted.m_20359_(this);
        converted.m_21557_(noAi);
        if (customName() != null) {
            converted.m_6593_(customName());
            converted.m_20340_(customNameVisible());
        }
        if (persistenceRequired) converted.m_21530_();
        converted.invulnerable = this.invulnerable;
        if (keepEquipment) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = m_6844_(slot);
                if (!stack.m_41619_()) {
                    converted.m_8061_(slot, stack.m_41777_());
                    converted.m_21409_(slot, dropChance(slot));
                    m_8061_(slot, ItemStack.f_41583_);
                }
            }
        }
        m_9236_().m_7967_(converted);
        m_146870_();
        return converted;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("NoAI", noAi);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
