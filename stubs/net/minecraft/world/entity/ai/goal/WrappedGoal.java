// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.WrappedGoal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public Goal m_26015_() {
        return goal;
    }

    public int priority() {
        return priority;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean canBeReplacedBy(WrappedGoal other) {
        return isInterruptable() && other.priority < this.priority;
    }

    @Override
    public boolean m_8036_() {
        return goal.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return goal.m_8045_();
    }

    @Override
    public boolean isInterruptable() {
        return goal.isInterruptable();
    }

    @Override
    public void m_8056_() {
        if (!running) {
            running = true;
            goal.m_8056_();
        }
    }

    @Override
    public void m_8041_() {
        if (running) {
            running = false;
            goal.m_8041_();
        }
    }

    @Override
    public void m_8037_() {
        goal.m_8037_();
    }

    /**
     * Unlike the game's wrapper, m_7021_ is not passed on here: it sets the wrapper's own flags,
     * while this reports the inner goal's.
     */
    @Override
    public EnumSet<Flag> flags() {
        return goal.flags();
    }

    @Override
    public String toString() {
        return "[" + priority + "] " + goal;
    }
}
