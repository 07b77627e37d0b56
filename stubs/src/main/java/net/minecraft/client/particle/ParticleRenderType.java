// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType: only what Faerithia calls, plain behaviour.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    PARTICLE_SHEET_TRANSLUCENT
}
