/*
 * Builds the surface rule tree used by the fantasy dimension's noise settings. build returns one
 * rule sequence that is tried top to bottom for each block, and the first matching rule chooses
 * the block. The order is a bedrock floor, then per-biome palettes above the preliminary surface,
 * then deep fae stone low down, and finally the vanilla overworld rules. The two s overloads turn
 * a vanilla block or a deferred mod block into a fixed-state rule.
 */
package com.calravan.faerithia.world;

import com.calravan.faerithia.registry.ModBlocks;

import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.neoforged.neoforge.registries.DeferredBlock;

/** The Faerithia surface rules: bedrock floor, then a per-biome palette (dirt / moss / stone and friends). */
public final class ModSurfaceRules {
    private ModSurfaceRules() {}

    public static SurfaceRules.RuleSource build() {
        // Grass only where the water check passes, i.e. at or above water level; a submerged floor
        // falls through to dirt.
        SurfaceRules.RuleSource surface = SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.waterBlockCheck(-1, 0), s(Blocks.GRASS_BLOCK)),
                s(Blocks.DIRT));

        // One branch per biome; a biome not named here, such as Skybloom Isles, matches nothing
        // and falls through to the later rules. Within a branch, ON_FLOOR is tested before
        // UNDER_FLOOR because the under-floor depth also covers the top block. Steep checks come
        // first, so slopes get fae stone or packed ice instead of the floor block. In Ember
        // Wastes, surface noise of 0.4 or above gives magma patches.
        SurfaceRules.RuleSource defaults = SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.WHISPERING_GLADE, ModBiomes.SUNPETAL_MEADOWS),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, surface),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(Blocks.DIRT)))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.AMETHYST_HIGHLANDS),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.steep(), s(ModBlocks.FAE_STONE)),
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, s(ModBlocks.AMETHYST_STONE)),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(ModBlocks.AMETHYST_STONE)))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.MOONLIT_MARSH),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR,
                                        SurfaceRules.sequence(
                                                SurfaceRules.ifTrue(SurfaceRules.waterBlockCheck(-1, 0), s(ModBlocks.BOG_MOSS)),
                                                s(ModBlocks.MIRE_PEAT))),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(ModBlocks.MIRE_PEAT)))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.FROSTVEIL_TUNDRA),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.steep(), s(Blocks.PACKED_ICE)),
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, s(Blocks.SNOW_BLOCK)),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(Blocks.PACKED_ICE)))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.EMBER_WASTES),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR,
                                        SurfaceRules.sequence(
                                                SurfaceRules.ifTrue(SurfaceRules.noiseCondition(Noises.SURFACE, 0.4D), s(Blocks.MAGMA_BLOCK)),
                                                s(ModBlocks.EMBER_STONE))),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(Blocks.BASALT)))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.STARFALL_DESERT),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, s(ModBlocks.STAR_GLASS_SAND)),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(ModBlocks.STAR_GLASS_SAND)),
                                SurfaceRules.ifTrue(SurfaceRules.DEEP_UNDER_FLOOR, s(Blocks.SANDSTONE)))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.GLIMMERCAP_HOLLOW),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, s(Blocks.MYCELIUM)),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(Blocks.DIRT)))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(ModBiomes.TIDEHAVEN_SHORES),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, s(ModBlocks.PEARL_SAND)),
                                SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, s(ModBlocks.PEARL_SAND)),
                                SurfaceRules.ifTrue(SurfaceRules.DEEP_UNDER_FLOOR, s(Blocks.SANDSTONE)))));

        // Order matters. Bedrock beats everything and is placed with a chance that falls from
        // certain at the bottom to none five blocks up. The deep fae stone gradient is likewise
        // certain at y 0 and fades out by y 8. Anything still unmatched gets the vanilla overworld
        // rules, and a block that no rule matches keeps the default block.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.verticalGradient("bedrock_floor",
                        VerticalAnchor.bottom(), VerticalAnchor.aboveBottom(5)), s(Blocks.BEDROCK)),
                // Biome palettes only above the preliminary surface; below it, deep fae stone fading in between y 0 and 8.
                SurfaceRules.ifTrue(SurfaceRules.abovePreliminarySurface(), defaults),
                SurfaceRules.ifTrue(SurfaceRules.verticalGradient("deepslate",
                        VerticalAnchor.absolute(0), VerticalAnchor.absolute(8)), s(ModBlocks.DEEP_FAE_STONE)),
                SurfaceRuleData.overworld());
    }

    private static SurfaceRules.RuleSource s(Block block) {
        return SurfaceRules.state(block.defaultBlockState());
    }

    /**
     * get() resolves the deferred entry, so build can only run once the mod's blocks are
     * registered.
     */
    private static SurfaceRules.RuleSource s(DeferredBlock<? extends Block> block) {
        return SurfaceRules.state(block.get().defaultBlockState());
    }
}
