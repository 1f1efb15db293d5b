// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.Goal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return m_8036_();
    }

    public boolean isInterruptable() {
        return true;
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> flagSet) {
        flags.clear();
        flags.addAll(flagSet);
    }

    public EnumSet<Flag> flags() {
        return flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
