// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().noLootTable().replaceable()));
    public static final Block STONE = register("stone", stone(MapColor.STONE, 1.5F, 6.0F));
    /**
     * A plain block with random ticks but no tick logic, while the game's grass spreads onto dirt
     * and decays under cover.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).randomTicks().sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(0.6F)));
    public static final Block BEDROCK = register("bedrock", stone(MapColor.STONE, -1.0F, 3600000.0F));
    public static final Block WATER = register("water", liquid(Fluids.WATER, Properties.of().mapColor(MapColor.COLOR_BLUE)));
    public static final Block LAVA = register("lava", liquid(Fluids.LAVA, Properties.of().mapColor(MapColor.COLOR_ORANGE).lightLevel(s -> 15)));
    public static final Block SANDSTONE = register("sandstone", stone(MapColor.SAND, 0.8F, 0.8F));
    /**
     * Grows only the plain oak feature, while the game's oak grower can also pick fancy oak and
     * bee-nest variants.
     */
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(new TreeGrower("oak", Optional.empty(),
            Optional.of(ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace("oak"))), Optional.empty()),
            plant(MapColor.PLANT).randomTicks()));
    /**
     * Cannot be bone-mealed here, unlike the game's short grass, which grows into tall grass.
     */
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(plant(MapColor.PLANT).replaceable()) {});
    /**
     * Takes sand and dirt only, while the game also lets a dead bush stand on terracotta.
     */
    public static final Block DEAD_BUSH = register("dead_bush", new BushBlock(plant(MapColor.COLOR_BROWN).replaceable()) {
        @Override
        protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
            return state.is(BlockTags.SAND) || state.is(BlockTags.DIRT);
        }
    });
    /**
     * This fire never ticks, spreads or burns out, unlike the game's fire block.
     */
    public static final Block FIRE = register("fire", new BaseFireBlock(fire(MapColor.COLOR_RED, 15)) {});
    public static final Block SOUL_FIRE = register("soul_fire", new BaseFireBlock(fire(MapColor.COLOR_LIGHT_BLUE, 10)) {});
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(2.5F).sound(SoundType.WOOD)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().mapColor(MapColor.SNOW).strength(0.2F)));
    public static final Block NETHERRACK = register("netherrack", stone(MapColor.COLOR_RED, 0.4F, 0.4F));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F)));
    public static final Block BASALT = register("basalt", new RotatedPillarBlock(stone(MapColor.COLOR_BLACK, 1.25F, 4.2F)));
    public static final Block OBSIDIAN = register("obsidian", stone(MapColor.COLOR_BLACK, 50.0F, 1200.0F));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", stone(MapColor.COLOR_BLACK, 50.0F, 1200.0F).lightLevel(s -> 10));
    public static final Block QUARTZ_BLOCK = register("quartz_block", stone(MapColor.QUARTZ, 0.8F, 0.8F));
    public static final Block PRISMARINE = register("prismarine", stone(MapColor.COLOR_CYAN, 1.5F, 6.0F));
    public static final Block PRISMARINE_BRICKS = register("prismarine_bricks", stone(MapColor.COLOR_CYAN, 1.5F, 6.0F));
    public static final Block DARK_PRISMARINE = register("dark_prismarine", stone(MapColor.COLOR_CYAN, 1.5F, 6.0F));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of().mapColor(MapColor.QUARTZ).strength(0.3F).lightLevel(s -> 15)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(0.5F).friction(0.98F)));
    /**
     * A plain stone-like block, while the game's magma also hurts entities standing on it.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", stone(MapColor.COLOR_RED, 0.5F, 0.5F).lightLevel(s -> 3));
    public static final Block BONE_BLOCK = register("bone_block", new RotatedPillarBlock(stone(MapColor.SAND, 2.0F, 2.0F)));
    public static final Block LANTERN = register("lantern", new Block(Properties.of().mapColor(MapColor.COLOR_GRAY).strength(3.5F).lightLevel(s -> 15).noOcclusion()));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", stone(MapColor.COLOR_RED, 0.4F, 0.4F));
    public static final Block CRIMSON_ROOTS = register("crimson_roots", new BushBlock(plant(MapColor.COLOR_RED).replaceable()) {
        @Override
        protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
            return state.is(BlockTags.NYLIUM) || state.is(SOUL_SOIL) || super.mayPlaceOn(state, level, pos);
        }
    });
    public static final Block BLACKSTONE = register("blackstone", stone(MapColor.COLOR_BLACK, 1.5F, 6.0F));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", stone(MapColor.COLOR_PURPLE, 1.5F, 1.5F));
    public static final Block CALCITE = register("calcite", stone(MapColor.QUARTZ, 0.75F, 0.75F));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(stone(MapColor.COLOR_GRAY, 3.0F, 6.0F)));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", stone(MapColor.COLOR_BLACK, 1.25F, 4.2F));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }

    private static Block register(String id, Properties properties) {
        return register(id, new Block(properties));
    }

    private static Properties stone(MapColor color, float hardness, float resistance) {
        return Properties.of().mapColor(color).strength(hardness, resistance).requiresCorrectToolForDrops();
    }

    private static Properties plant(MapColor color) {
        return Properties.of().mapColor(color).noCollission().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY);
    }

    private static Properties fire(MapColor color, int light) {
        return Properties.of().mapColor(color).replaceable().noCollission().instabreak().noLootTable().lightLevel(s -> light)
                .pushReaction(PushReaction.DESTROY);
    }

    /**
     * The block only reports its fluid's default state, while the game's liquid block lets the
     * fluid flow.
     */
    private static Block liquid(Fluid fluid, Properties properties) {
        return new Block(properties.noCollission().replaceable().strength(100.0F).noLootTable().pushReaction(PushReaction.DESTROY)) {
            @Override
            protected FluidState getFluidState(BlockState state) {
                return fluid.defaultFluidState();
            }
        };
    }
}
