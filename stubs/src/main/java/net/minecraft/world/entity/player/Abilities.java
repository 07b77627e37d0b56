// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild;
}
