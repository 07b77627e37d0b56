package com.calravan.faerithia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModConfiguredFeatures;
import com.calravan.faerithia.world.ModDimensions;
import com.calravan.faerithia.world.ModEmpyrean;
import com.calravan.faerithia.world.ModInfernum;
import com.calravan.faerithia.world.ModPlacedFeatures;
import com.calravan.faerithia.world.structure.ModStructures;

import com.mojang.serialization.JavaOps;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The mod's eight features build their shapes from the server's registries; the glimmercap and the willow sapling grow. */
class WorldFeatureTest {
    static MinecraftServer server = TestServer.start();

    @Test
    void featuresBuildTheirShapesAndBoneMealGrowsTheGiantPlants() {
        ServerLevel fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
        BlockPos marsh = fae.findClosestBiome3d(h -> h.is(ModBiomes.MOONLIT_MARSH), BlockPos.ZERO, 3000, 16, 16).getFirst();
        BlockPos hollow = fae.findClosestBiome3d(h -> h.is(ModBiomes.GLIMMERCAP_HOLLOW), BlockPos.ZERO, 3000, 16, 16).getFirst();
        // The plain ground is fae stone; the marsh and the hollow get their bog moss top first.
        for (BlockPos at : new BlockPos[] {marsh, marsh.offset(16, 0, 0), hollow}) {
            for (BlockPos p : BlockPos.betweenClosed(at.getX() & ~15, 62, at.getZ() & ~15, at.getX() | 15, 62, at.getZ() | 15)) {
                fae.setBlock(p, ModBlocks.BOG_MOSS.get().defaultBlockState(), 2);
            }
        }
        assertTrue(built(ModDimensions.FANTASY_LEVEL, ModPlacedFeatures.MARSH_POOLS, marsh, Blocks.WATER) >= 4);
        assertTrue(built(ModDimensions.FANTASY_LEVEL, ModPlacedFeatures.TREES_WILLOW, marsh.offset(16, 0, 0), ModBlocks.WILLOW_LOG.get()) >= 4);
        assertTrue(built(ModDimensions.FANTASY_LEVEL, ModPlacedFeatures.GIANT_GLIMMERCAPS, hollow, ModBlocks.GLIMMERCAP_BLOCK.get()) >= 9);
        assertTrue(built(ModDimensions.EMPYREAN_LEVEL, ModEmpyrean.CLOUD_ISLES, new BlockPos(400, 0, 400), ModBlocks.SKY_GRASS.get()) > 0);
        assertTrue(built(ModDimensions.EMPYREAN_LEVEL, ModEmpyrean.GATE_PLATEAU_PLACED, new BlockPos(0, 0, -60), ModBlocks.SKY_GRASS.get()) > 100);
        assertTrue(server.getLevel(ModDimensions.EMPYREAN_LEVEL).getBlockState(new BlockPos(0, 128, -60)).is(ModBlocks.SKY_GRASS.get()));
        assertTrue(built(ModDimensions.INFERNUM_LEVEL, ModInfernum.INFERNAL_HILL_PLACED, new BlockPos(0, 0, -16), ModBlocks.SCORCHSTONE.get()) > 1000);
        assertTrue(built(ModDimensions.INFERNUM_LEVEL, ModInfernum.INFERNAL_LANDING_PLACED, new BlockPos(0, 0, -60), ModBlocks.CINDER_BRICKS.get()) > 0);
        // Floating islands keep to the sky biome, which the stand-in's one biome per column never gives at island height:
        // the configured feature is tried over the columns of a square holding the ring round a sky sanctum's spot.
        var island = fae.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).get(ModConfiguredFeatures.FLOATING_ISLAND);
        RandomSource random = RandomSource.create(2); // an island that rolls its amethyst
        BlockPos spot = new BlockPos(0, 190, 0);
        for (int i = 1; i < 4096 && !island.place(fae, fae.getChunkSource().getGenerator(), random, spot); i++) {
            spot = new BlockPos(i % 64 * 16, 190, i / 64 * 16);
        }
        assertTrue(count(fae, spot, 24, b -> b.is(Blocks.GRASS_BLOCK)) > 20, spot.toString());
        // The amethyst hangs from the tip: the column under the crown runs solid down to it.
        BlockPos tip = spot;
        while (!fae.getBlockState(tip.below()).isAir()) tip = tip.below();
        assertTrue(fae.getBlockState(tip).is(Blocks.AMETHYST_BLOCK), tip.toString());

