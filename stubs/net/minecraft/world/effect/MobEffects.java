// Stand-in for Minecraft/Forge's net.minecraft.world.effect.MobEffects: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("speed").modifier(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19597_ = new MobEffect("slowness").modifier(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /**
     * No attribute modifier is set here; the real haste adds 10% attack speed per level (multiply
     * total), and mining fatigue takes 10% away.
     */
    public static final MobEffect f_19598_ = new MobEffect("haste");
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
    public static final MobEffect f_19600_ = new MobEffect("strength").modifier(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
    public static final MobEffect f_19608_ = new MobEffect("water_breathing");
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19611_ = new MobEffect("night_vision");
    /**
     * Hunger never acts here; the real hunger adds 0.005 food exhaustion per level on every tick.
     */
    public static final MobEffect f_19612_ = new MobEffect("hunger");
    public static final MobEffect f_19613_ = new MobEffect("weakness").modifier(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION);
    /**
     * Saturation is inert here; the real saturation is instantaneous and feeds a player amplifier
     * + 1 food points on each tick it runs.
     */
    public static final MobEffect f_19618_ = new MobEffect("saturation");
    public static final MobEffect f_19619_ = new MobEffect("glowing");
    public static final MobEffect f_19621_ = new MobEffect("luck").modifier(Attributes.LUCK, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_19592_ = new MobEffect("conduit_power");
    public static final MobEffect f_19593_ = new MobEffect("dolphins_grace");
    public static final MobEffect f_19595_ = new MobEffect("hero_of_the_village");
    public static final MobEffect f_216964_ = new MobEffect("darkness");

    public static final MobEffect f_19605_ = new MobEffect("regeneration") {
        @Override
        public boolean tickDue(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public void applyTick(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
    };
    public static final MobEffect f_19614_ = new MobEffect("poison") {
        @Override
        public boolean tickDue(int duration, int amplifier) {
            int interval = 25 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public void applyTick(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
    };
    public static final MobEffect f_19615_ = new MobEffect("wither") {
        @Override
        public boolean tickDue(int duration, int amplifier) {
            int interval = 40 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public void applyTick(LivingEntity entity, int amplifier) {
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        }
    };
    public static final MobEffect f_19602_ = new MobEffect("instant_damage", true) {
        @Override
        public void applyTick(LivingEntity entity, int amplifier) {
            if (entity.m_6336_() == MobType.f_21641_) entity.m_5634_((float) Math.max(4 << amplifier, 0));
            else entity.m_6469_(entity.m_269291_().m_269425_(), (float) (6 << amplifier));
        }
    };
    public static final MobEffect f_19617_ = new MobEffect("absorption") {
        @Override
        public void addModifiers(LivingEntity entity, int amplifier) {
            super.addModifiers(entity, amplifier);
            entity.setAbsorptionAmount(entity.absorptionAmount() + (float) (4 * (amplifier + 1)));
        }

        @Override
        public void removeModifiers(LivingEntity entity, int amplifier) {
            super.removeModifiers(entity, amplifier);
            entity.setAbsorptionAmount(entity.absorptionAmount() - (float) (4 * (amplifier + 1)));
        }
    };
}
