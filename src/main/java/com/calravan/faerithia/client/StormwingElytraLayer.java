package com.calravan.faerithia.client;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModGear;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws the Stormwing Elytra on the back of an entity wearing it in the chest slot: the vanilla
 * elytra model, posed like the vanilla wings, under the Stormwing's own texture.
 */
public class StormwingElytraLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private static final ResourceLocation TEXTURE = Faerithia.id("textures/entity/stormwing_elytra.png");
    private final ElytraModel<T> model;

    public StormwingElytraLayer(RenderLayerParent<T, M> parent, EntityModelSet models) {
        super(parent);
        model = new ElytraModel<>(models.bakeLayer(ModelLayers.ELYTRA));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.getItemBySlot(EquipmentSlot.CHEST).is(ModGear.STORMWING_ELYTRA.get())) return;
        poseStack.pushPose();
        // Slightly behind the body, so the wings sit on the back instead of inside it.
        poseStack.translate(0.0F, 0.0F, 0.125F);
        // Takes over the parent's baby and riding state, so the wings scale with the body.
        getParentModel().copyPropertiesTo(model);
        model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        model.renderToBuffer(poseStack, buffers.getBuffer(RenderType.armorCutoutNoCull(TEXTURE)),
                packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
