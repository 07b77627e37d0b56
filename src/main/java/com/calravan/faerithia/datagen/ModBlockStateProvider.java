/*
 * Generates blockstate, block model and item model files for the "faerithia" namespace.
 * registerStatesAndModels passes the CUBES, CROSSES and TROPHIES groups through shared helpers. It
 * then handles blocks needing custom variants: the berry bush by age, the glow lily with random
 * yaw, three portals by axis, the gem socket by LIT, plus logs, leaves, stairs and slabs. Helpers
 * that build an item from models().getExistingFile depend on the call just before them having
 * already generated a block model of that name, so that step order must stay.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.block.CorruptedPortalBlock;
import com.calravan.faerithia.block.EmpyreanPortalBlock;
import com.calravan.faerithia.block.GemSocketBlock;
import com.calravan.faerithia.block.RiftGateBlock;
import com.calravan.faerithia.block.TrophyBlock;
import com.calravan.faerithia.registry.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredBlock;

public class ModBlockStateProvider extends BlockStateProvider {

    public ModBlockStateProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "faerithia", existingFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        ModBlocks.CUBES.forEach(this::simpleCube);
        ModBlocks.CROSSES.forEach(this::cross);
        ModBlocks.TROPHIES.forEach(this::trophy);

        // One cross model is made per AGE value and named by it, so age 2 uses
        // glowberry_bush_stage2 and a texture is needed for each of ages 0 to 3.
        getVariantBuilder(ModBlocks.GLOWBERRY_BUSH.get()).forAllStates(state -> {
            int age = state.getValue(SweetBerryBushBlock.AGE);
            return ConfiguredModel.builder()
                    .modelFile(models().cross("glowberry_bush_stage" + age,
                                    modLoc("block/glowberry_bush_stage" + age))
                            .renderType("cutout"))
                    .build();
        });

        // The updraft model has no parent and no elements, only a particle texture taken from
        // vanilla white wool, so the block draws no geometry.
        simpleBlock(ModBlocks.UPDRAFT.get(), models().getBuilder("updraft")
                .texture("particle", mcLoc("block/white_wool")));

        log(ModBlocks.GLOWBLOOM_LOG);
        leaves(ModBlocks.GLOWBLOOM_LEAVES);
        riftGate();

        empyrean();

        log(ModBlocks.EMBERWOOD_LOG);
        leaves(ModBlocks.EMBERWOOD_LEAVES);

        log(ModBlocks.WILLOW_LOG);
        leaves(ModBlocks.WILLOW_LEAVES);

        ModelFile lily = models().withExistingParent("glow_lily", mcLoc("block/lily_pad"))
                .texture("texture", modLoc("block/glow_lily"))
                .texture("particle", modLoc("block/glow_lily"))
                .renderType("cutout");
        // All four models sit on one partial state with no properties set, so every state picks
        // among them at random. Each placed lily therefore gets a yaw of 0, 90, 180 or 270
        // degrees.
        getVariantBuilder(ModBlocks.GLOW_LILY.get()).partialState().addModels(
                new ConfiguredModel(lily),
                new ConfiguredModel(lily, 0, 90, false),
                new ConfiguredModel(lily, 0, 180, false),
                new ConfiguredModel(lily, 0, 270, false));
        // The lily's item is a flat sprite of the same texture, not the lily pad shape.
        itemModels().withExistingParent("glow_lily", mcLoc("item/generated"))
                .texture("layer0", modLoc("block/glow_lily"));

        stairs(ModBlocks.GLOWBLOOM_STAIRS, ModBlocks.GLOWBLOOM_PLANKS);
        slab(ModBlocks.GLOWBLOOM_SLAB, ModBlocks.GLOWBLOOM_PLANKS);
        stairs(ModBlocks.RUNESTONE_BRICK_STAIRS, ModBlocks.RUNESTONE_BRICKS);
        slab(ModBlocks.RUNESTONE_BRICK_SLAB, ModBlocks.RUNESTONE_BRICKS);
    }

    /**
     * The stair faces take the full block's texture, for example block/glowbloom_planks. The item
     * then points at block/<stair id>, the model stairsBlock has just written.
     */
    private void stairs(DeferredBlock<StairBlock> block, DeferredBlock<? extends Block> full) {
        stairsBlock(block.get(), blockTexture(full.get()));
        simpleBlockItem(block.get(), models().getExistingFile(modLoc("block/" + name(block))));
    }

    /**
     * blockTexture(full) doubles as the double-slab model path, so a double slab shows the full
     * block's own model, and every slab face uses that same texture.
     */
    private void slab(DeferredBlock<SlabBlock> block, DeferredBlock<? extends Block> full) {
        slabBlock(block.get(), blockTexture(full.get()), blockTexture(full.get()));
        simpleBlockItem(block.get(), models().getExistingFile(modLoc("block/" + name(block))));
    }

    private void riftGate() {
        ModelFile ns = models().withExistingParent("rift_gate_ns", mcLoc("block/nether_portal_ns"))
                .texture("portal", modLoc("block/rift_gate"))
                .texture("particle", modLoc("block/rift_gate"))
                .renderType("translucent");
        ModelFile ew = models().withExistingParent("rift_gate_ew", mcLoc("block/nether_portal_ew"))
                .texture("portal", modLoc("block/rift_gate"))
                .texture("particle", modLoc("block/rift_gate"))
                .renderType("translucent");
        // Axis X maps to the ns parent and Z to the ew parent, as vanilla does for its nether
        // portal, and no other axis value gets a model.
        getVariantBuilder(ModBlocks.RIFT_GATE.get())
                .partialState().with(RiftGateBlock.AXIS, Direction.Axis.X).modelForState().modelFile(ns).addModel()
                .partialState().with(RiftGateBlock.AXIS, Direction.Axis.Z).modelForState().modelFile(ew).addModel();
    }

    /**
     * Covers the Halo wood, sky grass, the empyrean and corrupted portals and the gem socket. Each
     * portal copies the rift gate's pattern with its own texture.
     */
    private void empyrean() {
        log(ModBlocks.HALO_LOG);
        leaves(ModBlocks.HALO_LEAVES);

        // The arguments run side, bottom, top, so the underside of sky grass shows the cloud block
        // texture.
        ModelFile grass = models().cubeBottomTop("sky_grass",
                modLoc("block/sky_grass_side"),
                modLoc("block/cloud_block"),
                modLoc("block/sky_grass_top"));
        simpleBlockWithItem(ModBlocks.SKY_GRASS.get(), grass);

        ModelFile ns = models().withExistingParent("empyrean_portal_ns", mcLoc("block/nether_portal_ns"))
                .texture("portal", modLoc("block/empyrean_portal"))
                .texture("particle", modLoc("block/empyrean_portal"))
                .renderType("translucent");
        ModelFile ew = models().withExistingParent("empyrean_portal_ew", mcLoc("block/nether_portal_ew"))
                .texture("portal", modLoc("block/empyrean_portal"))
                .texture("particle", modLoc("block/empyrean_portal"))
                .renderType("translucent");
        getVariantBuilder(ModBlocks.EMPYREAN_PORTAL.get())
                .partialState().with(EmpyreanPortalBlock.AXIS, Direction.Axis.X).modelForState().modelFile(ns).addModel()
                .partialState().with(EmpyreanPortalBlock.AXIS, Direction.Axis.Z).modelForState().modelFile(ew).addModel();

        ModelFile cns = models().withExistingParent("corrupted_portal_ns", mcLoc("block/nether_portal_ns"))
                .texture("portal", modLoc("block/corrupted_portal"))
                .texture("particle", modLoc("block/corrupted_portal"))
                .renderType("translucent");
        ModelFile cew = models().withExistingParent("corrupted_portal_ew", mcLoc("block/nether_portal_ew"))
                .texture("portal", modLoc("block/corrupted_portal"))
                .texture("particle", modLoc("block/corrupted_portal"))
                .renderType("translucent");
        getVariantBuilder(ModBlocks.CORRUPTED_PORTAL.get())
                .partialState().with(CorruptedPortalBlock.AXIS, Direction.Axis.X).modelForState().modelFile(cns).addModel()
                .partialState().with(CorruptedPortalBlock.AXIS, Direction.Axis.Z).modelForState().modelFile(cew).addModel();

        ModelFile empty = models().cubeAll("gem_socket", modLoc("block/gem_socket"));
        ModelFile lit = models().cubeAll("gem_socket_lit", modLoc("block/gem_socket_lit"));
        // A LIT state shows the lit model and an unlit one the empty model, and the item always
        // shows the empty model.
        getVariantBuilder(ModBlocks.GEM_SOCKET.get())
                .forAllStates(state -> ConfiguredModel.builder()
                        .modelFile(state.getValue(GemSocketBlock.LIT) ? lit : empty).build());
        simpleBlockItem(ModBlocks.GEM_SOCKET.get(), empty);
    }

    private void simpleCube(DeferredBlock<? extends Block> block) {
        // cubeAll textures all six faces with block/<id>.
        simpleBlockWithItem(block.get(), cubeAll(block.get()));
    }

    private void log(DeferredBlock<RotatedPillarBlock> block) {
        logBlock(block.get());
        // logBlock writes a model at block/<id> plus a horizontal variant and rotates them by
        // axis. blockTexture gives that same path, so the item reuses the upright log model.
        simpleBlockItem(block.get(), models().getExistingFile(blockTexture(block.get())));
    }

    private void leaves(DeferredBlock<? extends Block> block) {
        // cutout_mipped lets the transparent pixels of the leaf texture show through.
        ModelFile model = models().cubeAll(name(block), blockTexture(block.get()))
                .renderType("cutout_mipped");
        simpleBlockWithItem(block.get(), model);
    }

    private void cross(DeferredBlock<? extends Block> block) {
        ModelFile model = models().cross(name(block), blockTexture(block.get()))
                .renderType("cutout");
        simpleBlock(block.get(), model);
        // The block uses the cross shape, but the item is a flat generated sprite using the same
        // texture.
        itemModels().withExistingParent(name(block), mcLoc("item/generated"))
                .texture("layer0", blockTexture(block.get()));
    }

    private void trophy(DeferredBlock<TrophyBlock> block) {
        String n = name(block);
        // The base element is a 12x3x12 plate and the next is a 6x2x6 step. Above them sits an
        // 8x8x8 cube from y 5 to 13, topped by two 2x3x2 pieces reaching y 16. On the cube only
        // the north face uses #face and the others #skin, each drawing UVs 4–12, the middle 8x8 of
        // the texture.
        ModelFile model = models().withExistingParent(n, mcLoc("block/block"))
                .texture("base", modLoc("block/" + n))
                .texture("skin", modLoc("block/" + n + "_skin"))
                .texture("face", modLoc("block/" + n + "_face"))
                .texture("particle", modLoc("block/" + n))
                .element().from(2, 0, 2).to(14, 3, 14).textureAll("#base").end()
                .element().from(5, 3, 5).to(11, 5, 11).textureAll("#base").end()
                .element().from(4, 5, 4).to(12, 13, 12)
                .allFaces((dir, face) -> face.texture(dir == Direction.NORTH ? "#face" : "#skin").uvs(4, 4, 12, 12))
                .end()
                .element().from(4, 13, 6).to(6, 16, 8).textureAll("#skin").end()
                .element().from(10, 13, 6).to(12, 16, 8).textureAll("#skin").end();
        // horizontalBlock rotates the model by the horizontal facing, and a block facing north
        // gets no rotation, so its #face side points the way the block faces.
        horizontalBlock(block.get(), model);
        simpleBlockItem(block.get(), model);
    }

    private String name(DeferredBlock<? extends Block> block) {
        // Returns the registry path, for example "glowbloom_slab", used both as the model name and
        // as a texture path segment.
        return block.getId().getPath();
    }
}
