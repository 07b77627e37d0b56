// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what Faerithia calls, plain behaviour.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.event.EventHooks;

public class ServerLevel extends Level implements WorldGenLevel {
    // The stand-in world has one fixed seed.
    private static final long SEED = 0L;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager();
    private final Set<ChunkPos> forcedChunks = new HashSet<>();
    private final List<ScheduledTick> blockTicks = new ArrayList<>();
    private Map<Entity, Set<ServerPlayer>> tracked = new HashMap<>();
    private BlockPos sharedSpawn;
    private int nextMapId;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem) {
        super(dimension, false, server.registryAccess(), stem);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, stem.generator());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return SEED; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        removeEntity(player);
    }
    public StructureManager structureManager() { return structureManager; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    public void setDayTime(long time) { dayTime = time; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (var p : super.players()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    public boolean setChunkForced(int x, int z, boolean forced) {
        ChunkPos pos = new ChunkPos(x, z);
        if (forced) getChunk(x, z);
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    public BlockPos getSharedSpawnPos() {
        // Fixed to column 0,0 at its motion-blocking height; Minecraft reads the spawn from saved
        // level data.
        if (sharedSpawn == null) sharedSpawn = new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
        return sharedSpawn;
    }

    public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos from, int radius, boolean skipKnown) {
        var set = registryAccess().registryOrThrow(Registries.STRUCTURE).getTag(tag);
        if (set.isEmpty()) return null;
        Pair<BlockPos, Holder<Structure>> found = chunkSource.getGenerator().findNearestMapStructure(this, set.get(), from, radius, skipKnown);
        return found == null ? null : found.getFirst();
    }

    /**
     * Searches only at the starting height and ignores verticalStep, unlike Minecraft, which also
     * steps through heights.
     */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos from, int radius,
            int horizontalStep, int verticalStep) {
        for (int r = 0; r <= radius; r += horizontalStep) {
            for (int dx = -r; dx <= r; dx += horizontalStep) {
                for (int dz = -r; dz <= r; dz += horizontalStep) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    BlockPos at = from.offset(dx, 0, dz);
                    Holder<Biome> biome = getBiome(at);
                    if (filter.test(biome)) return Pair.of(at, biome);
                }
            }
        }
        return null;
    }

    public MapId getFreeMapId() {
        ServerLevel overworld = server.overworld();
        return new MapId(overworld.nextMapId++);
    }

    public void setMapData(MapId id, MapItemSavedData data) {
        server.overworld().getDataStorage().set(id.key(), data);
    }

    @Override
    public MapItemSavedData getMapData(MapId id) {
        return server.overworld().getDataStorage().get(MapItemSavedData.factory(), id.key());
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : players()) if (sendParticles(p, particle, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        return sent;
    }

    public boolean sendParticles(ServerPlayer player, ParticleOptions particle, boolean longDistance, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        // No packet is sent; this only reports whether the player is in this level and inside the
        // range.
        double range = longDistance ? 512 : 32;
        return player.level() == this && player.distanceToSqr(x, y, z) < range * range;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.immutable();
        if (blockTicks.stream().noneMatch(t -> t.pos.equals(at) && t.block == block)) {
            blockTicks.add(new ScheduledTick(at, block, getGameTime() + delay));
        }
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        // Day time advances even when the doDaylightCycle game rule is off, which Minecraft
        // checks.
        dayTime++;
        List<ScheduledTick> due = blockTicks.stream().filter(t -> t.due <= gameTime).toList();
        blockTicks.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState s = getBlockState(t.pos);
            if (s.is(t.block)) s.tick(this, t.pos, random);
        }
        for (LevelChunk chunk : loadedChunks()) {
            for (BlockPos p : chunk.randomTickingPositions()) {
                // A fixed 3-in-4096 chance per position ignores the randomTickSpeed game rule that
                // Minecraft reads.
                if (random.nextInt(4096) >= 3) continue;
                BlockState s = getBlockState(p);
                if (s.isRandomlyTicking()) s.randomTick(this, p, random);
            }
            for (BlockEntity be : chunk.blockEntities()) if (!be.isRemoved()) tickBlockEntity(be);
        }
        spawnMobs();
        tickEntities();
        trackEntities();
    }

    // Each entity is seen by the players within its tracking range, told as they come and go.
    private void trackEntities() {
        Map<Entity, Set<ServerPlayer>> now = new HashMap<>();
        for (Entity e : getAllEntities()) {
            double range = e.getType().clientTrackingRange() * 16.0;
            Set<ServerPlayer> seen = new HashSet<>();
            for (ServerPlayer p : players()) {
                if (p != e && Math.abs(p.getX() - e.getX()) <= range && Math.abs(p.getZ() - e.getZ()) <= range) seen.add(p);
            }
            now.put(e, seen);
        }
        tracked.forEach((e, before) -> before.stream().filter(p -> !now.getOrDefault(e, Set.of()).contains(p)).forEach(e::stopSeenByPlayer));
        now.forEach((e, seen) -> seen.stream().filter(p -> !tracked.getOrDefault(e, Set.of()).contains(p)).forEach(e::startSeenByPlayer));
        tracked = now;
    }

    // Natural spawning, plainly: each tick, around each player, one try per category below its cap, at a random column
    // 24 to 64 blocks off and a random height up to the surface, from the biome's list as NeoForge's event leaves it.
    private void spawnMobs() {
        if (!getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;
        for (ServerPlayer player : players()) {
            for (MobCategory category : MobCategory.values()) {
                int count = 0;
                for (Entity e : getAllEntities()) if (e.getType().getCategory() == category) count++;
                // The cap counts every entity of the category in the level and is not scaled by
                // loaded chunks as in Minecraft's natural spawner.
                if (count >= category.getMaxInstancesPerChunk()) continue;
                int x = player.blockPosition().getX() + random.nextInt(129) - 64, z = player.blockPosition().getZ() + random.nextInt(129) - 64;
                BlockPos pos = new BlockPos(x, getMinBuildHeight() + random.nextInt(getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - getMinBuildHeight() + 1), z);
                if (player.distanceToSqr(x + 0.5, pos.getY(), z + 0.5) < 24 * 24) continue;
                EventHooks.getPotentialSpawns(this, category, pos, getBiome(pos).value().getMobSettings().getMobs(category)).getRandom(random).ifPresent(data -> {
                    for (int i = data.minCount + random.nextInt(data.maxCount - data.minCount + 1); i > 0; i--) {
                        BlockPos at = pos.offset(random.nextInt(11) - 5, 0, random.nextInt(11) - 5);
                        if (!getBlockState(at).blocksMotion() && !getBlockState(at.above()).blocksMotion()
                                && SpawnPlacements.checkSpawnRules(data.type, this, MobSpawnType.NATURAL, at, random)) {
                            data.type.spawn(this, at, MobSpawnType.NATURAL);
                        }
                    }
                });
            }
        }
    }

    private <T extends BlockEntity> void tickBlockEntity(T be) {
        @SuppressWarnings("unchecked") BlockEntityType<T> type = (BlockEntityType<T>) be.getType();
        BlockEntityTicker<T> ticker = be.getBlockState().getTicker(this, type);
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }
}
