package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModTags;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks the Ancient Waygate, every registered waygate with its biome, best boss
 * times and pending temple restores.
 */
public class FaerithiaWorldData extends SavedData {

    private static final String NAME = "faerithia_world";

    public record WaygateInfo(ResourceLocation biome, boolean ancient) {
    }

    private static final Factory<FaerithiaWorldData> FACTORY =
            new Factory<>(FaerithiaWorldData::new, FaerithiaWorldData::load);

    @Nullable
    private BlockPos arrivalPos;
    /**
     * Linked maps keep insertion order through save and load.
     */
    private final Map<BlockPos, WaygateInfo> waygates = new LinkedHashMap<>();
    private final Map<String, Integer> bestBossTimes = new LinkedHashMap<>();
    private static final net.minecraft.resources.ResourceLocation WAYGATE_TEMPLATE =
            Faerithia.id("ancient_waygate");
    /**
     * The template is 2 * 7 + 1 = 15 blocks wide. Shifting by 7 centres it on originX and originZ.
     */
    private static final int TEMPLATE_HALF = 7; // 15x15

    /** Best completion time in ticks for a boss name, 0 if none recorded. */
    public int bestBossTime(String bossName) {
        // 0 doubles as "no record", so a stored time of 0 cannot be told apart from none.
        return bestBossTimes.getOrDefault(bossName, 0);
    }

    public void setBestBossTime(String bossName, int ticks) {
        // Overwrites unconditionally. Callers decide whether the new time is better.
        bestBossTimes.put(bossName, ticks);
        setDirty();
    }

    /** Pending temple restores (origin + rotation + due gameTime). */
    public record TempleRestore(BlockPos origin, int rotation, long dueGameTime) {}

    private final java.util.List<TempleRestore> templeRestores = new java.util.ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public java.util.List<TempleRestore> templeRestores() {
        return templeRestores;
    }

    public void scheduleTempleRestore(BlockPos origin, int rotation, long dueGameTime) {
        // Replacing by origin keeps at most one restore per temple, so a new schedule overrides
        // the old due time and rotation.
        templeRestores.removeIf(t -> t.origin().equals(origin)); // one pending restore per temple
        templeRestores.add(new TempleRestore(origin.immutable(), rotation, dueGameTime));
        setDirty();
    }

    public void finishTempleRestore(TempleRestore done) {
        // Removes by full record equality: origin, rotation and due time must all match the
        // scheduled entry.
        templeRestores.remove(done);
        setDirty();
    }

    /** Height where the sky begins; ground scans start here. */
    public static final int SKY_START_Y = 150;

