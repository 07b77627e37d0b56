// Stand-in for Minecraft's net.minecraft.world.entity.animal.FlyingAnimal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean isFlying();
}
