// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoEntityRenderer: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Quaternionf;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.Color;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    /**
     * Unlike GeckoLib's renderer, which draws the model and runs its render layers, this stub's
     * render only applies rotations and asks for the colour between a push and a pop, so it draws
     * nothing and never uses renderLayers.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                       int packedLight) {
        poseStack.pushPose();
        applyRotations(entity, poseStack, entity.tickCount + partialTick, entityYaw, partialTick, 1f);
        getRenderColor(entity, partialTick, packedLight);
        poseStack.popPose();
    }

    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        return Color.WHITE;
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw,
                                  float partialTick, float nativeScale) {
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180f - rotationYaw)));
        if (animatable instanceof LivingEntity living && living.deathTime > 0) {
            float tipped = Math.min(1f, (living.deathTime + partialTick) / 20f) * getDeathMaxRotation(animatable);
            poseStack.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(tipped)));
        }
    }
}
