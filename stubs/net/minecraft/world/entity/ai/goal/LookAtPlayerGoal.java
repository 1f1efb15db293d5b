// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The game's goal takes this 0.02 chance as an optional constructor argument; this stub
        // always uses 0.02.
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        if (mob.m_5448_() != null) lookAt = mob.m_5448_();
        else {
            lookAt = null;
            double best = lookDistance * lookDistance;
            for (LivingEntity e : mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(lookDistance))) {
                double d = mob.m_20280_(e);
                if (e != mob && d <= best) {
                    best = d;
                    lookAt = e;
                }
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void m_8056_() {
        lookTime = 40 + mob.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        if (lookAt.m_6084_()) mob.m_21563_().m_148051_(lookAt);
        --lookTime;
    }
}
