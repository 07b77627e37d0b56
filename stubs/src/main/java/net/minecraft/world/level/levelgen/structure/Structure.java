// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec().dispatch(Structure::type, StructureType::codec);
    public static final Codec<Holder<Structure>> CODEC = RegistryFileCodec.create(Registries.STRUCTURE, DIRECT_CODEC);
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /**
     * Unlike Minecraft, these settings carry no spawn_overrides map, so the codec neither reads
     * nor writes that field.
     */
    public record StructureSettings(HolderSet<Biome> biomes, GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biomes").forGetter(StructureSettings::biomes),
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));

        public static class Builder {
            private final HolderSet<Biome> biomes;
            private GenerationStep.Decoration step = GenerationStep.Decoration.SURFACE_STRUCTURES;
            private TerrainAdjustment terrainAdaptation = TerrainAdjustment.NONE;

            public Builder(HolderSet<Biome> biomes) {
                this.biomes = biomes;
            }

            public Builder generationStep(GenerationStep.Decoration step) {
                this.step = step;
                return this;
            }

            public Builder terrainAdapation(TerrainAdjustment terrainAdaptation) {
                this.terrainAdaptation = terrainAdaptation;
                return this;
            }

            public StructureSettings build() {
                return new StructureSettings(biomes, step, terrainAdaptation);
            }
        }
    }

    /**
     * Minecraft's context also carries registry access, a biome source and a biome predicate, and
     * its random is a WorldgenRandom; this stub has none of these, so no biome check can run here.
     */
    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, RandomSource random, long seed,
                                    ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
    }

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this(position, Either.left(generator));
        }

        public StructurePiecesBuilder getPiecesBuilder() {
            return generator.map(consumer -> {
                StructurePiecesBuilder builder = new StructurePiecesBuilder();
                consumer.accept(builder);
                return builder;
            }, builder -> builder);
        }
    }
}
