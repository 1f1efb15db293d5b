// Stand-in for Minecraft/Forge's net.minecraftforge.event.entity.living.LivingChangeTargetEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

// Canceled: the mob keeps its old target; otherwise it takes getNewTarget().
@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
        super(entity);
        this.originalTarget = originalTarget;
        this.newTarget = originalTarget;
    }

    public LivingEntity getOriginalTarget() {
        return originalTarget;
    }

    public LivingEntity getNewTarget() {
        return newTarget;
    }

    public void setNewTarget(LivingEntity newTarget) {
        this.newTarget = newTarget;
    }
}
