// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.JigsawJunction: the joint
// between two jigsaw pieces that a piece keeps; the stand-in places no jigsaw, so none is ever made.
package net.minecraft.world.level.levelgen.structure.pools;

public final class JigsawJunction {
}
