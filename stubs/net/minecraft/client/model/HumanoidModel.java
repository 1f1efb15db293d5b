// Stand-in for Minecraft/Forge's net.minecraft.client.model.HumanoidModel: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model;

import java.util.StringJoiner;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Makes its seven parts fresh, carrying only the root's layer, where Minecraft looks each up among
 * the root's children; toString lists the visible parts.
 */
public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {
    private static final String[] PART_NAMES = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};

    public final ModelPart f_102808_ = new ModelPart(root.layer);
    public final ModelPart f_102809_ = new ModelPart(root.layer);
    public final ModelPart f_102810_ = new ModelPart(root.layer);
    public final ModelPart f_102811_ = new ModelPart(root.layer);
    public final ModelPart f_102812_ = new ModelPart(root.layer);
    public final ModelPart f_102813_ = new ModelPart(root.layer);
    public final ModelPart f_102814_ = new ModelPart(root.layer);

    public HumanoidModel(ModelPart root) {
        super(root);
    }

    public void m_8009_(boolean visible) {
        for (ModelPart part : parts()) part.f_104207_ = visible;
    }

    private ModelPart[] parts() {
        return new ModelPart[] {f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_};
    }

    // the drawn model with its visible parts
    @Override
    public String toString() {
        StringJoiner shown = new StringJoiner(",", "{", "}");
        ModelPart[] parts = parts();
        for (int i = 0; i < parts.length; i++) if (parts[i].f_104207_) shown.add(PART_NAMES[i]);
        return super.toString() + shown;
    }
}
