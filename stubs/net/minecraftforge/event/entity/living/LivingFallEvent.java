// Stand-in for Minecraft/Forge's net.minecraftforge.event.entity.living.LivingFallEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

// Canceled: no fall damage.
@Cancelable
public class LivingFallEvent extends LivingEvent {
    /**
     * Forge also offers setDistance so listeners can change the fall distance; here the distance
     * is fixed once constructed.
     */
    private final float distance;
    private float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    public float getDistance() {
        return distance;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    public void setDamageMultiplier(float damageMultiplier) {
        this.damageMultiplier = damageMultiplier;
    }
}
