/*
 * Registers the mod's blocks, and one block-entity type, with NeoForge deferred registers under
 * the "faerithia" namespace. As each block is registered, it is sorted into public lists and a map
 * that record its model shape (cube or cross), whether it drops itself, which mining tag it gets,
 * whether it is a trophy and whether it has no item. Each field initializer calls a small helper
 * such as cube, special, cross, tool or noItem, which registers the block and records it. The
 * collections therefore fill as a side effect of class initialization, in declaration order. The
 * block constructors inside the suppliers run later, when the registry fires, so any block that
 * copies another block's properties or state reads it through get() inside its supplier. The
 * shared property builders stone, plant and flower supply the common defaults.
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.block.BossAltarBlock;
import com.calravan.faerithia.block.CloudWoolBlock;
import com.calravan.faerithia.block.CorruptedPortalBlock;
import com.calravan.faerithia.block.CrystalClusterBlock;
import com.calravan.faerithia.block.EmitterBlock;
import com.calravan.faerithia.block.EmpyreanPortalBlock;
import com.calravan.faerithia.block.GemSocketBlock;
import com.calravan.faerithia.block.GlowLeavesBlock;
import com.calravan.faerithia.block.GlowReedBlock;
import com.calravan.faerithia.block.GlowberryBushBlock;
import com.calravan.faerithia.block.RiftGateBlock;
import com.calravan.faerithia.block.SandPlantBlock;
import com.calravan.faerithia.block.TrophyBlock;
import com.calravan.faerithia.block.UpdraftAnchorBlock;
import com.calravan.faerithia.block.UpdraftAnchorBlockEntity;
import com.calravan.faerithia.block.UpdraftBlock;
import com.calravan.faerithia.block.WaygateBlock;
import com.calravan.faerithia.block.WishingStoneBlock;
import com.calravan.faerithia.world.ModConfiguredFeatures;
import com.calravan.faerithia.world.ModInfernum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.WaterlilyBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All fields are static and are initialized top to bottom when the class loads. The collections
 * and tag aliases above the first block field must therefore stay above it. If a list were moved
 * below a field whose helper writes to it, the list would still be null at that call, and the
 * resulting NullPointerException would abort class initialization.
 */
public final class ModBlocks {

    /**
     * Suppliers handed to this register are stored and invoked only when the block registry is
     * built. The DeferredBlock handles kept in the fields below exist from class load, but get()
     * on them only works after that registration.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("faerithia");

    // Bookkeeping lists filled by the registration helpers below.
    public static final List<DeferredBlock<? extends Block>> CUBES = new ArrayList<>();
    /**
     * CUBES, just above, is filled by cube, special, cloud, cloudWool and pearlGate. This list is
     * filled only by crossNoDrop, and through it by cross. It holds the saplings, flowers,
     * mushroom, reed, sand plants and crystal cluster.
     */
    public static final List<DeferredBlock<? extends Block>> CROSSES = new ArrayList<>();
    /** Blocks that drop themselves. */
    public static final List<DeferredBlock<? extends Block>> DROP_SELF = new ArrayList<>();
    /** Mining-tool tag for each block. */
    public static final Map<DeferredBlock<? extends Block>, TagKey<Block>> TOOLS =
            new LinkedHashMap<>();
    /** Trophy blocks. */
    public static final List<DeferredBlock<TrophyBlock>> TROPHIES = new ArrayList<>();
    /**
     * Filled only by noItem. It holds the rift gate, glowberry bush, updraft, empyrean portal,
     * corrupted portal and glow lily. This class creates no items itself, so this list is the only
     * marker of which blocks should go without one.
     */
    public static final List<DeferredBlock<? extends Block>> NO_ITEM = new ArrayList<>();

    /**
     * Short aliases for the vanilla mineable tags. They are initialized before any block field, so
     * helpers can store them in TOOLS as values. Leaves use BlockTags.MINEABLE_WITH_HOE directly,
     * because no alias exists for it.
     */
    private static final TagKey<Block> PICKAXE = BlockTags.MINEABLE_WITH_PICKAXE;
    private static final TagKey<Block> SHOVEL = BlockTags.MINEABLE_WITH_SHOVEL;
    private static final TagKey<Block> AXE = BlockTags.MINEABLE_WITH_AXE;

    /**
     * Hardness 1.5 and resistance 6.0 match vanilla stone. stone() adds
     * requiresCorrectToolForDrops, so the block yields drops only with a suitable tool, and the
     * PICKAXE entry in TOOLS records which tool that is. Passing true also puts the block in
     * DROP_SELF.
     */
    public static final DeferredBlock<Block> FAE_STONE = cube("fae_stone",
            stone(MapColor.COLOR_LIGHT_BLUE, 1.5F, 6.0F), PICKAXE, true);

    /** Carved rune masonry with a faint glow, emitting fae-dust particles. */
    public static final DeferredBlock<EmitterBlock> RUNESTONE_BRICKS = special("runestone_bricks",
            props -> new EmitterBlock(props, ModParticles.FAE_DUST, 90),
            stone(MapColor.COLOR_PURPLE, 3.0F, 8.0F).sound(SoundType.DEEPSLATE_BRICKS).lightLevel(s -> 3),
            PICKAXE);

    /**
     * Hardness 3.0 is double that of FAE_STONE, with the same resistance. The deepslate sound
     * replaces the stone sound set in stone(), because the later sound() call overwrites the
     * earlier one on the same builder.
     */
    public static final DeferredBlock<Block> DEEP_FAE_STONE = cube("deep_fae_stone",
            stone(MapColor.COLOR_BLUE, 3.0F, 6.0F).sound(SoundType.DEEPSLATE), PICKAXE, true);

