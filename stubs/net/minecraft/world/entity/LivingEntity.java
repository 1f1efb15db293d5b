// Stand-in for Minecraft/Forge's net.minecraft.world.entity.LivingEntity: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * A living entity with its own attribute instances, active effects and six equipment slots.
 * Hurting posts the Forge attack, hurt and damage events in turn, and scales the damage by armor,
 * resistance and absorption. An entity at 0 health is passed to die, which posts the death event
 * and drops loot. Ticks and hurts reapply the modifiers of worn and held items, so attribute
 * values follow the current equipment.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private float health;
    private float absorptionAmount;
    protected boolean dead;
    private int deathTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private int lastHurtByPlayerTime;
    protected int noActionTime;
    protected float xxa;
    protected float yya;
    protected float zza;
    private float speed;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        this.attributes = supplier.createInstances();
        java.util.Arrays.fill(equipment, ItemStack.f_41583_);
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    // ---- attributes and health

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /**
     * Posts no LivingHealEvent, unlike Forge, where a listener can change or cancel the amount;
     * here the amount is only clamped to between 0 and the maximum, and a dead entity is not
     * healed.
     */
    public void m_5634_(float amount) {
        float current = m_21223_();
        if (current > 0.0F) m_21153_(current + amount);
    }

    public float absorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    private int armorValue() {
        AttributeInstance armor = m_21051_(Attributes.f_22284_);
        return armor == null ? 0 : (int) Math.floor(armor.m_22135_());
    }

    // ---- damage and death

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No hurt cooldown is kept and no knockback is applied, unlike the game, so every call
        // that gets past these checks deals its full damage, even several calls in one tick.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (isInvulnerableTo(source)) return false;
        // Equipment modifiers are reapplied before armor is read, so gear changed earlier this
        // tick already counts; the game only picks up such changes in its tick.
        refreshEquipmentModifiers();
        if (m_9236_().m_5776_()) return false;
        if (m_21224_()) return false;
        if (source.isFire() && m_21023_(MobEffects.f_19607_)) return false;
        noActionTime = 0;
        actuallyHurt(source, amount);
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player) lastHurtByPlayerTime = 100;
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = damageAfterArmor(source, amount);
        amount = damageAfterEffects(source, amount);
        float beforeAbsorption = amount;
        amount = Math.max(amount - absorptionAmount, 0.0F);
        setAbsorptionAmount(absorptionAmount - (beforeAbsorption - amount));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount != 0.0F) {
            m_21153_(m_21223_() - amount);
            setAbsorptionAmount(absorptionAmount - amount);
        }
    }

    protected void hurtArmor(DamageSource source, float amount) {
    }

    private float damageAfterArmor(DamageSource source, float amount) {
        if (source.bypassesArmor()) return amount;
        hurtArmor(source, amount);
        AttributeInstance toughnessAttribute = m_21051_(Attributes.f_22285_);
        float armor = armorValue();
        float toughness = toughnessAttribute == null ? 0.0F : (float) toughnessAttribute.m_22135_();
        float f = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - effective / 25.0F);
    }

    /**
     * Enchantment protection is not applied here, unlike the game, so only Resistance scales the
     * damage, taking 5 per level out of 25: amplifier 1 keeps 15/25, so 10 damage becomes 6.
     */
    private float damageAfterEffects(DamageSource source, float amount) {
        if (source.bypassesEffects()) return amount;
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.bypassesResistance()) {
            int reduction = (resistance.m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - reduction) / 25.0F, 0.0F);
        }
        return amount;
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (!m_9236_().m_5776_()) dropAllDeathLoot(source);
        // Non-players are removed at once, unlike the game, which keeps the body for 20 death
        // ticks; the 20-tick count in baseTick only removes entities that reached 0 health but
        // were never marked dead.
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    public void m_6074_() {
        m_6469_(m_269291_().genericKill(), Float.MAX_VALUE);
    }

    private void dropAllDeathLoot(DamageSource source) {
        // the killer's own Looting enchantment is not modelled: the looting level starts at 0
        LootingLevelEvent looting = new LootingLevelEvent(this, source, 0);
        MinecraftForge.EVENT_BUS.post(looting);
        dropCustomDeathLoot(source, looting.getLootingLevel(), lastHurtByPlayerTime > 0);
        dropEquipment();
    }

    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHitByPlayer) {
    }

    protected void dropEquipment() {
    }

    /** Fall damage as the game applies it on landing: posts LivingFallEvent, then hurts. */
    public boolean causeFallDamage(float distance, float multiplier) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        float jumpBoost = jump == null ? 0.0F : (float) (jump.m_19564_() + 1);
        int damage = (int) Math.ceil((event.getDistance() - 3.0F - jumpBoost) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(m_269291_().fall(), (float) damage);
        return true;
    }

    // ---- combat memory

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public void m_6703_(LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity instanceof LivingEntity living ? living : null;
        this.lastHurtMobTimestamp = f_19797_;
    }

    public boolean canBeSeenAsEnemy() {
        return !invulnerable && m_6084_() && !isSpectatorEntity();
    }

    protected boolean isSpectatorEntity() {
        return false;
    }

    public boolean canAttack(LivingEntity target) {
        return target.canBeSeenAsEnemy();
    }

    // eye to eye within 128 blocks, through no solid block (each block the segment crosses, walked in order)
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        double fx = m_20185_(), fy = m_20186_() + eyeHeight(), fz = m_20189_();
        double dx = other.m_20185_() - fx, dy = other.m_20186_() + other.eyeHeight() - fy, dz = other.m_20189_() - fz;
        if (dx * dx + dy * dy + dz * dz > 128.0 * 128.0) return false;
        int x = (int) Math.floor(fx), y = (int) Math.floor(fy), z = (int) Math.floor(fz);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tx = dx == 0 ? Double.MAX_VALUE : (dx > 0 ? x + 1 - fx : fx - x) / Math.abs(dx);
        double ty = dy == 0 ? Double.MAX_VALUE : (dy > 0 ? y + 1 - fy : fy - y) / Math.abs(dy);
        double tz = dz == 0 ? Double.MAX_VALUE : (dz > 0 ? z + 1 - fz : fz - z) / Math.abs(dz);
        while (!m_9236_().m_8055_(new net.minecraft.core.BlockPos(x, y, z)).m_280555_()) {
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1.0) return true;
            if (t == tx) { x += sx; tx += 1.0 / Math.abs(dx); }
            else if (t == ty) { y += sy; ty += 1.0 / Math.abs(dy); }
            else { z += sz; tz += 1.0 / Math.abs(dz); }
        }
        return false;
    }

    /** The swing animation other players would see; nothing to show without clients. */
    public void m_6674_(InteractionHand hand) {
    }

    /** The break animation other players would see; nothing to show without clients. */
    public void m_21190_(InteractionHand hand) {
    }

    // ---- effects

    public boolean m_7292_(MobEffectInstance instance) {
        if (!canBeAffected(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().addModifiers(this, instance.m_19564_());
            return true;
        }
        if (old.update(instance)) {
            old.m_19544_().removeModifiers(this, old.m_19564_());
            old.m_19544_().addModifiers(this, old.m_19564_());
            return true;
        }
        return false;
    }

    private boolean canBeAffected(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        if (m_6336_() == MobType.f_21641_) {
            return instance.m_19544_() != MobEffects.f_19605_ && instance.m_19544_() != MobEffects.f_19614_;
        }
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /**
     * Removal posts no MobEffectEvent, so no listener can veto it, and expiry in tickEffects also
     * goes through here, unlike Forge's Remove and Expired events.
     */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.removeModifiers(this, removed.m_19564_());
        return true;
    }

    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(effect);
        return any;
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) != instance) continue;
            if (!instance.tick(this) && activeEffects.get(instance.m_19544_()) == instance) {
                m_21195_(instance.m_19544_());
            }
        }
    }

    // ---- equipment

    // the slot an item is worn in: an armor piece's own, anything else the main hand (the stand-in has no shields or heads)
    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof ArmorItem armor ? armor.m_266204_().slot() : EquipmentSlot.MAINHAND;
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment[slot.ordinal()];
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment[slot.ordinal()] = stack;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /**
     * Fixed to the main hand, unlike the game, which returns the hand of the item being used.
     */
    public InteractionHand m_7655_() {
        return InteractionHand.MAIN_HAND;
    }

    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>(4);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.type() == EquipmentSlot.Type.ARMOR) armor.add(m_6844_(slot));
        }
        return armor;
    }

    private static final UUID WEAPON_MODIFIER = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private static final UUID WEAPON_SPEED_MODIFIER = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private static final UUID[] ARMOR_MODIFIERS = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};

    /** Applies the attribute modifiers of what is worn and held: a sword's damage and speed, armor points and toughness. */
    protected void refreshEquipmentModifiers() {
        ItemStack held = m_6844_(EquipmentSlot.MAINHAND);
        // Only swords and armor give modifiers here; any other held item, an axe or a trident
        // included, adds no damage or speed, unlike the game.
        SwordItem sword = held.m_41720_() instanceof SwordItem s ? s : null;
        setEquipmentModifier(Attributes.f_22281_, WEAPON_MODIFIER, "Weapon modifier", sword == null ? 0.0 : sword.attackDamage());
        setEquipmentModifier(Attributes.ATTACK_SPEED, WEAPON_SPEED_MODIFIER, "Weapon modifier", sword == null ? 0.0 : sword.attackSpeed());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.type() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack worn = m_6844_(slot);
            ArmorItem armor = worn.m_41720_() instanceof ArmorItem a && a.m_266204_().slot() == slot ? a : null;
            UUID id = ARMOR_MODIFIERS[slot.index()];
            setEquipmentModifier(Attributes.f_22284_, id, "Armor modifier", armor == null ? 0.0 : armor.defense());
            setEquipmentModifier(Attributes.f_22285_, id, "Armor toughness", armor == null ? 0.0 : armor.material().m_6651_());
            setEquipmentModifier(Attributes.f_22278_, id, "Armor knockback resistance", armor == null ? 0.0 : armor.material().m_6649_());
        }
    }

    private void setEquipmentModifier(Attribute attribute, UUID id, String name, double amount) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) return;
        instance.m_22120_(id);
        if (amount != 0.0) instance.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
    }

    // ---- ticking and movement

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (m_213877_()) return;
        refreshEquipmentModifiers();
        aiStep();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        if (health > m_21233_()) m_21153_(m_21233_());
        if (m_21224_() && !dead && !(this instanceof Player) && ++deathTime >= 20) {
            m_142687_(RemovalReason.KILLED);
            return;
        }
        if (lastHurtByPlayerTime > 0) --lastHurtByPlayerTime;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            m_6703_(null);
        }
        tickEffects();
    }

    protected void aiStep() {
        xxa *= 0.98F;
        zza *= 0.98F;
        if (m_21224_() || !hasAi()) {
            xxa = 0.0F;
            zza = 0.0F;
            return;
        }
        serverAiStep();
        m_7023_(new Vec3(xxa, yya, zza));
    }

    protected boolean hasAi() {
        return true;
    }

    protected void serverAiStep() {
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    /** Ground movement on the flat stand-in world: input accelerates, friction slows, no gravity. */
    public void m_7023_(Vec3 input) {
        double len = Math.sqrt(input.f_82479_ * input.f_82479_ + input.f_82480_ * input.f_82480_ + input.f_82481_ * input.f_82481_);
        if (len > 1.0E-7) {
            double scale = (len > 1.0 ? 1.0 / len : 1.0) * speed;
            double ix = input.f_82479_ * scale;
            double iz = input.f_82481_ * scale;
            double sin = Math.sin(m_146908_() * Math.PI / 180.0);
            double cos = Math.cos(m_146908_() * Math.PI / 180.0);
            Vec3 motion = m_20184_();
            m_20334_(motion.f_82479_ + ix * cos - iz * sin, motion.f_82480_, motion.f_82481_ + iz * cos + ix * sin);
        }
        Vec3 motion = m_20184_();
        if (motion.f_82479_ != 0.0 || motion.f_82480_ != 0.0 || motion.f_82481_ != 0.0) {
            m_6478_(MoverType.SELF, motion);
            double hx = motion.f_82479_ * 0.546;
            double vy = motion.f_82480_ * 0.98;
            double hz = motion.f_82481_ * 0.546;
            m_20334_(Math.abs(hx) < 0.003 ? 0.0 : hx, Math.abs(vy) < 0.003 ? 0.0 : vy, Math.abs(hz) < 0.003 ? 0.0 : hz);
        }
    }

    // ---- saving

    public void m_7380_(CompoundTag tag) {
        // Only health and absorption are written, unlike the game, so active effects, attributes
        // and combat memory are not saved.
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", absorptionAmount);
    }

    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        setAbsorptionAmount(tag.m_128457_("AbsorptionAmount"));
    }
}
