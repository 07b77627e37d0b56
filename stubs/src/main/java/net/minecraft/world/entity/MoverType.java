// Stand-in for Minecraft's net.minecraft.world.entity.MoverType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
