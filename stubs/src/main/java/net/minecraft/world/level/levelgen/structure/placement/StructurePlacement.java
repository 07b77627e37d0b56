// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.placement.StructurePlacement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;

public abstract class StructurePlacement {
    public static final Codec<StructurePlacement> CODEC = Codec.STRING.dispatch(p -> "minecraft:random_spread", t -> RandomSpreadStructurePlacement.CODEC);
}
