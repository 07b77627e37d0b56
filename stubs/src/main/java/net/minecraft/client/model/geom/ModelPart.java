// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: only what Faerithia calls, plain behaviour.
package net.minecraft.client.model.geom;

public final class ModelPart {
}
