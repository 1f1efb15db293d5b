// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.GoalSelector: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (filter.test(wrapped.m_26015_()) && wrapped.isRunning()) wrapped.m_8041_();
        }
        availableGoals.removeIf(wrapped -> filter.test(wrapped.m_26015_()));
    }

    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    /** One AI tick: stop goals that cannot go on, start usable ones by priority and flags, tick the running ones. */
    public void tick() {
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning() && !wrapped.m_8045_()) wrapped.m_8041_();
        }
        lockedFlags.entrySet().removeIf(entry -> !entry.getValue().isRunning());
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            // The game also refuses to start a goal whose flags the mob has disabled, for example
            // while it is ridden or has no AI. This stub has no disabled flags.
            if (!availableGoals.contains(wrapped) || wrapped.isRunning() || !canReplaceAll(wrapped) || !wrapped.m_8036_()) continue;
            for (Goal.Flag flag : wrapped.flags()) {
                WrappedGoal previous = lockedFlags.get(flag);
                if (previous != null) previous.m_8041_();
                lockedFlags.put(flag, wrapped);
            }
            wrapped.m_8056_();
        }
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning()) wrapped.m_8037_();
        }
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.flags()) {
            WrappedGoal locked = lockedFlags.get(flag);
            if (locked != null && !locked.canBeReplacedBy(goal)) return false;
        }
        return true;
    }
}
