// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class HumanoidArmorLayer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.HumanoidModel<T>, A extends net.minecraft.client.model.HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel;
    private final A outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        piece(poseStack, buffers, entity, EquipmentSlot.CHEST, packedLight, outerModel);
        piece(poseStack, buffers, entity, EquipmentSlot.LEGS, packedLight, innerModel);
        piece(poseStack, buffers, entity, EquipmentSlot.FEET, packedLight, outerModel);
        piece(poseStack, buffers, entity, EquipmentSlot.HEAD, packedLight, outerModel);
    }

    // a worn armor piece, leggings on the inner model with layer 2 of the material's texture, the rest on the outer one
    private void piece(PoseStack poseStack, MultiBufferSource buffers, T entity, EquipmentSlot slot, int light, A model) {
        ItemStack stack = entity.m_6844_(slot);
        if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_266204_().slot() != slot) return;
        boolean inner = slot == EquipmentSlot.LEGS;
        String name = armor.material().m_6082_();
        String domain = "minecraft";
        int colon = name.indexOf(':');
        if (colon != -1) {
            domain = name.substring(0, colon);
            name = name.substring(colon + 1);
        }
        ResourceLocation texture = new ResourceLocation(domain, "textures/models/armor/" + name + "_layer_" + (inner ? 2 : 1) + ".png");
        // The model is drawn as it stands. Minecraft first copies the parent model's pose into it
        // and hides the parts the slot does not cover. It also adds dye tint, trims and
        // enchantment glint.
        model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110431_(texture)), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
