// Stand-in for Minecraft's net.minecraft.world.item.UseAnim: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR
}
