// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
