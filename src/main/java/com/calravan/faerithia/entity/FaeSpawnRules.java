package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/** Spawn-placement predicates for the bespoke fae mobs. */
public final class FaeSpawnRules {
    /** Below this Y (and underground) we treat a spawn as "cave". */
    public static final int CAVE_MAX_Y = 50;

    private FaeSpawnRules() {}

    /** True if this spawn should be allowed: explicit spawns anywhere, natural ones only in the mod's dimensions. */
    private static boolean inFaerithia(LevelAccessor level, MobSpawnType reason) {
        // These reasons always pass, whatever the dimension. NATURAL, CHUNK_GENERATION and every
        // other unlisted reason fall through to the dimension check below.
        if (reason == MobSpawnType.SPAWN_EGG || reason == MobSpawnType.COMMAND
                || reason == MobSpawnType.SPAWNER || reason == MobSpawnType.EVENT
                || reason == MobSpawnType.MOB_SUMMONED || reason == MobSpawnType.TRIAL_SPAWNER) {
            return true; // explicit spawns are always allowed
        }
        // A level that is not a ServerLevelAccessor rejects every spawn not explicitly listed
        // above.
        return level instanceof ServerLevelAccessor sl
                && (ModDimensions.isFaerithia(sl.getLevel()) || ModDimensions.isEmpyrean(sl.getLevel())
                    || ModDimensions.isInfernum(sl.getLevel()));
    }

    /** False only in an Empyrean that has been cleansed; true everywhere else. */
    private static boolean cursed(LevelAccessor level) {
        // The cleansed flag is read from a static field on EmpyreanWorldData, so one value applies
        // to every Empyrean level.
        return !(level instanceof ServerLevelAccessor sl && ModDimensions.isEmpyrean(sl.getLevel())
                && EmpyreanWorldData.cleansedFlag);
    }

    /** Hostiles: dry, not peaceful. Natural spawns are blocked once the Empyrean is cleansed. */
    public static boolean monster(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                  MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Once the Empyrean is cleansed, only NATURAL and CHUNK_GENERATION spawns are refused
        // there. Spawners, eggs and commands still work.
        return inFaerithia(level, reason)
                && level.getDifficulty() != Difficulty.PEACEFUL
                && (cursed(level) || (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION))
                && Mob.checkMobSpawnRules(type, level, reason, pos, random)
                && level.getFluidState(pos).isEmpty();
    }

    /** Water-bound hostiles: submerged, a little below sea level. */
    public static boolean waterMonster(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                       MobSpawnType reason, BlockPos pos, RandomSource random) {
        // This skips Mob.checkMobSpawnRules. With sea level 63, the spawn must be at Y 60 or
        // lower.
        return inFaerithia(level, reason)
                && level.getDifficulty() != Difficulty.PEACEFUL
                && level.getFluidState(pos).is(FluidTags.WATER)
                && pos.getY() < level.getSeaLevel() - 2;
    }

    /** Surface fae fauna: dry, see-the-sky. */
    public static boolean creature(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                   MobSpawnType reason, BlockPos pos, RandomSource random) {
        return inFaerithia(level, reason)
                && Mob.checkMobSpawnRules(type, level, reason, pos, random)
                && level.getFluidState(pos).isEmpty()
                && level.canSeeSky(pos);
    }

    /** Flyers: see-the-sky, dry. */
    public static boolean flyer(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                MobSpawnType reason, BlockPos pos, RandomSource random) {
        return inFaerithia(level, reason)
                && level.canSeeSky(pos)
                && level.getFluidState(pos).isEmpty();
    }

    /** True if {@code pos} is underground (roofed) and below the cave threshold. */
    public static boolean isCave(LevelReader level, BlockPos pos) {
        // Y 49 qualifies and Y 50 does not. The spot counts as roofed when the motion-blocking
        // heightmap column stands above it.
        return pos.getY() < CAVE_MAX_Y
                && level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY();
    }

    /** Cave dwellers: natural spawns only in Faerithia caves; explicit spawns (e.g. {@code COMMAND})
     *  are not gated by location. Hostile ones also respect peaceful difficulty. */
    public static boolean cave(EntityType<? extends Mob> type, ServerLevelAccessor level,
                               MobSpawnType reason, BlockPos pos, RandomSource random) {
        boolean natural = reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION;
        // This is stricter than inFaerithia: natural spawns in the Empyrean or Infernum are
        // refused here even though inFaerithia would admit them.
        if (natural && !(ModDimensions.isFaerithia(level.getLevel()) && isCave(level, pos))) {
            return false; // natural spawns of these only happen in Faerithia caves
        }
        // Peaceful difficulty only blocks types whose registry profile is hostile; passive cave
        // dwellers still spawn.
        boolean hostile = ModEntities.profile(type).isHostile();
        return inFaerithia(level, reason)
                && !(hostile && level.getDifficulty() == Difficulty.PEACEFUL)
                && Mob.checkMobSpawnRules(type, level, reason, pos, random)
                && level.getFluidState(pos).isEmpty();
    }

    /** Ambient water life: submerged, with water above too. */
    public static boolean waterAmbient(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                       MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Needs two stacked water blocks, so a one-deep puddle is rejected.
        return inFaerithia(level, reason)
                && level.getFluidState(pos).is(FluidTags.WATER)
                && level.getFluidState(pos.above()).is(FluidTags.WATER);
    }
}
