// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean movedByPiston);

    boolean destroyBlock(BlockPos pos, boolean drop);

    void scheduleTick(BlockPos pos, Block block, int delay);

    void scheduleTick(BlockPos pos, Fluid fluid, int delay);

    boolean addFreshEntity(Entity entity);

    RandomSource getRandom();

    MinecraftServer getServer();

    Difficulty getDifficulty();

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    long getGameTime();

    long getDayTime();

    void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
}
