/*
 * Runs a timed clone that serves an owner player, built on Zombie. initClone ties it to the owner,
 * sets a 60-second real-time lifetime, sizes its stats from the owner and gives it gear. On the
 * server, each m_8119_ call removes the clone once that time has passed. Unless the persistent
 * flag "dark_knight_controlled" is set, every 20 ticks it also walks toward the owner or jumps to
 * them. While the flag is set, m_7023_ returns early and tickControlledMovement drives motion from
 * the input last stored by applyControlInput. m_6667_ reports to the owner, ends the clone in
 * DarkKnightPlayerData and sets the dark_scout cooldown to 20.
 */
package com.example.dawnsword.darkknight;

import com.example.dawnsword.items.ModItems;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DarkKnightCloneEntity extends Zombie {

    private UUID ownerUUID;
    private long cloneEndTime;

    public DarkKnightCloneEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.m_21557_(false);
        this.m_20254_(0);
    }

    /**
     * Starts from the parent's builder and overrides six base values; initClone later replaces
     * three of them with values taken from the owner.
     */
    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
            .m_22268_(Attributes.f_22276_, 40.0)
            .m_22268_(Attributes.f_22281_, 10.0)
            .m_22268_(Attributes.f_22284_, 20.0)
            .m_22268_(Attributes.f_22285_, 3.9)
            .m_22268_(Attributes.f_22279_, 0.30)
            .m_22268_(Attributes.f_22278_, 0.5);
    }

    /**
     * Lower numbers mean higher priority in each selector; the second target goal accepts any
     * Monster that is neither another clone nor a Player.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(5, new MoveTowardsTargetGoal(this, 1.0, 32.0f));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Monster.class, true,
            e -> !(e instanceof DarkKnightCloneEntity) && !(e instanceof Player)));
    }

    protected void m_8024_() {
        // 空实现，跳过父类的服务端AI步骤
    }

    /**
     * Until this runs, ownerUUID is null and cloneEndTime is 0, so the clone neither expires nor
     * follows anyone.
     */
    public void initClone(Player owner, int dkLevel) {
        this.ownerUUID = owner.m_20148_();
        // Wall-clock milliseconds, not ticks, so a world reloaded after the deadline removes the
        // clone on its first server tick.
        this.cloneEndTime = System.currentTimeMillis() + 60000L;
        // Persistent data stores the owner and end time under different keys from the
        // "CloneOwner"/"CloneEndTime" keys written by m_7380_.
        CompoundTag tag = this.getPersistentData();
        tag.m_128359_("dark_knight_clone_owner", owner.m_20148_().toString());
        tag.m_128356_("dark_knight_clone_end", this.cloneEndTime);

        // 分身血量 = 玩家最大血量 + 每10级骑士等级额外20点
        double bonusHp = (dkLevel / 10) * 20.0;
        double baseHp = owner.m_21233_();
        double totalHp = baseHp + bonusHp;
        this.m_21051_(Attributes.f_22276_).m_22100_(totalHp);
        // 攻击力和护甲值复制自玩家
        double ownerAttack = owner.m_21133_(Attributes.f_22281_);
        this.m_21051_(Attributes.f_22281_).m_22100_(ownerAttack);
        double ownerArmor = owner.m_21133_(Attributes.f_22284_);
        this.m_21051_(Attributes.f_22284_).m_22100_(ownerArmor);
        this.m_21153_((float) totalHp);

        // 穿戴黑暗骑士套装与腐化之剑，死亡时不掉落
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.DARK_KNIGHT_HELMET.get()));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.DARK_KNIGHT_CHESTPLATE.get()));
        this.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.DARK_KNIGHT_LEGGINGS.get()));
        this.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.DARK_KNIGHT_BOOTS.get()));
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.CORRUPTED_SWORD.get()));
        for (EquipmentSlot slot : EquipmentSlot.values()) this.m_21409_(slot, 0.0f);

        // The second effect lasts 1200 ticks, which at 20 ticks per second matches the 60-second
        // lifetime.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 1200, 0, false, false));
        this.m_6593_(Component.m_237113_("§5§l[分身]"));
        this.m_20340_(true);
        this.m_5825_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) return;

        // 持续时间到期 → 移除并通知主人
        if (System.currentTimeMillis() >= this.cloneEndTime && this.cloneEndTime > 0) {
            this.m_146870_();
            notifyOwner("§7分身持续时间结束，已消失。");
            return;
        }

        // 被控制时不走正常跟随逻辑
        // 每20tick更新一次跟随玩家
        if (this.f_19797_ % 20 == 0 && !getPersistentData().m_128471_("dark_knight_controlled")) {
            Player owner = this.getOwnerPlayer();
            if (owner != null) {
                double dist = this.m_20270_(owner);
                if (dist > 8.0 && dist < 128.0) {
                    this.m_21566_().m_6849_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 1.2);
                } else if (dist >= 128.0) {
                    this.m_6021_(owner.m_20185_() + 1.0, owner.m_20186_(), owner.m_20189_() + 1.0);
                }
            }
        }
    }

    public boolean m_6060_() { return false; }
    public boolean m_6149_() { return false; }
    /**
     * Cooldown changes apply only when the owner is found as a ServerPlayer; with the owner
     * absent, only the removal stands and no data is saved.
     */
    @Override public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        notifyOwner("§c分身已被击败！腐败侦查冷却重置为20秒。");
        Player owner = this.getOwnerPlayer();
        if (owner instanceof ServerPlayer sp) {
            DarkKnightPlayerData data = DarkKnightPlayerData.get(sp);
            data.endClone();
            data.setSkillCooldown("dark_scout", 20);
            DarkKnightPlayerData.save(sp, data);
        }
    }

    public UUID getOwnerUUID() { return this.ownerUUID; }
    public long getCloneEndTime() { return this.cloneEndTime; }

    @Nullable
    public Player getOwnerPlayer() {
        // Returns null when no owner is set, when the level is not a ServerLevel, or when the
        // lookup finds no player.
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel sl) {
            return sl.m_46003_(this.ownerUUID);
        }
        return null;
    }

    private void notifyOwner(String message) {
        Player owner = getOwnerPlayer();
        if (owner instanceof ServerPlayer sp) {
            sp.m_213846_(Component.m_237113_(message));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) tag.m_128359_("CloneOwner", this.ownerUUID.toString());
        tag.m_128356_("CloneEndTime", this.cloneEndTime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("CloneOwner")) {
            // A malformed stored string leaves ownerUUID null, which turns off following and owner
            // messages.
            try { this.ownerUUID = UUID.fromString(tag.m_128461_("CloneOwner")); }
            catch (IllegalArgumentException e) { this.ownerUUID = null; }
        }
        // A stored end time of 0 keeps expiry off, as in m_8119_.
        this.cloneEndTime = tag.m_128454_("CloneEndTime");
    }

    /** 免疫来自玩家（含玩家发射的投射物）以及无来源实体的伤害 */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof Player) return false;
        Entity directSource = source.m_7640_();
        if (directSource instanceof Projectile p
                && p.m_19749_() instanceof Player) return false;
        if (sourceEntity == null && directSource == null) return false;
        return super.m_6469_(source, amount);
    }

    /** 不可被玩家拴住 */
    public boolean m_6573_(Player player) {
        return false;
    }

    // ── 客户端控制状态 ──────────────────────────────

    // 控制输入缓存
    private float ctrlForward = 0, ctrlStrafe = 0;
    private float ctrlYRot = 0, ctrlXRot = 0;
    private boolean ctrlJump = false, ctrlSneak = false, ctrlFlying = false;

    /**
     * 更新控制输入
     */
    public void applyControlInput(float forward, float strafe,
                                   float yRot, float xRot,
                                   boolean jump, boolean sneak, boolean flying) {
        // Values are stored unchecked; the magnitude of forward and strafe does not matter,
        // because tickControlledMovement normalises their direction.
        this.ctrlForward = forward;
        this.ctrlStrafe  = strafe;
        this.ctrlYRot    = yRot;
        this.ctrlXRot    = xRot;
        this.ctrlJump    = jump;
        this.ctrlSneak   = sneak;
        this.ctrlFlying  = flying;
    }

    /**
     * 直接处理分身的移动，绕过 MoveControl
     */
    public void tickControlledMovement() {
        if (!m_6084_()) return;

        // 朝向与控制输入的视角一致
        this.m_146922_(ctrlYRot);
        this.m_146926_(ctrlXRot);

        // 移动速度 = 基础移动速度 × 2.5
        float baseSpeed = (float) this.m_21133_(Attributes.f_22279_);
        float moveSpeed = baseSpeed * 2.5f;

        // 纯WASD移动（忽略视角俯仰角），角度转弧度
        float yaw = ctrlYRot * 0.017453292f;
        double dx = -Math.sin(yaw) * ctrlForward + Math.cos(yaw) * ctrlStrafe;
        double dz =  Math.cos(yaw) * ctrlForward + Math.sin(yaw) * ctrlStrafe;

        // Normalising keeps diagonals from being faster: input (1,1) gives hLen √2, and each
        // component becomes moveSpeed/√2; with the builder's 0.30 speed, moveSpeed is 0.75.
        double hLen = Math.sqrt(dx * dx + dz * dz);
        if (hLen > 0.001) {
            dx = (dx / hLen) * moveSpeed;
            dz = (dz / hLen) * moveSpeed;
        } else {
            dx = 0; dz = 0;
        }

        // 上下飞行（仅Y轴）
        this.m_20242_(true);
        double dy = 0;
        if (ctrlJump)  dy =  moveSpeed;
        // Sneak is checked after jump, so pressing both moves the clone down.
        if (ctrlSneak) dy = -moveSpeed;

        // Velocity is replaced rather than added to, so no momentum carries between calls and
        // releasing all keys stops the clone at once.
        this.m_20334_(dx, dy, dz);

        this.m_6478_(MoverType.SELF, this.m_20184_());

        if (hLen > 0.001) {
            this.f_19787_ += moveSpeed;
            this.f_19867_  = this.f_19787_;
        }
    }

    /**
     * 重写 travel()：被控制时完全跳过原版 AI travel，
     * 改由 tickControlledMovement() 手动驱动移动
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (getPersistentData().m_128471_("dark_knight_controlled")) {
            // 被控制时由 tickControlledMovement 处理，跳过 AI
            return;
        }
        // Runs on each uncontrolled call, undoing the true set by tickControlledMovement.
        this.m_20242_(false);
        super.m_7023_(travelVector);
    }

    // 客户端是否正在控制分身
    public static boolean clientControlActive = false;

    /**
     * 重写 lerpTo：屏蔽客户端插值，防止服务端旧位置覆盖控制位置
     */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot,
                        int lerpSteps, boolean teleport) {
        // clientControlActive is static and shared by every clone, so while it is true all clones
        // ignore these updates, not just the one being controlled.
        boolean controlled = getPersistentData().m_128471_("dark_knight_controlled");
        // 被控制时（或客户端控制活跃时）屏蔽所有服务端 lerpTo
        if (controlled || clientControlActive) return;
        super.m_6453_(x, y, z, yRot, xRot, lerpSteps, teleport);
    }

}
