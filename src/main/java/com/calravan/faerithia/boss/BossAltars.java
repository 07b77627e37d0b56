/*
 * Registers summoning altars by boss id and resolves item offerings made at them. register fills
 * one shared static map that tryOffer reads. tryOffer checks in order: a spec exists, the held
 * item matches, Empyrean rules (boss already defeated, or any boss awake via BossEvents), and no
 * live copy of this boss nearby. Only then does it spend the offering and spawn a persistent boss
 * two blocks above the altar. An id that was never registered only produces a message.
 */
package com.calravan.faerithia.boss;

import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.ModDimensions;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * Summoning altars: maps a boss id to its offering item and the boss it calls.
 */
public final class BossAltars {
    private BossAltars() {}

    public record Spec(Supplier<? extends Item> offering, Supplier<? extends EntityType<? extends Mob>> boss) {}

    private static final Map<String, Spec> SPECS = new HashMap<>();

    public static void register(String bossId, Supplier<? extends Item> offering, Supplier<? extends EntityType<? extends Mob>> boss) {
        // Registering the same id again replaces the earlier spec.
        SPECS.put(bossId, new Spec(offering, boss));
    }

    public static Spec get(String bossId) {
        return SPECS.get(bossId);
    }

    /**
     * Use a held item on an altar: summons the matching boss if the offering and the level allow it.
     */
    public static void tryOffer(ServerLevel level, BlockPos altar, ServerPlayer player, ItemStack stack, String bossId) {
        Spec spec = SPECS.get(bossId);
        if (spec == null) {
            // No boss is registered for this altar.
            player.displayClientMessage(Component.translatable("faerithia.altar.silent"), true);
            return;
        }
        // A spec with a null offering supplier needs no item: any held stack passes this check,
        // and none is consumed at the shrink step.
        Item offering = spec.offering() == null ? null : spec.offering().get();
        if (offering != null && !stack.is(offering)) {
            player.displayClientMessage(Component.translatable("faerithia.altar.needs", offering.getDescription()), true);
            return;
        }
        // The defeated-boss and one-boss-at-a-time rules apply only in the Empyrean; elsewhere
        // only the nearby-copy check limits summoning.
        if (ModDimensions.isEmpyrean(level)) {
            EmpyreanWorldData data = EmpyreanWorldData.get(level.getServer());
            if (data != null && data.defeated().contains(bossId)) {
                player.displayClientMessage(Component.translatable("faerithia.altar.fallen"), true);
                return;
            }
            // One boss at a time in the Empyrean: any live boss in the level blocks every altar.
            BossEntity awake = BossEvents.awakeIn(level);
            if (awake != null) {
                player.displayClientMessage(Component.translatable("faerithia.altar.one_at_a_time", awake.getDisplayName()), true);
                return;
            }
        }
        EntityType<? extends Mob> type = spec.boss().get();
        // The box is the altar block grown 64 blocks each way, about a 129-block cube. Any live
        // entity of this type inside it counts, even one summoned at another altar.
        if (!level.getEntities(type, new AABB(altar).inflate(64), e -> e.isAlive()).isEmpty()) {
            // A live instance of this boss near the altar blocks re-summoning
            player.displayClientMessage(Component.translatable("faerithia.altar.already"), true);
            return;
        }
        Mob boss = type.create(level);
        // If creation fails, nothing has been consumed yet, so the player keeps the offering.
        if (boss == null) return;
        if (offering != null && !player.getAbilities().instabuild) stack.shrink(1);
        BlockPos spawn = altar.above(2);
        // Adding 180 to the player's yaw points the boss back along the player's view, so it faces
        // a player who is looking at the altar.
        boss.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, player.getYRot() + 180, 0);
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(spawn), MobSpawnType.EVENT, null);
        boss.setPersistenceRequired();
        // The home is the altar block, not the spawn point two blocks higher.
        if (boss instanceof ArenaBoss arena) arena.setHome(altar);
        level.addFreshEntity(boss);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, spawn.getX() + 0.5, spawn.getY() + 1, spawn.getZ() + 0.5, 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.END_ROD, spawn.getX() + 0.5, spawn.getY() + 1, spawn.getZ() + 0.5, 120, 1.5, 2.0, 1.5, 0.2);
        level.playSound(null, altar, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1f, 1f);
        level.playSound(null, altar, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.BLOCKS, 1f, 0.6f);
    }
}
