// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.FloatGoal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Keeps a mob swimming up in water; the stand-in world has no fluids, so it never starts. */
public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
