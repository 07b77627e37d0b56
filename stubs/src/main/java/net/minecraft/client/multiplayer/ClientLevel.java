// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (a view of the in-process server level, as packets would sync it): only what Faerithia calls, plain behaviour.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ServerLevel source;
    private final DimensionSpecialEffects effects;

    public ClientLevel(ServerLevel source, LevelStem stem, DimensionSpecialEffects effects) {
        super(source.dimension(), true, source.registryAccess(), stem);
        this.source = source;
        this.effects = effects;
    }

    public ServerLevel source() {
        return source;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    public DimensionSpecialEffects effects() {
        return effects;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source.getBlockState(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return source.getHeight(type, x, z);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return source.getBiome(pos);
    }

    @Override
    public long getGameTime() {
        return source.getGameTime();
    }

    @Override
    public long getDayTime() {
        return source.getDayTime();
    }

    @Override
    public Entity getEntity(int id) {
        return source.getEntity(id);
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return source.getEntitiesOfClass(type, area, filter);
    }

    /**
     * Hands the particle straight to the engine, skipping Minecraft's distance and
     * particle-setting checks.
     */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.getInstance().particleEngine.createParticle(this, particle, x, y, z, dx, dy, dz);
    }

    // Blocks near the player get their display ticks: a thousand random spots within 16 blocks each client tick.
    public void animateTick(int x, int y, int z) {
        // Minecraft samples both a 16-block and a 32-block range and also spawns biome ambient
        // particles.
        for (int i = 0; i < 1000; i++) {
            BlockPos pos = new BlockPos(x + random.nextInt(33) - 16, y + random.nextInt(33) - 16, z + random.nextInt(33) - 16);
            BlockState state = getBlockState(pos);
            state.getBlock().animateTick(state, this, pos, random);
        }
    }

    /**
     * Ignores rain and thunder, which darken the sky in Minecraft.
     */
    public float getSkyDarken(float partialTick) {
        double angle = (getDayTime() + partialTick - 6000) / 24000.0 * Math.PI * 2;
        return (float) Math.clamp(Math.cos(angle) * 2 + 0.5, 0, 1) * 0.8f + 0.2f;
    }

    /**
     * A fixed ratio of the darkness, where Minecraft blends in the biome's sky colour and the
     * weather.
     */
    public Vec3 getSkyColor(Vec3 pos, float partialTick) {
        float brightness = getSkyDarken(partialTick);
        return new Vec3(0.47 * brightness, 0.65 * brightness, brightness);
    }
}
