// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: only what Faerithia calls, plain behaviour.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        return new ModelPart();
    }
}
