// Stand-in for Minecraft/Forge's net.minecraft.world.damagesource.DamageSource: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    // the vanilla damage type tags, for the types the stand-in creates
    private static final Set<String> BYPASSES_ARMOR = Set.of("generic", "magic", "indirect_magic", "on_fire", "wither", "fall", "generic_kill", "starve", "out_of_world");
    private static final Set<String> BYPASSES_RESISTANCE = Set.of("generic_kill", "out_of_world");
    private static final Set<String> BYPASSES_INVULNERABILITY = Set.of("generic_kill", "out_of_world");
    private static final Set<String> IS_FIRE = Set.of("on_fire", "in_fire", "lava");

    /**
     * A bare name stands in for the game's registered damage type, so any string is accepted, and
     * a name outside these sets passes none of the checks below.
     */
    private final String type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String type) {
        this(type, null, null);
    }

    public String type() {
        return type;
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public boolean bypassesArmor() {
        return BYPASSES_ARMOR.contains(type);
    }

    public boolean bypassesResistance() {
        return BYPASSES_RESISTANCE.contains(type);
    }

    public boolean bypassesInvulnerability() {
        return BYPASSES_INVULNERABILITY.contains(type);
    }

    public boolean isFire() {
        return IS_FIRE.contains(type);
    }

    public boolean bypassesEffects() {
        return type.equals("starve");
    }

    @Override
    public String toString() {
        return "DamageSource (" + type + ")";
    }
}
