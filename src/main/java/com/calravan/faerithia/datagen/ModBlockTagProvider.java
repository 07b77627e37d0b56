/*
 * Generates the block tag data for the "faerithia" namespace by adding the mod's blocks to vanilla
 * tags, NeoForge common tags and one mod-defined tag. The data generator calls addTags, and each
 * tag(...) call returns an appender for that tag's builder. Repeated calls on the same tag, such
 * as WITHER_IMMUNE or DIRT, therefore add to one shared entry list rather than starting over. Some
 * appenders are kept in local variables and then filled from the ALTARS collection and a trophy
 * list, so each altar and trophy lands in its tag without being named one by one.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModTags;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBlockTagProvider extends BlockTagsProvider {
    public ModBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                               ExistingFileHelper existingFileHelper) {
        // The third argument is the mod id under which the tag files are written, and the
        // ExistingFileHelper lets the provider check referenced files during generation.
        super(output, lookupProvider, "faerithia", existingFileHelper);
    }

    /**
     * Every block is resolved with get() while this runs, so all of them must already be
     * registered when the generator is invoked.
     */
    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Tool mineability and required tool tiers.
        ModBlocks.TOOLS.forEach((block, toolTag) -> tag(toolTag).add(block.get()));

        tag(BlockTags.NEEDS_IRON_TOOL)
                .add(ModBlocks.FAE_CRYSTAL_ORE.get(), ModBlocks.DEEP_FAE_CRYSTAL_ORE.get(),
                        ModBlocks.FALLEN_STAR_ORE.get());
        // The appender is kept so that the ALTARS loop further down can add every altar to
        // NEEDS_DIAMOND_TOOL as well.
        var needsDiamond = tag(BlockTags.NEEDS_DIAMOND_TOOL)
                .add(ModBlocks.WAYGATE.get(), ModBlocks.LUNARITE_ORE.get(), ModBlocks.DEEP_LUNARITE_ORE.get());

        tag(BlockTags.DIRT).add(ModBlocks.BOG_MOSS.get(), ModBlocks.MIRE_PEAT.get());

        // Vanilla-category tags for the willow wood.
        tag(BlockTags.LOGS).add(ModBlocks.WILLOW_LOG.get());
        // Only the willow log goes into LOGS_THAT_BURN here. The later wood section adds the
        // glowbloom and halo logs but not the emberwood log, which ends up in LOGS only.
        tag(BlockTags.LOGS_THAT_BURN).add(ModBlocks.WILLOW_LOG.get());
        tag(BlockTags.LEAVES).add(ModBlocks.WILLOW_LEAVES.get());
        tag(BlockTags.PLANKS).add(ModBlocks.WILLOW_PLANKS.get());
        tag(BlockTags.SAPLINGS).add(ModBlocks.WILLOW_SAPLING.get());

        tag(BlockTags.SMALL_FLOWERS).add(ModBlocks.STAR_BLOOM.get());
        // Star bloom is put in both SMALL_FLOWERS and FLOWERS by explicit calls, and the same
        // pairing is repeated for glowbloom and sunpetal below.
        tag(BlockTags.FLOWERS).add(ModBlocks.STAR_BLOOM.get());

        tag(BlockTags.SWORD_EFFICIENT)
                .add(ModBlocks.STAR_THISTLE.get(), ModBlocks.GLOW_LILY.get());

        // Only the deep variants of the crystal and lunarite ores are added to the common ORES tag
        // here.
        tag(Tags.Blocks.ORES)
                .add(ModBlocks.DEEP_FAE_CRYSTAL_ORE.get(), ModBlocks.DEEP_LUNARITE_ORE.get());

        // Altars join the diamond-tier requirement alongside the waygate and lunarite ores added
        // above.
        ModBlocks.ALTARS.forEach(altar -> needsDiamond.add(altar.get()));

        // Vanilla-category tags for the glowbloom, halo and emberwood woods.
        tag(BlockTags.LOGS).add(ModBlocks.GLOWBLOOM_LOG.get(), ModBlocks.HALO_LOG.get(),
                ModBlocks.EMBERWOOD_LOG.get());
        tag(BlockTags.LOGS_THAT_BURN).add(ModBlocks.GLOWBLOOM_LOG.get(), ModBlocks.HALO_LOG.get());
        tag(BlockTags.LEAVES).add(ModBlocks.GLOWBLOOM_LEAVES.get(), ModBlocks.HALO_LEAVES.get(),
                ModBlocks.EMBERWOOD_LEAVES.get());
        tag(BlockTags.PLANKS).add(ModBlocks.GLOWBLOOM_PLANKS.get(), ModBlocks.HALO_PLANKS.get(),
                ModBlocks.EMBERWOOD_PLANKS.get());

        // ASH_BLOCK joins the same DIRT tag that already holds bog moss and mire peat.
        tag(BlockTags.DIRT).add(ModBlocks.ASH_BLOCK.get());

        // Sky blocks count as dirt/wool and allow spawning.
        tag(BlockTags.DIRT).add(ModBlocks.SKY_GRASS.get(), ModBlocks.CLOUD_BLOCK.get(), ModBlocks.STORM_CLOUD.get());
        tag(BlockTags.WOOL).add(ModBlocks.CLOUD_BLOCK.get(), ModBlocks.STORM_CLOUD.get());
        tag(BlockTags.VALID_SPAWN).add(ModBlocks.SKY_GRASS.get());
        tag(BlockTags.ANIMALS_SPAWNABLE_ON).add(ModBlocks.SKY_GRASS.get(), ModBlocks.CLOUD_BLOCK.get(),
                ModBlocks.STORM_CLOUD.get());

        // Portal blocks are immune to the Wither and the Ender Dragon.
        tag(BlockTags.WITHER_IMMUNE)
                .add(ModBlocks.CELESTIAL_FRAME.get(), ModBlocks.EMPYREAN_PORTAL.get(),
                        ModBlocks.GEM_SOCKET.get(), ModBlocks.PEARL_GATE.get());
        tag(BlockTags.DRAGON_IMMUNE)
                .add(ModBlocks.CELESTIAL_FRAME.get(), ModBlocks.EMPYREAN_PORTAL.get(),
                        ModBlocks.GEM_SOCKET.get(), ModBlocks.PEARL_GATE.get());
        tag(BlockTags.PORTALS)
                .add(ModBlocks.EMPYREAN_PORTAL.get(), ModBlocks.CORRUPTED_PORTAL.get());
        // This second call on WITHER_IMMUNE extends the same tag, adding the corrupted frame, the
        // corrupted portal and the demon trophy. The demon trophy is not added to DRAGON_IMMUNE
        // below.
        tag(BlockTags.WITHER_IMMUNE)
                .add(ModBlocks.CORRUPTED_FRAME.get(), ModBlocks.CORRUPTED_PORTAL.get(),
                        ModBlocks.DEMON_TROPHY.get());
        tag(BlockTags.DRAGON_IMMUNE)
                .add(ModBlocks.CORRUPTED_FRAME.get(), ModBlocks.CORRUPTED_PORTAL.get());

        tag(BlockTags.WOODEN_STAIRS).add(ModBlocks.GLOWBLOOM_STAIRS.get());
        tag(BlockTags.WOODEN_SLABS).add(ModBlocks.GLOWBLOOM_SLAB.get());
        tag(BlockTags.STAIRS).add(ModBlocks.RUNESTONE_BRICK_STAIRS.get());
        tag(BlockTags.SLABS).add(ModBlocks.RUNESTONE_BRICK_SLAB.get());
        tag(BlockTags.SAPLINGS).add(ModBlocks.GLOWBLOOM_SAPLING.get(), ModBlocks.EMBERWOOD_SAPLING.get());
        tag(BlockTags.SMALL_FLOWERS).add(ModBlocks.GLOWBLOOM.get(), ModBlocks.SUNPETAL.get());
        tag(BlockTags.FLOWERS).add(ModBlocks.GLOWBLOOM.get(), ModBlocks.SUNPETAL.get());

        tag(BlockTags.SAND).add(ModBlocks.STAR_GLASS_SAND.get(), ModBlocks.PEARL_SAND.get());
        tag(BlockTags.ICE).add(ModBlocks.AURORA_ICE.get());
        tag(BlockTags.WOOL).add(ModBlocks.CLOUD_WOOL.get());
        tag(BlockTags.WITHER_IMMUNE).add(ModBlocks.UPDRAFT_ANCHOR.get());

        // Stone replaceables for ore generation.
        tag(BlockTags.STONE_ORE_REPLACEABLES)
                .add(ModBlocks.FAE_STONE.get(), ModBlocks.AMETHYST_STONE.get(), ModBlocks.EMBER_STONE.get());
        tag(BlockTags.DEEPSLATE_ORE_REPLACEABLES).add(ModBlocks.DEEP_FAE_STONE.get());
        tag(BlockTags.BASE_STONE_OVERWORLD)
                .add(ModBlocks.FAE_STONE.get(), ModBlocks.AMETHYST_STONE.get(), ModBlocks.EMBER_STONE.get(),
                        ModBlocks.DEEP_FAE_STONE.get(), ModBlocks.SCORCHSTONE.get());
        // The waygate, the rift gate and then every altar are added to both WITHER_IMMUNE and
        // DRAGON_IMMUNE through kept appenders. Each loop needs its own appender because the two
        // tags differ.
        var altarImmune = tag(BlockTags.WITHER_IMMUNE).add(ModBlocks.WAYGATE.get(), ModBlocks.RIFT_GATE.get());
        ModBlocks.ALTARS.forEach(altar -> altarImmune.add(altar.get()));
        var altarDragon = tag(BlockTags.DRAGON_IMMUNE).add(ModBlocks.WAYGATE.get(), ModBlocks.RIFT_GATE.get());
        ModBlocks.ALTARS.forEach(altar -> altarDragon.add(altar.get()));

        // Rift gate frame material.
        tag(ModTags.Blocks.RIFT_GATE_FRAME).add(ModBlocks.RUNESTONE_BRICKS.get());

        // Boss trophies are immune to the Wither.
        var trophyImmune = tag(BlockTags.WITHER_IMMUNE);
        // Thirteen trophy suppliers are listed here, and the demon trophy was already added above.
        // A new boss trophy has to be appended to this list to become Wither-immune.
        List.of(
                ModBlocks.TREANT_TROPHY, ModBlocks.COLOSSUS_TROPHY, ModBlocks.HAG_TROPHY,
                ModBlocks.DRAKE_TROPHY, ModBlocks.LEVIATHAN_TROPHY, ModBlocks.QUEEN_TROPHY,
                ModBlocks.WYRM_TROPHY, ModBlocks.SERAPH_TROPHY, ModBlocks.TITAN_TROPHY,
                ModBlocks.CANTOR_TROPHY, ModBlocks.ROC_TROPHY, ModBlocks.SERPENT_TROPHY,
                ModBlocks.TYRANT_TROPHY
        ).forEach(trophy -> trophyImmune.add(trophy.get()));
    }
}