    /**
     * Passing false keeps this ore out of DROP_SELF while it still goes into CUBES and TOOLS. The
     * lambda s -> 7 ignores the state, so every state of the block gives light level 7.
     */
    public static final DeferredBlock<Block> LUNARITE_ORE = cube("lunarite_ore",
            stone(MapColor.QUARTZ, 4.5F, 6.0F).lightLevel(s -> 7), PICKAXE, false);

    /** Glowing gilded masonry. */
    public static final DeferredBlock<Block> GILDED_BRICKS = cube("gilded_bricks",
            stone(MapColor.GOLD, 2.5F, 6.0F).lightLevel(s -> 4), PICKAXE, true);

    /** Amethyst-veined stone &mdash; emits crystal sparkles. */
    public static final DeferredBlock<EmitterBlock> AMETHYST_STONE = special("amethyst_stone",
            props -> new EmitterBlock(props, ModParticles.CRYSTAL_SPARK, 60),
            stone(MapColor.COLOR_PURPLE, 1.5F, 6.0F).sound(SoundType.AMETHYST).lightLevel(s -> 2),
            PICKAXE);

    /** Scorched stone &mdash; smoulders with embers. */
    public static final DeferredBlock<EmitterBlock> EMBER_STONE = special("ember_stone",
            props -> new EmitterBlock(props, ModParticles.EMBER, 80),
            stone(MapColor.COLOR_BLACK, 1.5F, 6.0F).sound(SoundType.BASALT), PICKAXE);

    /**
     * The properties are built directly rather than through stone(), so
     * requiresCorrectToolForDrops is absent and the block drops even when broken by hand.
     * Single-argument strength(0.5F) sets both hardness and resistance to 0.5. cube() builds a
     * plain Block, so this sand does not fall the way vanilla sand does.
     */
    public static final DeferredBlock<Block> STAR_GLASS_SAND = cube("star_glass_sand",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .strength(0.5F)
                    .sound(SoundType.SAND)
                    .lightLevel(s -> 3),
            SHOVEL, true);

