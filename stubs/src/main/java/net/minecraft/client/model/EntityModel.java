// Stand-in for Minecraft's net.minecraft.client.model.EntityModel: only what Faerithia calls, plain behaviour.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public float attackTime;
    public boolean riding;
    public boolean young = true;

    public void copyPropertiesTo(EntityModel<T> other) {
        other.attackTime = attackTime;
        other.riding = riding;
        other.young = young;
    }

    /**
     * Draws nothing here; in Minecraft this method is abstract and each model renders its own
     * parts.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
    }
}
