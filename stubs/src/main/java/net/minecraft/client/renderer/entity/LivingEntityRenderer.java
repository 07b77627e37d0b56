// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();
    protected M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, float shadowRadius) {
        super(context);
        this.shadowRadius = shadowRadius;
    }

    public M getParentModel() {
        return model;
    }

    /**
     * Only the layers are run here, with limb swing and swing amount fixed at 0; Minecraft first
     * poses and draws the model, then passes real walk animation values to each layer.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                       int packedLight) {
        float netHeadYaw = entity.yHeadRot - entity.yBodyRot;
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffers, packedLight, entity, 0f, 0f, partialTick, entity.tickCount + partialTick,
                    netHeadYaw, entity.getXRot());
        }
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }
}
