// Stand-in for Minecraft/Forge's net.minecraft.world.effect.MobEffectInstance: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    /** Merges a newly added instance of the same effect into this one; true if anything changed. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // A weaker instance with a longer duration is dropped here, while the game keeps it hidden
        // and restores it once this one runs out.
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (other.amplifier == this.amplifier && this.duration < other.duration) {
            this.duration = other.duration;
            changed = true;
        }
        if (other.ambient != this.ambient) {
            this.ambient = other.ambient;
            changed = true;
        }
        if (other.visible != this.visible) {
            this.visible = other.visible;
            changed = true;
        }
        if (other.showIcon != this.showIcon) {
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick of the effect on its entity; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        // The game treats a duration of -1 as infinite, but here it never counts down and reads as
        // run out at once.
        if (duration > 0) {
            if (effect.tickDue(duration, amplifier)) {
                effect.applyTick(entity, amplifier);
            }
            --duration;
        }
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