    /** Pearl-bright sand. */
    public static final DeferredBlock<Block> PEARL_SAND = cube("pearl_sand",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.QUARTZ)
                    .strength(0.5F)
                    .sound(SoundType.SAND),
            SHOVEL, true);

    /** Slick, glowing ice that sheds glitter particles. */
    public static final DeferredBlock<EmitterBlock> AURORA_ICE = special("aurora_ice",
            props -> new EmitterBlock(props, ModParticles.ICE_GLITTER, 12),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.ICE)
                    .strength(0.8F)
                    .friction(0.98F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 7),
            PICKAXE);

    // ---- Ores ------------------------------------------------------------
    public static final DeferredBlock<Block> FAE_CRYSTAL_ORE = cube("fae_crystal_ore",
            stone(MapColor.COLOR_LIGHT_BLUE, 3.0F, 6.0F).lightLevel(s -> 4), PICKAXE, false);

    /**
     * Another ore kept out of DROP_SELF by the false flag. At hardness 3.5 it sits between
     * FAE_CRYSTAL_ORE (3.0) and LUNARITE_ORE (4.5), and it glows at level 6.
     */
    public static final DeferredBlock<Block> FALLEN_STAR_ORE = cube("fallen_star_ore",
            stone(MapColor.COLOR_BLUE, 3.5F, 6.0F).lightLevel(s -> 6), PICKAXE, false);

    // ---- Glimmercap (giant glowing mushroom) ----------------------------
    /** The cap itself &mdash; drifting spores. */
    public static final DeferredBlock<EmitterBlock> GLIMMERCAP_BLOCK = special("glimmercap_block",
            props -> new EmitterBlock(props, ModParticles.SPORE, 16),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_MAGENTA)
                    .strength(0.4F)
                    .sound(SoundType.FUNGUS)
                    .lightLevel(s -> 9),
            AXE);

    /**
     * A plain cube stem for the giant mushroom. It is axe-tagged and lacks
     * requiresCorrectToolForDrops, so it drops itself whatever is used to break it.
     */
    public static final DeferredBlock<Block> GLIMMERCAP_STEM = cube("glimmercap_stem",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .strength(0.4F)
                    .sound(SoundType.FUNGUS),
            AXE, true);

    /** Glowing coral &mdash; sea sparkles. */
    public static final DeferredBlock<EmitterBlock> GLOW_CORAL_BLOCK = special("glow_coral_block",
            props -> new EmitterBlock(props, ModParticles.SEA_SPARKLE, 14),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .strength(1.5F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.CORAL_BLOCK)
                    .lightLevel(s -> 10),
            PICKAXE);

    // ---- Glowbloom Wood (planks + stairs + slab) -------------------------
    public static final DeferredBlock<Block> GLOWBLOOM_PLANKS = cube("glowbloom_planks",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F, 3.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            AXE, true);

    /**
     * The supplier calls GLOWBLOOM_PLANKS.get() only when the registry runs, so the planks must
     * already be registered by then; they are added to BLOCKS earlier in this class. ofFullCopy
     * copies the planks' strength, sound, instrument and flammability, and the planks' default
     * state becomes the stairs' base state. The wrapping order (register, then dropSelf, then
     * tool) puts the stairs in DROP_SELF and TOOLS but not in CUBES.
     */
    public static final DeferredBlock<StairBlock> GLOWBLOOM_STAIRS = tool(dropSelf(BLOCKS.register("glowbloom_stairs",
            () -> new StairBlock(GLOWBLOOM_PLANKS.get().defaultBlockState(),
                    BlockBehaviour.Properties.ofFullCopy(GLOWBLOOM_PLANKS.get())))), AXE);

    /**
     * Only tool() wraps this registration, so the slab goes into TOOLS but not into DROP_SELF or
     * CUBES. Its properties come from the planks through the same deferred get() as the stairs.
     */
    public static final DeferredBlock<SlabBlock> GLOWBLOOM_SLAB = tool(BLOCKS.register("glowbloom_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(GLOWBLOOM_PLANKS.get()))), AXE);

    // ---- Matching stone set ----------------------------------------------
    // Runestone brick stairs and slab.
    public static final DeferredBlock<StairBlock> RUNESTONE_BRICK_STAIRS = tool(dropSelf(BLOCKS.register("runestone_brick_stairs",
            () -> new StairBlock(RUNESTONE_BRICKS.get().defaultBlockState(),
                    BlockBehaviour.Properties.ofFullCopy(RUNESTONE_BRICKS.get())))), PICKAXE);

    /**
     * Copies the runestone bricks' properties in full, including requiresCorrectToolForDrops and
     * light level 3. Like the glowbloom slab, it is recorded only in TOOLS.
     */
    public static final DeferredBlock<SlabBlock> RUNESTONE_BRICK_SLAB = tool(BLOCKS.register("runestone_brick_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(RUNESTONE_BRICKS.get()))), PICKAXE);

    // ---- Rift gate (portal block) ----------------------------------------
    public static final DeferredBlock<RiftGateBlock> RIFT_GATE = noItem(BLOCKS.register("rift_gate",
            () -> new RiftGateBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .noCollission()
                    .strength(-1.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 12)
                    .pushReaction(PushReaction.BLOCK)
                    .noLootTable())));  // unbreakable

    // ---- Waygate ---------------------------------------------------------
    public static final DeferredBlock<WaygateBlock> WAYGATE = special("waygate", WaygateBlock::new,
            stone(MapColor.COLOR_CYAN, 5.0F, 1200.0F).lightLevel(s -> 14), PICKAXE);

    /** The wishing stone. */
    public static final DeferredBlock<WishingStoneBlock> WISHING_STONE = special("wishing_stone", WishingStoneBlock::new,
            stone(MapColor.COLOR_LIGHT_BLUE, 3.0F, 9.0F).lightLevel(s -> 9), PICKAXE);

    /**
     * The light function reads SweetBerryBushBlock.AGE from the bush's own state, so
     * GlowberryBushBlock's states must carry that property. For example, age 1 gives 0 and age 2
     * or 3 gives 7. randomTicks lets the block receive random ticks. The block goes only into
     * NO_ITEM, with no TOOLS or DROP_SELF entry.
     */
    public static final DeferredBlock<GlowberryBushBlock> GLOWBERRY_BUSH = noItem(BLOCKS.register("glowberry_bush",
            () -> new GlowberryBushBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .randomTicks()
                    .noCollission()
                    .sound(SoundType.SWEET_BERRY_BUSH)
                    .pushReaction(PushReaction.DESTROY)
                    .lightLevel(state -> state.getValue(SweetBerryBushBlock.AGE) >= 2 ? 7 : 0))));

    /**
     * Registered through cloudWool(), which adds it to CUBES and DROP_SELF but records no mining
     * tag in TOOLS.
     */
    public static final DeferredBlock<CloudWoolBlock> CLOUD_WOOL = cloudWool();

    // ---- Updraft ---------------------------------------------------------
    // Invisible, non-colliding air column with no item and no loot.
    public static final DeferredBlock<UpdraftBlock> UPDRAFT = noItem(BLOCKS.register("updraft",
            () -> new UpdraftBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .noCollission()
                    .noOcclusion()
                    .noLootTable()
                    .replaceable()
                    .pushReaction(PushReaction.DESTROY))));

    /** Updraft anchor, backed by {@link #UPDRAFT_ANCHOR_ENTITY}. */
    public static final DeferredBlock<UpdraftAnchorBlock> UPDRAFT_ANCHOR = special("updraft_anchor",
            UpdraftAnchorBlock::new,
            stone(MapColor.SNOW, 5.0F, 1200.0F).lightLevel(s -> 12), PICKAXE);

    // ---- Block entities (tile data) ---------------------------------------
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "faerithia");

    /**
     * Builder.of pairs the block-entity factory with the anchor block. UPDRAFT_ANCHOR.get() sits
     * inside the supplier, so it is resolved only when the block-entity registry runs, and the
     * anchor block must have been registered before then. build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UpdraftAnchorBlockEntity>>
            UPDRAFT_ANCHOR_ENTITY = BLOCK_ENTITIES.register("updraft_anchor",
            () -> BlockEntityType.Builder.of(UpdraftAnchorBlockEntity::new, UPDRAFT_ANCHOR.get()).build(null));

    // ---- Cloud platforms -------------------------------------------------
    /** Plain white cloud. */
    public static final DeferredBlock<CloudWoolBlock> CLOUD_BLOCK = cloud("cloud_block", MapColor.SNOW);

    /** Grey storm cloud. */
    public static final DeferredBlock<CloudWoolBlock> STORM_CLOUD = cloud("storm_cloud", MapColor.COLOR_GRAY);

    // ---- Sky grass -------------------------------------------------------
    public static final DeferredBlock<Block> SKY_GRASS = tool(dropSelf(BLOCKS.registerSimpleBlock("sky_grass",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GRASS)
                    .strength(0.5F)
                    .sound(SoundType.GRASS))), SHOVEL);

    // ---- Halo Wood -------------------------------------------------------
    // A pale wood, distinct from the cyan Glowbloom Wood.
    public static final DeferredBlock<Block> HALO_PLANKS = cube("halo_planks",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F, 3.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            AXE, true);

    // Pale, faintly glowing log.
    public static final DeferredBlock<RotatedPillarBlock> HALO_LOG = tool(dropSelf(BLOCKS.register("halo_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.QUARTZ)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()
                    .lightLevel(s -> 4)))), AXE);

    // Gold leaves that drift glow pollen.
    public static final DeferredBlock<GlowLeavesBlock> HALO_LEAVES = tool(BLOCKS.register("halo_leaves",
            () -> new GlowLeavesBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .lightLevel(s -> 9),
            ModParticles.GLOW_POLLEN)), BlockTags.MINEABLE_WITH_HOE);

    // ---- Empyrean Portal -------------------------------------------------
    // celestial_frame: very hard gold masonry, pickaxe-mineable.
    public static final DeferredBlock<Block> CELESTIAL_FRAME = cube("celestial_frame",
            stone(MapColor.GOLD, 50.0F, 1200.0F).lightLevel(s -> 8), PICKAXE, true);

    public static final DeferredBlock<EmpyreanPortalBlock> EMPYREAN_PORTAL = noItem(BLOCKS.register("empyrean_portal",
            () -> new EmpyreanPortalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .noCollission()
                    .strength(-1.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 15)
                    .pushReaction(PushReaction.BLOCK)
                    .noLootTable())));  // unbreakable

    // ---- Gem Socket ------------------------------------------------------
    // Unbreakable and loot-less; glows brighter while LIT.
    public static final DeferredBlock<GemSocketBlock> GEM_SOCKET = BLOCKS.register("gem_socket",
            () -> new GemSocketBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .strength(-1.0F, 3600000.0F)
                    .sound(SoundType.STONE)
                    .noLootTable()
                    .lightLevel(state -> state.getValue(GemSocketBlock.LIT) ? 15 : 4)));

    // ---- Corrupted realms ------------------------------------------------
    public static final DeferredBlock<Block> CORRUPTED_CLOUD = cube("corrupted_cloud",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(0.6F)
                    .sound(SoundType.WOOL)
                    .lightLevel(s -> 3),
            SHOVEL, true);

    /**
     * Hardness 50 and resistance 1200 match vanilla obsidian and CELESTIAL_FRAME, differing only
     * in map colour and a lower light level of 6.
     */
    public static final DeferredBlock<Block> CORRUPTED_FRAME = cube("corrupted_frame",
            stone(MapColor.COLOR_RED, 50.0F, 1200.0F).lightLevel(s -> 6), PICKAXE, true);

    /**
     * A hardness of -1 makes the block unbreakable by players, and resistance 3600000 matches
     * bedrock. PushReaction.BLOCK stops pistons from moving it, and noLootTable means breaking it
     * yields nothing. noCollission lets entities pass into its space, and noItem lists it in
     * NO_ITEM.
     */
    public static final DeferredBlock<CorruptedPortalBlock> CORRUPTED_PORTAL = noItem(BLOCKS.register("corrupted_portal",
            () -> new CorruptedPortalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .noCollission()
                    .strength(-1.0F, 3600000.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 13)
                    .pushReaction(PushReaction.BLOCK)
                    .noLootTable())));  // unbreakable

    /** Unbreakable, glowing gate block with no loot. */
    public static final DeferredBlock<Block> PEARL_GATE = pearlGate();

    // ---- Infernum --------------------------------------------------------
    public static final DeferredBlock<Block> SCORCHSTONE = cube("scorchstone",
            stone(MapColor.TERRACOTTA_GRAY, 1.5F, 6.0F).sound(SoundType.BASALT), PICKAXE, true);

    /**
     * Hardness 2.5 and resistance 8.0 make it tougher than SCORCHSTONE (1.5 and 6.0). It uses the
     * nether-brick sound and self-drops with a pickaxe.
     */
    public static final DeferredBlock<Block> CINDER_BRICKS = cube("cinder_bricks",
            stone(MapColor.COLOR_GRAY, 2.5F, 8.0F).sound(SoundType.NETHER_BRICKS), PICKAXE, true);

    /**
     * A soft, shovel-tagged cube without requiresCorrectToolForDrops, so it drops itself by hand
     * too.
     */
    public static final DeferredBlock<Block> ASH_BLOCK = cube("ash_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(0.5F)
                    .sound(SoundType.SAND),
            SHOVEL, true);

    /**
     * Glows at level 9 and, because of stone(), drops only when mined with the correct tool.
     */
    public static final DeferredBlock<Block> BRIMSTONE = cube("brimstone",
            stone(MapColor.COLOR_YELLOW, 2.0F, 6.0F).lightLevel(s -> 9), PICKAXE, true);

    // ---- Emberwood -------------------------------------------------------
    public static final DeferredBlock<Block> EMBERWOOD_PLANKS = cube("emberwood_planks",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F, 3.0F)
                    .sound(SoundType.NETHER_WOOD),
            AXE, true);

    /**
     * Unlike the halo, glowbloom and willow logs, this log has no ignitedByLava, and it uses the
     * nether-wood sound. It is wrapped in dropSelf and tool, so it appears in DROP_SELF and TOOLS
     * but not in CUBES.
     */
    public static final DeferredBlock<RotatedPillarBlock> EMBERWOOD_LOG = tool(dropSelf(BLOCKS.register("emberwood_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.NETHER_WOOD)
                    .lightLevel(s -> 3)))), AXE);

    // Leaves that drift ember particles.
    public static final DeferredBlock<GlowLeavesBlock> EMBERWOOD_LEAVES = tool(BLOCKS.register("emberwood_leaves",
            () -> new GlowLeavesBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .lightLevel(s -> 7),
            ModParticles.EMBER)), BlockTags.MINEABLE_WITH_HOE);

    /**
     * The TreeGrower arguments are a name and then three optional feature keys: mega tree, normal
     * tree and flowering tree. Only the normal-tree slot is filled, so a sapling using this grower
     * always grows ModInfernum.EMBERWOOD_TREE.
     */
    public static final TreeGrower EMBERWOOD_GROWER = new TreeGrower("emberwood",
            Optional.empty(),
            Optional.of(ModInfernum.EMBERWOOD_TREE),
            Optional.empty()
    );

    /**
     * Registered through cross(), so it lands in CROSSES and DROP_SELF. randomTicks is added on
     * top of plant() so the sapling receives random ticks.
     */
    public static final DeferredBlock<SaplingBlock> EMBERWOOD_SAPLING = cross("emberwood_sapling",
            props -> new SaplingBlock(EMBERWOOD_GROWER, props) {
                // An anonymous subclass of SaplingBlock widens the set of blocks the sapling can
                // stand on, for this one sapling only.
                @Override
                protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
                    // The vanilla check from super runs first, and the extra soils are tried only
                    // when it fails. For example, on netherrack super returns false, and
                    // state.is(Blocks.NETHERRACK) then returns true. SCORCHSTONE.get() is
                    // evaluated on each call, after registration.
                    return super.mayPlaceOn(state, level, pos)
                            || state.is(BlockTags.NYLIUM)
                            || state.is(Blocks.NETHERRACK)
                            || state.is(Blocks.SOUL_SOIL)
                            || state.is(SCORCHSTONE.get());
                }
            },
            plant(MapColor.COLOR_ORANGE).randomTicks().lightLevel(s -> 4));

    // ---- Boss altars + trophies -------------------------------------------
    /** Glowing altars, each tied to a boss id. */
    public static final DeferredBlock<BossAltarBlock> TREANT_ALTAR =
            altar("treant_altar", "ancient_treant", MapColor.COLOR_GREEN);
    /**
     * Each altar goes through altar(), so all of them are 50/1200 stone at light level 11,
     * pickaxe-tagged, and recorded in CUBES, DROP_SELF and TOOLS. The second string is passed
     * unchanged to the BossAltarBlock constructor.
     */
    public static final DeferredBlock<BossAltarBlock> COLOSSUS_ALTAR =
            altar("colossus_altar", "crystal_colossus", MapColor.COLOR_PURPLE);
    public static final DeferredBlock<BossAltarBlock> HAG_ALTAR =
            altar("hag_altar", "bog_hag_matriarch", MapColor.TERRACOTTA_GREEN);
    public static final DeferredBlock<BossAltarBlock> DRAKE_ALTAR =
            altar("drake_altar", "ember_drake", MapColor.COLOR_RED);
    public static final DeferredBlock<BossAltarBlock> LEVIATHAN_ALTAR =
            altar("leviathan_altar", "leviathan", MapColor.COLOR_BLUE);
    public static final DeferredBlock<BossAltarBlock> QUEEN_ALTAR =
            altar("queen_altar", "fae_queen", MapColor.GOLD);
    public static final DeferredBlock<BossAltarBlock> TEMPEST_ALTAR =
            altar("tempest_altar", "storm_wyrm", MapColor.SNOW);
    public static final DeferredBlock<BossAltarBlock> SERAPH_ALTAR =
            altar("seraph_altar", "fallen_seraph", MapColor.GOLD);
    public static final DeferredBlock<BossAltarBlock> TITAN_ALTAR =
            altar("titan_altar", "cloud_titan", MapColor.COLOR_GRAY);
    public static final DeferredBlock<BossAltarBlock> CANTOR_ALTAR =
            altar("cantor_altar", "hollow_cantor", MapColor.COLOR_BLACK);
    public static final DeferredBlock<BossAltarBlock> ROC_ALTAR =
            altar("roc_altar", "tempest_roc", MapColor.SNOW);
    public static final DeferredBlock<BossAltarBlock> SERPENT_ALTAR =
            altar("serpent_altar", "dawn_serpent", MapColor.COLOR_PINK);

    /** Boss trophies. */
    public static final DeferredBlock<TrophyBlock> TREANT_TROPHY =
            trophy("treant_trophy", MapColor.COLOR_GREEN);
    /**
     * Each trophy() call appends to TROPHIES, DROP_SELF and TOOLS but not CUBES. TROPHIES
     * therefore lists trophies in declaration order, including the tyrant trophy declared further
     * down.
     */
    public static final DeferredBlock<TrophyBlock> COLOSSUS_TROPHY =
            trophy("colossus_trophy", MapColor.COLOR_PURPLE);
    public static final DeferredBlock<TrophyBlock> HAG_TROPHY =
            trophy("hag_trophy", MapColor.TERRACOTTA_GREEN);
    public static final DeferredBlock<TrophyBlock> DRAKE_TROPHY =
            trophy("drake_trophy", MapColor.COLOR_RED);
    public static final DeferredBlock<TrophyBlock> LEVIATHAN_TROPHY =
            trophy("leviathan_trophy", MapColor.COLOR_BLUE);
    public static final DeferredBlock<TrophyBlock> QUEEN_TROPHY =
            trophy("queen_trophy", MapColor.GOLD);
    public static final DeferredBlock<TrophyBlock> WYRM_TROPHY =
            trophy("wyrm_trophy", MapColor.SNOW);
    public static final DeferredBlock<TrophyBlock> SERAPH_TROPHY =
            trophy("seraph_trophy", MapColor.GOLD);
    public static final DeferredBlock<TrophyBlock> TITAN_TROPHY =
            trophy("titan_trophy", MapColor.COLOR_GRAY);
    public static final DeferredBlock<TrophyBlock> CANTOR_TROPHY =
            trophy("cantor_trophy", MapColor.COLOR_BLACK);
    public static final DeferredBlock<TrophyBlock> ROC_TROPHY =
            trophy("roc_trophy", MapColor.SNOW);
    public static final DeferredBlock<TrophyBlock> SERPENT_TROPHY =
            trophy("serpent_trophy", MapColor.COLOR_PINK);
    public static final DeferredBlock<TrophyBlock> DEMON_TROPHY =
            trophy("demon_trophy", MapColor.COLOR_RED);

    // Ember tyrant altar and trophy.
    public static final DeferredBlock<BossAltarBlock> TYRANT_ALTAR =
            altar("tyrant_altar", "ember_tyrant", MapColor.COLOR_RED);
    public static final DeferredBlock<TrophyBlock> TYRANT_TROPHY =
            trophy("tyrant_trophy", MapColor.COLOR_BLACK);

    /**
     * Unlike TROPHIES, this list is written by hand, and altar() adds nothing to it, so a new
     * altar must also be added here. List.of rejects null elements. If this field moved above any
     * altar field, that altar would still be null and class initialization would fail. The list is
     * immutable and holds 13 altars.
     */
    public static final List<DeferredBlock<BossAltarBlock>> ALTARS = List.of(
            TREANT_ALTAR, COLOSSUS_ALTAR, HAG_ALTAR, DRAKE_ALTAR, LEVIATHAN_ALTAR,
            QUEEN_ALTAR, TEMPEST_ALTAR, SERAPH_ALTAR, TITAN_ALTAR, CANTOR_ALTAR,
            ROC_ALTAR, SERPENT_ALTAR, TYRANT_ALTAR);

    // ---- Glowbloom Wood --------------------------------------------------
    public static final DeferredBlock<RotatedPillarBlock> GLOWBLOOM_LOG = tool(dropSelf(BLOCKS.register("glowbloom_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of()
                    .mapColor(state -> state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y
                            ? MapColor.COLOR_CYAN : MapColor.PODZOL)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()
                    .lightLevel(s -> 3)))), AXE);

    /**
     * Same leaf recipe as the halo leaves. The no-op lambdas block mob spawning, suffocation, view
     * blocking and redstone conduction. Here the light level is 8 and the particle type passed to
     * GlowLeavesBlock is FAE_DUST.
     */
    public static final DeferredBlock<GlowLeavesBlock> GLOWBLOOM_LEAVES = tool(BLOCKS.register("glowbloom_leaves",
            () -> new GlowLeavesBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .lightLevel(s -> 8),
            ModParticles.FAE_DUST)), BlockTags.MINEABLE_WITH_HOE);

    /**
     * Fills only the normal-tree slot with ModConfiguredFeatures.GLOWBLOOM_TREE, so there is no
     * mega or flowering variant.
     */
    public static final TreeGrower GLOWBLOOM_GROWER = new TreeGrower("glowbloom",
            Optional.empty(),
            Optional.of(ModConfiguredFeatures.GLOWBLOOM_TREE),
            Optional.empty()
    );

    /**
     * The lambda reads GLOWBLOOM_GROWER only when the supplier runs, and by then the field is set.
     * It keeps the vanilla placement rules, because mayPlaceOn is not overridden.
     */
    public static final DeferredBlock<SaplingBlock> GLOWBLOOM_SAPLING = cross("glowbloom_sapling",
            props -> new SaplingBlock(GLOWBLOOM_GROWER, props),
            plant(MapColor.PLANT).randomTicks().lightLevel(s -> 4));

    /**
     * FlowerBlock takes a mob effect and a duration, here GLOWING for 8.0 seconds. This is the
     * effect a suspicious stew made from the flower carries. flower() adds the random horizontal
     * offset.
     */
    public static final DeferredBlock<FlowerBlock> GLOWBLOOM = cross("glowbloom",
            props -> new FlowerBlock(MobEffects.GLOWING, 8.0F, props),
            flower().lightLevel(s -> 7));

    /**
     * Uses the same flower recipe as GLOWBLOOM, with REGENERATION for 6.0 seconds and a dimmer
     * light level of 4.
     */
    public static final DeferredBlock<FlowerBlock> SUNPETAL = cross("sunpetal",
            props -> new FlowerBlock(MobEffects.REGENERATION, 6.0F, props),
            flower().lightLevel(s -> 4));

    /**
     * MushroomBlock takes the configured-feature key it grows into, here GIANT_GLIMMERCAP.
     * hasPostProcess returning true for every state marks it for post-processing after world
     * generation, as vanilla mushrooms are.
     */
    public static final DeferredBlock<MushroomBlock> GLIMMERCAP = cross("glimmercap",
            props -> new MushroomBlock(ModConfiguredFeatures.GIANT_GLIMMERCAP, props),
            plant(MapColor.COLOR_MAGENTA).randomTicks().sound(SoundType.FUNGUS)
                    .lightLevel(s -> 6).hasPostProcess((state, level, pos) -> true));

    /**
     * GlowReedBlock::new satisfies the Function from Properties to block expected by cross. The
     * reed uses plant() defaults with light level 10.
     */
    public static final DeferredBlock<GlowReedBlock> GLOW_REED = cross("glow_reed",
            GlowReedBlock::new,
            plant(MapColor.COLOR_CYAN).lightLevel(s -> 10));

    /**
     * crossNoDrop followed by tool puts the cluster in CROSSES and TOOLS but not DROP_SELF. Its
     * properties lack requiresCorrectToolForDrops even though it is pickaxe-tagged.
     */
    public static final DeferredBlock<CrystalClusterBlock> FAE_CRYSTAL_CLUSTER = tool(crossNoDrop("fae_crystal_cluster",
            CrystalClusterBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollission()
                    .strength(1.0F)
                    .sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(s -> 13)
                    .pushReaction(PushReaction.DESTROY)), PICKAXE);

    // ---- Deep Realm ------------------------------------------------------
    // Deep variants are hardier than their shallow kin.
    public static final DeferredBlock<Block> DEEP_FAE_CRYSTAL_ORE = cube("deep_fae_crystal_ore",
            stone(MapColor.COLOR_BLUE, 4.5F, 6.0F).sound(SoundType.DEEPSLATE).lightLevel(s -> 4), PICKAXE, false);
    /**
     * Hardness 6.0 against 4.5 for LUNARITE_ORE, with the same light level of 7. Like every ore
     * here, it passes false and stays out of DROP_SELF.
     */
    public static final DeferredBlock<Block> DEEP_LUNARITE_ORE = cube("deep_lunarite_ore",
            stone(MapColor.COLOR_BLUE, 6.0F, 6.0F).sound(SoundType.DEEPSLATE).lightLevel(s -> 7), PICKAXE, false);

    // ---- Bog -------------------------------------------------------------
    public static final DeferredBlock<Block> BOG_MOSS = cube("bog_moss",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .strength(0.5F)
                    .sound(SoundType.MOSS),
            SHOVEL, true);

    /**
     * A shovel-tagged cube with the mud sound. Hardness and resistance are both 0.6 through
     * single-argument strength.
     */
    public static final DeferredBlock<Block> MIRE_PEAT = cube("mire_peat",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(0.6F)
                    .sound(SoundType.MUD),
            SHOVEL, true);

    // Willow wood.
    public static final DeferredBlock<Block> WILLOW_PLANKS = cube("willow_planks",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_GREEN)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F, 3.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava(),
            AXE, true);

    /**
     * No lightLevel call, so the log emits no light, unlike the halo, emberwood and glowbloom
     * logs.
     */
    public static final DeferredBlock<RotatedPillarBlock> WILLOW_LOG = tool(dropSelf(BLOCKS.register("willow_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_GRAY)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()))), AXE);

    /**
     * The leaf recipe used again, with light level 3 and MARSH_WISP as the particle handed to
     * GlowLeavesBlock.
     */
    public static final DeferredBlock<GlowLeavesBlock> WILLOW_LEAVES = tool(BLOCKS.register("willow_leaves",
            () -> new GlowLeavesBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .strength(0.2F)
                    .randomTicks()
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .lightLevel(s -> 3),
            ModParticles.MARSH_WISP)), BlockTags.MINEABLE_WITH_HOE);

    /**
     * Only the normal-tree slot is filled, with ModConfiguredFeatures.WILLOW_TREE.
     */
    public static final TreeGrower WILLOW_GROWER = new TreeGrower("willow",
            Optional.empty(),
            Optional.of(ModConfiguredFeatures.WILLOW_TREE),
            Optional.empty()
    );

    /**
     * Uses plant() with randomTicks and no lightLevel, so the sapling gives no light.
     */
    public static final DeferredBlock<SaplingBlock> WILLOW_SAPLING = cross("willow_sapling",
            props -> new SaplingBlock(WILLOW_GROWER, props),
            plant(MapColor.PLANT).randomTicks());

    // Glowing lily pad; listed in NO_ITEM.
    public static final DeferredBlock<WaterlilyBlock> GLOW_LILY = noItem(dropSelf(BLOCKS.register("glow_lily",
            () -> new WaterlilyBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .instabreak()
                    .sound(SoundType.LILY_PAD)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)
                    .lightLevel(s -> 7)))));

    // ---- Sand plants -----------------------------------------------------
    public static final DeferredBlock<SandPlantBlock> STAR_BLOOM = cross("star_bloom",
            props -> new SandPlantBlock(props, false, 9),
            flower().lightLevel(s -> 5));

    /**
     * Same flower-based registration as STAR_BLOOM, but it passes true and 15 to SandPlantBlock
     * where STAR_BLOOM passes false and 9, and it glows at level 2.
     */
    public static final DeferredBlock<SandPlantBlock> STAR_THISTLE = cross("star_thistle",
            props -> new SandPlantBlock(props, true, 15),
            flower().lightLevel(s -> 2));

    /**
     * Light level 15 is the maximum. There is no requiresCorrectToolForDrops, so although it is
     * pickaxe-tagged, the lantern drops itself when broken by any means.
     */
    public static final DeferredBlock<Block> FAE_LANTERN = cube("fae_lantern",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(1.0F, 6.0F)
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 15),
            PICKAXE, true);

    /**
     * Builds the cloud_wool block with snow colour, 0.6 strength, the wool sound and lava
     * flammability. It records the block in CUBES and DROP_SELF only.
     */
    private static DeferredBlock<CloudWoolBlock> cloudWool() {
        var block = BLOCKS.register("cloud_wool",
                () -> new CloudWoolBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.SNOW)
                        .strength(0.6F)
                        .sound(SoundType.WOOL)
                        .ignitedByLava()));
        // No TOOLS entry is made, so no mineable tag is recorded for cloud wool, while cloud()
        // gives its clouds SHOVEL.
        CUBES.add(block);
        DROP_SELF.add(block);
        return block;
    }

    /** Unbreakable, loot-less gate block; registered as a cube only. */
    private static DeferredBlock<Block> pearlGate() {
        // registerSimpleBlock builds a plain Block. Hardness -1 makes it unbreakable, and
        // resistance 3600000 matches bedrock.
        var block = BLOCKS.registerSimpleBlock("pearl_gate",
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.QUARTZ)
                        .strength(-1.0F, 3600000.0F)
                        .sound(SoundType.METAL)
                        .noLootTable()
                        .lightLevel(s -> 10));
        // No DROP_SELF or TOOLS entry is made, which fits with noLootTable above.
        CUBES.add(block);
        return block;
    }

    /**
     * The colour argument is captured by the supplier and read when the block is built. Each call
     * yields a CloudWoolBlock at strength 0.4 with the wool sound.
     */
    private static DeferredBlock<CloudWoolBlock> cloud(String name, MapColor color) {
        DeferredBlock<CloudWoolBlock> block = BLOCKS.register(name,
                () -> new CloudWoolBlock(BlockBehaviour.Properties.of()
                        .mapColor(color).strength(0.4F).sound(SoundType.WOOL)));
        // Unlike cloudWool(), this helper also records SHOVEL in TOOLS, and it leaves out
        // ignitedByLava.
        CUBES.add(block);
        DROP_SELF.add(block);
        TOOLS.put(block, SHOVEL);
        return block;
    }

    /**
     * Registers a plain Block with the given properties. The block always goes into CUBES and
     * TOOLS, and into DROP_SELF only when dropSelf is true. The ore fields pass false.
     */
    private static DeferredBlock<Block> cube(String name, BlockBehaviour.Properties props,
                                             TagKey<Block> tool, boolean dropSelf) {
        DeferredBlock<Block> b = BLOCKS.registerSimpleBlock(name, props);
        CUBES.add(b);
        if (dropSelf) DROP_SELF.add(b);
        // TOOLS is a LinkedHashMap, so putting the same handle again would replace its tag while
        // keeping its first insertion position.
        TOOLS.put(b, tool);
        return b;
    }

    /**
     * Like cube(), but the constructor function builds a Block subclass, and the block always goes
     * into DROP_SELF.
     */
    private static <B extends Block> DeferredBlock<B> special(String name,
            java.util.function.Function<BlockBehaviour.Properties, B> ctor,
            BlockBehaviour.Properties props, TagKey<Block> tool) {
        // ctor.apply runs inside the supplier, so the custom block class is constructed at
        // registration time rather than at class load. The props instance given here is the one it
        // receives.
        DeferredBlock<B> b = BLOCKS.register(name, () -> ctor.apply(props));
        CUBES.add(b);
        DROP_SELF.add(b);
        TOOLS.put(b, tool);
        return b;
    }

    /**
     * Every altar gets fresh stone() properties at hardness 50, resistance 1200 and light level
     * 11, pickaxe-tagged through special(). The boss id string is captured by the constructor
     * lambda.
     */
    private static DeferredBlock<BossAltarBlock> altar(String name, String boss, MapColor color) {
        return special(name, props -> new BossAltarBlock(props, boss),
                stone(color, 50.0F, 1200.0F).lightLevel(s -> 11), PICKAXE);
    }

    private static DeferredBlock<TrophyBlock> trophy(String name, MapColor color) {
        // stone() is called inside the supplier, so each trophy builds its own Properties at
        // registration time. noOcclusion stops the trophy from hiding neighbouring block faces.
        DeferredBlock<TrophyBlock> b = BLOCKS.register(name,
                () -> new TrophyBlock(stone(color, 3.0F, 1200.0F)
                        .lightLevel(s -> 10).noOcclusion()));
        // TROPHIES is typed to TrophyBlock, which is why this helper registers directly instead of
        // going through special(). As a result, trophies are never added to CUBES.
        TROPHIES.add(b);
        DROP_SELF.add(b);
        TOOLS.put(b, PICKAXE);
        return b;
    }

    private static <B extends Block> DeferredBlock<B> cross(String name,
            java.util.function.Function<BlockBehaviour.Properties, B> ctor,
            BlockBehaviour.Properties props) {
        // crossNoDrop registers the block and adds it to CROSSES, and dropSelf then adds it to
        // DROP_SELF. For example, GLOWBLOOM ends up in both lists.
        return dropSelf(crossNoDrop(name, ctor, props));
    }

    // Cross-shaped blocks that are not marked to drop themselves.
    private static <B extends Block> DeferredBlock<B> crossNoDrop(String name,
            java.util.function.Function<BlockBehaviour.Properties, B> ctor,
            BlockBehaviour.Properties props) {
        // Registers through the constructor function, inside the supplier, and records the block
        // only in CROSSES. Callers wrap the result for any other list.
        DeferredBlock<B> b = BLOCKS.register(name, () -> ctor.apply(props));
        CROSSES.add(b);
        return b;
    }

    /** Marks a block to drop itself. */
    private static <B extends Block> DeferredBlock<B> dropSelf(DeferredBlock<B> b) {
        // DROP_SELF is a List, so a block passed here twice would appear twice. Every call site
        // shown passes each block once. GLOW_LILY reaches this through noItem(dropSelf(...)), so
        // it sits in both DROP_SELF and NO_ITEM.
        DROP_SELF.add(b);
        return b;
    }

    private static <B extends Block> DeferredBlock<B> tool(DeferredBlock<B> b, TagKey<Block> tag) {
        // Map put, so a later tool() call for the same block would replace the earlier tag rather
        // than add a second one.
        TOOLS.put(b, tag);
        return b;
    }

    private static <B extends Block> DeferredBlock<B> noItem(DeferredBlock<B> b) {
        // Returns the same handle, so calls can wrap registration inline, as RIFT_GATE and
        // GLOW_LILY do.
        NO_ITEM.add(b);
        return b;
    }

    private static BlockBehaviour.Properties stone(MapColor map, float hardness, float resistance) {
        // Each call starts a new Properties through of(), so builder calls chained on the result,
        // such as lightLevel or sound, apply only to that one block. requiresCorrectToolForDrops
        // here is what ties stone-type drops to the tag recorded in TOOLS.
        return BlockBehaviour.Properties.of()
                .mapColor(map)
                .strength(hardness, resistance)
                .requiresCorrectToolForDrops()
                .sound(SoundType.STONE);
    }

    private static BlockBehaviour.Properties plant(MapColor map) {
        // These are the shared plant defaults: no collision, instant breaking, the grass sound,
        // and destruction when pushed by a piston. Callers add randomTicks or lightLevel on top.
        return BlockBehaviour.Properties.of()
                .mapColor(map)
                .noCollission()
                .instabreak()
                .sound(SoundType.GRASS)
                .pushReaction(PushReaction.DESTROY);
    }

    private static BlockBehaviour.Properties flower() {
        // Builds on plant(MapColor.PLANT) and adds an XZ offset, so each placed flower is shifted
        // horizontally by an amount that depends on its position.
        return plant(MapColor.PLANT).offsetType(BlockBehaviour.OffsetType.XZ);
    }

    /**
     * The class only holds static registrations and helpers, so no instance is ever needed.
     */
    private ModBlocks() {}
}
