// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.structures.JigsawStructure: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawStructure extends Structure {
    public static final DimensionPadding DEFAULT_DIMENSION_PADDING = DimensionPadding.ZERO;
    public static final LiquidSettings DEFAULT_LIQUID_SETTINGS = LiquidSettings.APPLY_WATERLOGGING;
    /**
     * Unlike Minecraft, no pool_aliases field is read, so every decoded structure gets an empty
     * alias list, and no bounds are checked on size or max_distance_from_center.
     */
    public static final MapCodec<JigsawStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter(s -> s.startJigsawName),
            Codec.INT.fieldOf("size").forGetter(s -> s.maxDepth),
            HeightProvider.CODEC.fieldOf("start_height").forGetter(s -> s.startHeight),
            Codec.BOOL.fieldOf("use_expansion_hack").forGetter(s -> s.useExpansionHack),
            Codec.STRING.xmap(Heightmap.Types::valueOf, Heightmap.Types::name).optionalFieldOf("project_start_to_heightmap")
                    .forGetter(s -> s.projectStartToHeightmap),
            Codec.INT.fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter),
            DimensionPadding.CODEC.optionalFieldOf("dimension_padding", DEFAULT_DIMENSION_PADDING).forGetter(s -> s.dimensionPadding),
            LiquidSettings.CODEC.optionalFieldOf("liquid_settings", DEFAULT_LIQUID_SETTINGS).forGetter(s -> s.liquidSettings)
    ).apply(i, (settings, pool, name, size, height, hack, heightmap, distance, padding, liquid) ->
            new JigsawStructure(settings, pool, name, size, height, hack, heightmap, distance, List.of(), padding, liquid)));
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    private final int maxDepth;
    private final HeightProvider startHeight;
    private final boolean useExpansionHack;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final DimensionPadding dimensionPadding;
    private final LiquidSettings liquidSettings;

    public JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName,
                           int maxDepth, HeightProvider startHeight, boolean useExpansionHack,
                           Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter,
                           List<PoolAliasBinding> poolAliases, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        super(settings);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.maxDepth = maxDepth;
        this.startHeight = startHeight;
        this.useExpansionHack = useExpansionHack;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.dimensionPadding = dimensionPadding;
        this.liquidSettings = liquidSettings;
    }

    public JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int maxDepth,
                           HeightProvider startHeight, boolean useExpansionHack, Heightmap.Types projectStartToHeightmap) {
        this(settings, startPool, Optional.empty(), maxDepth, startHeight, useExpansionHack, Optional.of(projectStartToHeightmap),
                80, List.of(), DEFAULT_DIMENSION_PADDING, DEFAULT_LIQUID_SETTINGS);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        int y = startHeight.sample(context.random(), context.heightAccessor().getMinBuildHeight(), context.heightAccessor().getHeight());
        // PoolAliasLookup.EMPTY is passed whatever aliases were given; Minecraft builds the lookup
        // from the structure's aliases, the start position and the world seed.
        return JigsawPlacement.addPieces(context, startPool, startJigsawName, maxDepth, new BlockPos(chunk.getMinBlockX(), y, chunk.getMinBlockZ()),
                useExpansionHack, projectStartToHeightmap, maxDistanceFromCenter, PoolAliasLookup.EMPTY, dimensionPadding, liquidSettings);
    }

    @Override
    public StructureType<?> type() {
        return StructureType.JIGSAW;
    }
}
