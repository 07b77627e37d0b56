// Stand-in for NeoForge's net.neoforged.neoforge.client.model.generators.BlockStateProvider: blockstates plus their block and item models.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput.PathProvider path;
    private final ModelProvider blockModels;
    private final ItemModelProvider itemModels;
    private final Map<Block, VariantBlockStateBuilder> registeredBlocks = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.path = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        this.blockModels = new ModelProvider(output, modid, "block", existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
        this.itemModels = new ItemModelProvider(output, modid, existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        // NeoForge clears earlier models and blockstates before this call; here a second run keeps
        // what the first one registered.
        registerStatesAndModels();
        blockModels.write(output);
        itemModels.write(output);
        registeredBlocks.forEach((block, states) ->
                DataProvider.saveStable(output, states.toJson(), path.json(BuiltInRegistries.BLOCK.getKey(block))));
        // The futures from saveStable are dropped, so this can complete before the files are
        // written; NeoForge waits on all of them.
        return CompletableFuture.completedFuture(null);
    }

    public ModelProvider models() {
        return blockModels;
    }

    public ItemModelProvider itemModels() {
        return itemModels;
    }

    public ResourceLocation modLoc(String path) {
        return blockModels.modLoc(path);
    }

    public ResourceLocation mcLoc(String path) {
        return blockModels.mcLoc(path);
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        return registeredBlocks.computeIfAbsent(block, VariantBlockStateBuilder::new);
    }

    public ResourceLocation blockTexture(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block).withPrefix("block/");
    }

    private static String name(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block).toString();
    }

    private static ConfiguredModel[] one(ModelFile model, int x, int y, boolean uvLock) {
        return new ConfiguredModel[] {new ConfiguredModel(model, x, y, uvLock)};
    }

    // Y rotation that turns a model facing north to the given facing.
    private static int fromNorth(Direction facing) {
        return ((int) facing.toYRot() + 180) % 360;
    }

    public ModelFile cubeAll(Block block) {
        return models().cubeAll(name(block), blockTexture(block));
    }

    public void simpleBlock(Block block, ModelFile model) {
        getVariantBuilder(block).partialState().addModels(new ConfiguredModel(model));
    }

    public void simpleBlockItem(Block block, ModelFile model) {
        itemModels.getBuilder(name(block)).parent(model);
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
        simpleBlock(block, model);
        simpleBlockItem(block, model);
    }

    public void horizontalBlock(Block block, ModelFile model) {
        getVariantBuilder(block).forAllStates(state -> one(model, 0, fromNorth(state.getValue(BlockStateProperties.HORIZONTAL_FACING)), false));
    }

    public void logBlock(RotatedPillarBlock block) {
        ResourceLocation side = blockTexture(block);
        ResourceLocation end = side.withPath(side.getPath() + "_top");
        ModelFile vertical = models().textured(name(block), "block/cube_column", "side,end", side, end);
        ModelFile horizontal = models().textured(name(block) + "_horizontal", "block/cube_column_horizontal", "side,end", side, end);
        getVariantBuilder(block).forAllStates(state -> switch (state.getValue(RotatedPillarBlock.AXIS)) {
            case Y -> one(vertical, 0, 0, false);
            case Z -> one(horizontal, 90, 0, false);
            case X -> one(horizontal, 90, 90, false);
        });
    }

    public void stairsBlock(StairBlock block, ResourceLocation texture) {
        String n = name(block);
        ModelFile straight = models().textured(n, "block/stairs", "side,bottom,top", texture, texture, texture);
        ModelFile inner = models().textured(n + "_inner", "block/inner_stairs", "side,bottom,top", texture, texture, texture);
        ModelFile outer = models().textured(n + "_outer", "block/outer_stairs", "side,bottom,top", texture, texture, texture);
        getVariantBuilder(block).forAllStatesExcept(state -> {
            StairsShape shape = state.getValue(StairBlock.SHAPE);
            boolean top = state.getValue(StairBlock.HALF) == Half.TOP;
            boolean left = shape == StairsShape.INNER_LEFT || shape == StairsShape.OUTER_LEFT;
            // stair models face east; a left corner turns back a quarter, an upside-down corner turns on a quarter
            int y = (fromNorth(state.getValue(StairBlock.FACING)) + 270 + (left ? 270 : 0)
                    + (top && shape != StairsShape.STRAIGHT ? 90 : 0)) % 360;
            ModelFile model = shape == StairsShape.STRAIGHT ? straight
                    : shape == StairsShape.INNER_LEFT || shape == StairsShape.INNER_RIGHT ? inner : outer;
            return one(model, top ? 180 : 0, y, top || y != 0);
        }, "waterlogged");
    }

    public void slabBlock(SlabBlock block, ResourceLocation doubleSlab, ResourceLocation texture) {
        String n = name(block);
        ModelFile bottom = models().textured(n, "block/slab", "side,bottom,top", texture, texture, texture);
        ModelFile top = models().textured(n + "_top", "block/slab_top", "side,bottom,top", texture, texture, texture);
        ModelFile full = models().getExistingFile(doubleSlab);
        getVariantBuilder(block).forAllStatesExcept(state -> one(switch (state.getValue(SlabBlock.TYPE)) {
            case TOP -> top;
            case DOUBLE -> full;
            case BOTTOM -> bottom;
        }, 0, 0, false), "waterlogged");
    }
}