        // Bone meal on a glimmercap and a willow sapling standing on bog moss, in the overworld where Dev is.
        ServerPlayer dev = TestServer.player();
        ServerLevel level = dev.serverLevel();
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE_MEAL, 64));
        BlockPos[] plants = {new BlockPos(20, 64, 20), new BlockPos(40, 64, 20)};
        level.setBlock(plants[0].below(), ModBlocks.BOG_MOSS.get().defaultBlockState(), 3);
        level.setBlock(plants[1].below(), ModBlocks.BOG_MOSS.get().defaultBlockState(), 3);
        level.setBlock(plants[0], ModBlocks.GLIMMERCAP.get().defaultBlockState(), 3);
        level.setBlock(plants[1], ModBlocks.WILLOW_SAPLING.get().defaultBlockState(), 3);
        for (int i = 0; i < 30; i++) {
            for (BlockPos p : plants) {
                dev.gameMode.useItemOn(dev, level, dev.getMainHandItem(), InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.atCenterOf(p), Direction.UP, p, false));
            }
        }
        assertTrue(level.getBlockState(plants[0]).is(ModBlocks.GLIMMERCAP_STEM.get()) && count(level, plants[0], 4, b -> b.is(ModBlocks.GLIMMERCAP_BLOCK.get())) >= 9);
        assertTrue(level.getBlockState(plants[1]).is(ModBlocks.WILLOW_LOG.get()) && count(level, plants[1], 4, b -> b.is(ModBlocks.WILLOW_LEAVES.get())) > 20);
    }

    /** The server starts with the mod's 54 structures, sets and pools; each of the three structure types round-trips through its codec. */
    @Test
    void structuresAreRegisteredAndTheirCodecsRoundTrip() {
        RegistryOps<Object> ops = RegistryOps.create(JavaOps.INSTANCE, server.registryAccess());
        var structures = server.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (var registry : List.of(Registries.STRUCTURE, Registries.STRUCTURE_SET, Registries.TEMPLATE_POOL)) {
            assertEquals(54, server.registryAccess().registryOrThrow(registry).holders().filter(h -> h.key().location().getNamespace().equals("faerithia")).count());
        }
        for (var def : List.of(ModStructures.SERAPH_BASTION, ModStructures.STAR_CRATER, ModStructures.TYRANTS_THRONE)) {
            Structure structure = structures.get(def.key());
            Object json = Structure.DIRECT_CODEC.encodeStart(ops, structure).getOrThrow();
            Structure back = Structure.DIRECT_CODEC.parse(ops, json).getOrThrow();
            assertEquals(structure.getClass(), back.getClass());
            assertEquals(json, Structure.DIRECT_CODEC.encodeStart(ops, back).getOrThrow());
        }
    }

    /** Places the mod's placed feature from the server's registry at the spot (a few tries, as most of them roll for it); the blocks it added. */
    private static int built(ResourceKey<Level> dimension, ResourceKey<PlacedFeature> key, BlockPos at, Block block) {
        ServerLevel level = server.getLevel(dimension);
        PlacedFeature feature = server.registryAccess().registryOrThrow(Registries.PLACED_FEATURE).get(key);
        int before = count(level, at, 48, b -> b.is(block));
        RandomSource random = RandomSource.create(1);
        for (int i = 0; i < 20 && !feature.place(level, level.getChunkSource().getGenerator(), random, at); i++) { }
        return count(level, at, 48, b -> b.is(block)) - before;
    }

    private static int count(ServerLevel level, BlockPos at, int reach, Predicate<BlockState> what) {
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(at.getX() - reach, 40, at.getZ() - reach, at.getX() + reach, 220, at.getZ() + reach)) {
            if (what.test(level.getBlockState(p))) n++;
        }
        return n;
    }
}
