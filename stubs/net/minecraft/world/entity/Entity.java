// Stand-in for Minecraft/Forge's net.minecraft.world.entity.Entity: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private final Level level;
    /**
     * The id stays 0 until setId is called, whereas in the game every new entity gets the next
     * number from a shared counter when it is constructed.
     */
    private int id;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    private Vec3 deltaMovement = new Vec3(0.0, 0.0, 0.0);
    public float f_19787_;
    public float f_19867_;
    public int f_19797_;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new LinkedHashSet<>();
    private int remainingFireTicks;
    private boolean noGravity;
    protected boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private Component customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    // ---- identity and level

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public RandomSource m_217043_() {
        return level.m_213780_();
    }

    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    // ---- names

    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type.m_20675_());
    }

    public Component m_5446_() {
        // This returns the bare name, whereas the game formats the display name with the entity's
        // team and adds hover and insertion styling.
        return m_7755_();
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public Component customName() {
        return customName;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean customNameVisible() {
        return customNameVisible;
    }

    // ---- position, size, rotation, movement

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_20359_(Entity other) {
        m_7678_(other.x, other.y, other.z, other.yRot, other.xRot);
    }

    /** Client-side interpolation target; without a client to interpolate it is reached at once. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public float m_20205_() {
        return type.width();
    }

    public float m_20206_() {
        return type.height();
    }

    public float eyeHeight() {
        return m_20206_() * 0.85F;
    }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public Vec3 m_20299_(float partialTick) {
        double ex = f_19854_ + (x - f_19854_) * partialTick;
        double ey = f_19855_ + (y - f_19855_) * partialTick;
        double ez = f_19856_ + (z - f_19856_) * partialTick;
        return new Vec3(ex, ey + eyeHeight(), ez);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20334_(double dx, double dy, double dz) {
        this.deltaMovement = new Vec3(dx, dy, dz);
    }

    /** Moves by the given offset; the stand-in world has no blocks to collide with. */
    public void m_6478_(MoverType type, Vec3 movement) {
        double dx = movement.f_82479_;
        double dy = movement.f_82480_;
        double dz = movement.f_82481_;
        m_6034_(x + dx, y + dy, z + dz);
        f_19787_ += (float) Math.sqrt(dx * dx + dz * dz) * 0.6F;
        f_19867_ += (float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 0.6F;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_20142_() {
        // This stub has no setter for sprinting, so this is always false, whereas the game reads a
        // shared flag that sprinting players set.
        return sprinting;
    }

    // ---- fire, damage, sounds, drops

    public boolean m_5825_() {
        return type.fireImmune();
    }

    /**
     * The game first shortens the burn time of a living entity by its fire-protection armour
     * enchantment. This stub skips that step and compares the full seconds times 20.
     */
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public boolean m_6060_() {
        return !m_5825_() && remainingFireTicks > 0;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // The game also lets a creative-mode player hurt an invulnerable entity, and it makes
        // types that are tagged as immune to fall damage immune here as well. This stub has
        // neither rule.
        return m_213877_() || invulnerable && !source.bypassesInvulnerability() || source.isFire() && m_5825_();
    }

    /** A plain entity takes no damage; living entities override this. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public SoundSource soundSource() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // The game plays nothing when the entity is silent. This stub has no silent flag, so the
        // sound is always passed on to the level.
        level.m_6263_(null, x, y, z, sound, soundSource(), volume, pitch);
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setPickUpDelay(10);
        level.m_7967_(item);
        return item;
    }

    // ---- ticking and removal

    public void m_8119_() {
        baseTick();
    }

    protected void baseTick() {
        f_19797_++;
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (remainingFireTicks > 0) {
            if (m_5825_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                --remainingFireTicks;
            }
        }
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
