// Stand-in for Minecraft's net.minecraft.client.model.ElytraModel: only what Faerithia calls, plain behaviour.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class ElytraModel<T extends LivingEntity> extends EntityModel<T> {
    public ElytraModel(ModelPart root) {
    }

    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
    }
}
