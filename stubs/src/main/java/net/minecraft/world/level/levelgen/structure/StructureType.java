// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

public interface StructureType<S extends Structure> {
    StructureType<JigsawStructure> JIGSAW = register("jigsaw", JigsawStructure.CODEC);

    MapCodec<S> codec();

    private static <S extends Structure> StructureType<S> register(String name, MapCodec<S> codec) {
        StructureType<S> type = () -> codec;
        return Registry.register(BuiltInRegistries.STRUCTURE_TYPE, name, type);
    }
}