    public static FaerithiaWorldData get(ServerLevel fantasy) {
        return fantasy.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    private static FaerithiaWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        FaerithiaWorldData data = new FaerithiaWorldData();
        if (tag.contains("arrival", Tag.TAG_LONG)) {
            data.arrivalPos = BlockPos.of(tag.getLong("arrival"));
        }
        ListTag list = tag.getList("waygates", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            // An unparsable biome id is loaded as the "unknown" id rather than dropping the
            // waygate.
            ResourceLocation biome = ResourceLocation.tryParse(t.getString("biome"));
            data.waygates.put(BlockPos.of(t.getLong("pos")),
                    new WaygateInfo(biome != null ? biome : Faerithia.id("unknown"), t.getBoolean("ancient")));
        }
        CompoundTag times = tag.getCompound("bossTimes");
        for (String key : times.getAllKeys()) {
            data.bestBossTimes.put(key, times.getInt(key));
        }
        ListTag restores = tag.getList("templeRestores", Tag.TAG_COMPOUND);
        for (int i = 0; i < restores.size(); i++) {
            CompoundTag t = restores.getCompound(i);
            data.templeRestores.add(new TempleRestore(BlockPos.of(t.getLong("origin")), t.getInt("rotation"), t.getLong("due")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag times = new CompoundTag();
        bestBossTimes.forEach(times::putInt);
        tag.put("bossTimes", times);
        ListTag restores = new ListTag();
        for (TempleRestore r : templeRestores) {
            CompoundTag t = new CompoundTag();
            t.putLong("origin", r.origin().asLong());
            t.putInt("rotation", r.rotation());
            t.putLong("due", r.dueGameTime());
            restores.add(t);
        }
        tag.put("templeRestores", restores);
        if (arrivalPos != null) {
            tag.putLong("arrival", arrivalPos.asLong());
        }
        ListTag list = new ListTag();
        waygates.forEach((pos, info) -> {
            CompoundTag t = new CompoundTag();
            t.putLong("pos", pos.asLong());
            t.putString("biome", info.biome().toString());
            t.putBoolean("ancient", info.ancient());
            list.add(t);
        });
        tag.put("waygates", list);
        return tag;
    }

    public Map<BlockPos, WaygateInfo> waygates() {
        return Collections.unmodifiableMap(waygates);
    }

    /** Registers a waygate at pos, capturing its current biome; a known waygate is returned as is. */
    public WaygateInfo registerWaygate(ServerLevel level, BlockPos pos) {
        WaygateInfo existing = waygates.get(pos);
        if (existing != null) {
            return existing;
        }
        ResourceLocation biome = level.getBiome(pos).unwrapKey()
                .map(k -> k.location())
                .orElse(Faerithia.id("unknown"));
        boolean ancient = arrivalPos != null && arrivalPos.below().equals(pos);
        WaygateInfo info = new WaygateInfo(biome, ancient);
        // Stored immutable because callers may pass a mutable position that later moves.
        waygates.put(pos.immutable(), info);
        setDirty();
        return info;
    }

    public void removeWaygate(BlockPos pos) {
        if (waygates.remove(pos) != null) {
            setDirty();
        }
    }

    @Nullable
    public BlockPos getArrivalPos() {
        return arrivalPos;
    }

    /**
     * Ensures the Ancient Waygate exists. A stored arrival point no higher than a
     * built one, on solid ground, is reused; otherwise a new waygate is built on the closest
     * Faerithia land near the origin and registered.
     */
    public BlockPos ensureArrivalWaygate(ServerLevel fantasy) {
        // Any stored point is rebuilt if it sits above the highest spawn buildWaygate can produce
        // (SKY_START_Y + 1) or has lost its solid block underneath.
        if (arrivalPos != null && arrivalPos.getY() <= SKY_START_Y + 1
                && fantasy.getBlockState(arrivalPos.below()).isSolid()) {
            return arrivalPos;
        }
        BlockPos base = BlockPos.ZERO.atY(fantasy.getSeaLevel() + 1);
        // Prefer Faerithia land, skipping the Tidehaven shores.
        var near = fantasy.findClosestBiome3d(
                h -> h.is(ModTags.Biomes.IS_FAERITHIA) && !h.is(ModBiomes.TIDEHAVEN_SHORES),
                base, 2048, 32, 64);
        if (near != null) {
            base = near.getFirst();
        }
        // Must be assigned before registerWaygate, which marks a waygate ancient only when its
        // position equals arrivalPos.below().
        arrivalPos = buildWaygate(fantasy, base.getX(), base.getZ());
        registerWaygate(fantasy, arrivalPos.below());
        setDirty();
        return arrivalPos;
    }

    /** Y just above the topmost ground or fluid at (x,z), scanning down from the sky and skipping trees. */
    public static int groundHeight(ServerLevel level, int x, int z) {
        net.minecraft.core.BlockPos.MutableBlockPos m = new net.minecraft.core.BlockPos.MutableBlockPos(x, SKY_START_Y, z);
        // Starts at SKY_START_Y, so ground above that height is never seen.
        while (m.getY() > level.getMinBuildHeight()) {
            net.minecraft.world.level.block.state.BlockState s = level.getBlockState(m);
            // Stop on solid ground or fluid; leaves and logs are not ground.
            boolean groundHere = !s.getFluidState().isEmpty()
                    || (s.blocksMotion() && !s.is(net.minecraft.tags.BlockTags.LEAVES) && !s.is(net.minecraft.tags.BlockTags.LOGS));
            if (groundHere) break;
            m.move(0, -1, 0);
        }
        return m.getY() + 1;
    }

    private BlockPos buildWaygate(ServerLevel level, int originX, int originZ) {
        // The shrine spans originX and originZ plus or minus 7, so it crosses at most one chunk
        // edge each way. Loading this 3x3 chunk block keeps every later read and write inside
        // loaded chunks.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.getChunk((originX >> 4) + dx, (originZ >> 4) + dz);
            }
        }
        // Sit the 15x15 shrine on the ground here, never below sea level.
        int surfaceY = groundHeight(level, originX, originZ);
        // The platform replaces the top ground layer, and the spawn sits one block above it.
        // Ground at y 70 gives surfaceY 71, originY 70 and spawn 71. Over a deep sea floor the
        // sea-level clamp wins, for example 63.
        int originY = Math.max(surfaceY - 1, level.getSeaLevel());
        BlockPos origin = new BlockPos(originX - TEMPLATE_HALF, originY, originZ - TEMPLATE_HALF);

        var template = level.getStructureManager().get(WAYGATE_TEMPLATE);
        if (template.isEmpty()) {
            // Fallback: simple runestone platform + waygate block.
            Faerithia.LOGGER.error("Missing structure template {}; placing a bare platform instead", WAYGATE_TEMPLATE);
            // Same 15x15 footprint the template would cover, since originX - 7 .. originX + 7
            // equals origin.x .. origin.x + 14.
            for (int dx = -TEMPLATE_HALF; dx <= TEMPLATE_HALF; dx++) {
                for (int dz = -TEMPLATE_HALF; dz <= TEMPLATE_HALF; dz++) {
                    level.setBlock(new BlockPos(originX + dx, originY, originZ + dz),
                            com.calravan.faerithia.registry.ModBlocks.RUNESTONE_BRICKS.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            level.setBlock(new BlockPos(originX, originY, originZ),
                    com.calravan.faerithia.registry.ModBlocks.WAYGATE.get().defaultBlockState(), Block.UPDATE_ALL);
        } else {
            template.get().placeInWorld(level, origin, origin, new StructurePlaceSettings(),
                    level.getRandom(), Block.UPDATE_ALL);
        }

        final int sz = 15;
        // Fill the gap under the platform (up to 24 deep): runestone bricks on the
        // edge, fae stone inside, so it rests on solid ground.
        for (int dx = 0; dx < sz; dx++) {
            for (int dz = 0; dz < sz; dz++) {
                BlockPos p = origin.offset(dx, -1, dz);
                int g = 0;
                boolean fringe = dx == 0 || dz == 0 || dx == sz - 1 || dz == sz - 1;
                // Stops at the first full solid block or after 24 blocks, so a column over a
                // deeper void is left hanging at the bottom.
                while (g < 24 && !level.getBlockState(p).isSolidRender(level, p)) {
                    level.setBlock(p, fringe
                            ? com.calravan.faerithia.registry.ModBlocks.RUNESTONE_BRICKS.get().defaultBlockState()
                            : com.calravan.faerithia.registry.ModBlocks.FAE_STONE.get().defaultBlockState(), Block.UPDATE_ALL);
                    p = p.below();
                    g++;
                }
            }
        }

        // Clear logs and leaves out of the interior; without a template, clear the
        // whole space above the bare platform.
        for (int dx = 1; dx < sz - 1; dx++) {
            for (int dz = 1; dz < sz - 1; dz++) {
                for (int dy = 1; dy <= 7; dy++) {
                    BlockPos p = origin.offset(dx, dy, dz);
                    if (template.isEmpty() || level.getBlockState(p).is(net.minecraft.tags.BlockTags.LOGS)
                            || level.getBlockState(p).is(net.minecraft.tags.BlockTags.LEAVES)) {
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        BlockPos spawn = new BlockPos(originX, originY + 1, originZ);
        level.setBlock(spawn, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);     // feet
        level.setBlock(spawn.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); // head
        Faerithia.LOGGER.info("Built the Ancient Waygate at {}", spawn);
        return spawn;
    }
}
