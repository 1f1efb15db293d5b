/*
 * Draws Dawn Knight armor on a villager by rendering two humanoid models built from the supplied
 * EntityModelSet. Each render call first asks DawnKnightVillagerRenderer.isWearingDawnKnight
 * whether to draw at all. It then walks the armor slots, and each slot holding a
 * DawnKnightArmorItem is drawn on a model picked by slot, with one of two fixed textures. Both
 * models are shared by every slot and every villager, so their part visibility is reset before
 * each draw.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.armor.DawnKnightArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 村民盔甲层 — 在村民身上绘制其穿戴的逐光(黎明骑士)盔甲
 */
@OnlyIn(Dist.CLIENT)
public class VillagerArmorLayer extends RenderLayer<Villager, VillagerModel<Villager>> {

    /**
     * Texture for head, chest and feet pieces; LAYER_2 is used only for leggings.
     */
    private static final ResourceLocation LAYER_1 =
            new ResourceLocation("dawnsword", "textures/models/armor/dawn_knight_layer_1.png");
    private static final ResourceLocation LAYER_2 =
            new ResourceLocation("dawnsword", "textures/models/armor/dawn_knight_layer_2.png");

    /**
     * Loop order is draw order, and only these four slots are ever read, so held items never pass
     * through this layer.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    // 护腿用内层模型，其余部位用外层模型（与玩家盔甲层一致）
    private final HumanoidModel<Villager> innerModel;
    private final HumanoidModel<Villager> outerModel;

    public VillagerArmorLayer(RenderLayerParent<Villager, VillagerModel<Villager>> parent, EntityModelSet models) {
        super(parent);
        // Wrapping the baked parts in HumanoidModel provides the part fields that
        // setPartVisibility switches on and off.
        this.innerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171226_));
        this.outerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171227_));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Villager villager,
                        float limbSwing, float limbSwingAmount, float partialTick,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // When this gate answers false, nothing is drawn, even for slots that hold Dawn Knight
        // armor.
        if (!DawnKnightVillagerRenderer.isWearingDawnKnight(villager)) return;

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = villager.m_6844_(slot);
            // An empty slot or any other item fails the instanceof test and is skipped.
            if (!(armor.m_41720_() instanceof DawnKnightArmorItem)) continue;

            boolean legs = slot == EquipmentSlot.LEGS;
            HumanoidModel<Villager> model = legs ? innerModel : outerModel;
            // Must run before drawing: the shared model still shows the previous slot's parts,
            // e.g. CHEST's three, which would be drawn again with this slot's texture.
            setPartVisibility(model, slot);
            model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110431_(legs ? LAYER_2 : LAYER_1)),
                    packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    // 只显示该部位盔甲覆盖的模型部件
    private static void setPartVisibility(HumanoidModel<Villager> model, EquipmentSlot slot) {
        // Hides every part so that only the parts switched on below are drawn.
        model.m_8009_(false);
        switch (slot) {
            case HEAD -> {
                model.f_102808_.f_104207_ = true;
                model.f_102809_.f_104207_ = true;
            }
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
            }
            // LEGS also shows f_102810_, which CHEST uses too, so leggings cover that part as
            // well.
            case LEGS -> {
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            // Unreachable from the render loop, whose slots are only the four above; any other
            // slot would leave every part hidden.
            default -> {
            }
        }
    }
}
