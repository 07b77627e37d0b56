// Stand-in for Minecraft's net.minecraft.world.level.Level: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    protected final ChunkGenerator generator;
    private final int minY;
    private final int height;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RegistryAccess registryAccess, LevelStem stem) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
        this.generator = stem.generator();
        this.minY = stem.type().value().minY();
        this.height = stem.type().value().height();
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public RandomSource getRandom() { return random; }
    @Override public int getMinBuildHeight() { return minY; }
    @Override public int getHeight() { return height; }
    @Override public int getSeaLevel() { return generator.plainFillHeight(); }
    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public GameRules getGameRules() { return gameRules; }
    /**
     * Always NORMAL in this stub, while the game reads the difficulty from the level's data.
     */
    @Override public Difficulty getDifficulty() { return Difficulty.NORMAL; }
    /**
     * The position is ignored here, so regional difficulty never grows with day time or time spent
     * in a chunk, as it does in the game.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty()); }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    // ---- chunks and blocks ----

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z),
                generator.plainFillBlock(), generator.plainFillHeight()));
    }

    public LevelChunk getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /**
     * The status argument is ignored: the chunk is made at once, plainly filled from the
     * generator, rather than generated up to that status as in the game.
     */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) { return getChunk(x, z); }

    @Override public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }

    public boolean shouldTickBlocksAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    protected Iterable<LevelChunk> loadedChunks() { return List.copyOf(chunks.values()); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : getChunk(pos).getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY()) ? null : getChunk(pos).getBlockEntity(pos);
    }

    public void removeBlockEntity(BlockPos pos) { getChunk(pos).removeBlockEntity(pos); }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x, z) + 1;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return generator.plainBiome(pos.getX(), pos.getZ()); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * Unlike the game, this sends nothing to clients, updates no light and runs no indirect
     * neighbour shape updates. Only neighbour notification and the per-side shape pass below are
     * done.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockState old = getChunk(pos).setBlockState(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int f = flags & ~(Block.UPDATE_NEIGHBORS | 32);
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                BlockState updated = ns.updateShape(d.getOpposite(), state, this, n, pos);
                if (updated == ns) continue;
                if (updated.isAir()) destroyBlock(n, (f & 32) == 0, recursionLeft - 1);
                else setBlock(n, updated, f, recursionLeft - 1);
            }
        }
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            if (!isOutsideBuildHeight(n.getY())) getBlockState(n).handleNeighborChanged(this, n, block, pos, false);
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // This always writes air, where the game writes the block of the fluid state at that spot,
        // so a removed waterlogged block leaves no water here.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (movedByPiston ? 64 : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, 512); }

    /**
     * Unlike the game, this writes air even where a fluid was and plays no break effect.
     */
    private boolean destroyBlock(BlockPos pos, boolean drop, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    /**
     * Block and fluid ticks are dropped in this stub, so nothing scheduled ever runs later, unlike
     * the game.
     */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getUUID())) return false;
        if (getServer() != null) for (Level other : getServer().getAllLevels()) if (other != this) other.removeEntity(entity);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.put(entity.getUUID(), entity);
        return true;
    }

    protected void removeEntity(Entity entity) {
        if (entities.remove(entity.getUUID(), entity)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    protected void tickEntities() {
        for (Entity e : List.copyOf(entities.values())) {
            if (!e.isRemoved() && e.level() == this && !e.isPassenger()) {
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e));
                e.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
            }
            if (e.isRemoved() || e.level() != this) removeEntity(e);
        }
    }

    public Entity getEntity(int id) {
        for (Entity e : entities.values()) if (e.getId() == id) return e;
        return null;
    }

    public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities.values()); }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, area, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e.getType() == type && isHere(e) && e.getBoundingBox().intersects(area)) {
                @SuppressWarnings("unchecked") T t = (T) e;
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && isHere(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public List<? extends Player> players() {
        return entities.values().stream().filter(e -> e instanceof Player && isHere(e)).map(e -> (Player) e).toList();
    }

    private boolean isHere(Entity e) { return !e.isRemoved() && e.level() == this; }

    public Player getNearestPlayer(Entity from, double maxDistance) {
        Player best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            double d = p.distanceToSqr(from.getX(), from.getY(), from.getZ());
            if (!p.isSpectator() && d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * This is a plain sphere with no ray casting or cover check as in the game. A block breaks
     * when (radius − distance) × 4 beats its resistance: radius 4 at 2.5 gives 6. An entity takes
     * impact × 7 × radius, where impact is 1 − distance / reach: at 4 of reach 8 that is 0.5,
     * giving 14.
     */
    public void explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        if (isClientSide) return;
        boolean breaks = interaction != ExplosionInteraction.NONE
                && (interaction != ExplosionInteraction.MOB || gameRules.getBoolean(GameRules.RULE_MOBGRIEFING));
        int r = (int) Math.ceil(radius);
        int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
        for (BlockPos p : BlockPos.betweenClosed(cx - r, cy - r, cz - r, cx + r, cy + r, cz + r)) {
            double d = Math.sqrt(Vec3.atCenterOf(p).distanceToSqr(x, y, z));
            BlockState s = getBlockState(p);
            if (breaks && !s.isAir() && s.getFluidState().isEmpty() && (radius - d) * 4 > s.getBlock().getExplosionResistance()) {
                destroyBlock(p.immutable(), true);
            }
        }
        if (fire) {
            for (BlockPos p : BlockPos.betweenClosed(cx - r, cy - r, cz - r, cx + r, cy + r, cz + r)) {
                if (random.nextInt(3) == 0 && getBlockState(p).isAir() && getBlockState(p.below()).isSolid()) {
                    setBlockAndUpdate(p.immutable(), BaseFireBlock.getState(this, p));
                }
            }
        }
        double reach = radius * 2.0;
        for (Entity e : getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), en -> true)) {
            double impact = 1.0 - Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (impact <= 0) continue;
            e.hurt(damageSources().explosion(source, source), (float) (impact * 7.0 * radius));
            e.setDeltaMovement(e.getDeltaMovement().add(e.position().subtract(x, y, z).normalize().scale(impact)));
        }
    }

    public MapItemSavedData getMapData(MapId id) {
        // Always null in this stub, so no map data is ever found, unlike the game.
        return null;
    }

    // ---- sounds and particles: nothing audible or visible in the stand-in ----

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
