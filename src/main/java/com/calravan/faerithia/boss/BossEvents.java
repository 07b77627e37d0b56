package com.calravan.faerithia.boss;

import com.calravan.faerithia.datagen.ModBossLoot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Game-bus wiring for all boss fights:
 * - tracks server-side {@link BossEntity}s and lets nearby live bosses note players taking damage
 * - makes boss drops permanent, and copies the trophy and unique gear to every credited player when 2+ took part
 */
public final class BossEvents {
    private BossEvents() {}

    /** Server-side BossEntities that have joined a level and not yet left it */
    private static final Set<BossEntity> LOADED = new HashSet<>();

    public static void onJoinLevel(EntityJoinLevelEvent event) {
        // Client-side copies are never tracked, so awakeIn only sees server entities.
        if (event.getEntity() instanceof BossEntity boss && !event.getLevel().isClientSide()) LOADED.add(boss);
    }

    public static void onLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof BossEntity boss && !event.getLevel().isClientSide()) LOADED.remove(boss);
    }

    public static void onServerStopped(ServerStoppedEvent event) {
        // entries must not carry over into the next server run
        LOADED.clear();
    }

    /**
     * A live, non-decoy boss currently in this level, or null. Used for the one-boss-at-a-time rule.
     */
    @Nullable
    public static BossEntity awakeIn(ServerLevel level) {
        // Returns the first match. Set order is unspecified, so with several awake bosses, which
        // one is reported can vary.
        for (BossEntity boss : LOADED) {
            if (boss.level() == level && boss.isAlive() && !boss.isRemoved() && !boss.isDecoy()
                    // still registered in the level, not a stale entry
                    && level.getEntity(boss.getUUID()) == boss) return boss;
        }
        return null;
    }

    /** A player taking damage within 64 blocks of a live boss is noted by that boss. */
    public static void onPlayerDamaged(LivingDamageEvent.Post event) {
        // Only hits that leave damage above zero are noted.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getNewDamage() <= 0) return;
        // Every live non-decoy boss in range notes the player, so overlapping bosses all record
        // the same hit.
        for (BossEntity boss : player.serverLevel().getEntitiesOfClass(BossEntity.class, player.getBoundingBox().inflate(64), b -> b.isAlive() && !b.isDecoy()))
            boss.notePlayerDamaged(player);
    }

    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof BossEntity boss)) return;
        if (boss.isDecoy()) {
            // decoys drop nothing
            event.setCanceled(true);
            return;
        }
        // Boss drops can't be destroyed, never despawn and glow so they are easy to find
        for (ItemEntity drop : event.getDrops()) {
            drop.setInvulnerable(true);
            drop.setUnlimitedLifetime();
            drop.setGlowingTag(true);
        }
        List<ServerPlayer> party = boss.credited();
        // The credited list decides the party, and fewer than two members means nothing is copied.
        if (party.size() < 2) return; // solo: drops stay as they are

        // The trophy and the boss's unique gear are copied to every party member
        Set<Item> personal = new HashSet<>();
        personal.add(boss.spec().trophy().get().asItem());
        // A boss with no entry in UNIQUE_GEAR has only its trophy copied.
        for (Supplier<? extends ItemLike> gear : ModBossLoot.UNIQUE_GEAR.getOrDefault(boss.profile().name, List.of()))
            personal.add(gear.get().asItem());

        // Loops over a snapshot because the drop collection is modified inside the loop.
        List<ItemEntity> shared = new ArrayList<>(event.getDrops());
        for (ItemEntity drop : shared) {
            if (!personal.contains(drop.getItem().getItem())) continue; // ordinary loot stays where it dropped
            // The original drop is removed, so the item exists only as the per-player copies, not
            // also at the boss.
            event.getDrops().remove(drop);
            for (ServerPlayer player : party) {
                // Each member gets a separate copy of the stack at their own position, half a
                // block up.
                ItemEntity copy = new ItemEntity(
                        player.level(), player.getX(), player.getY() + 0.5, player.getZ(), drop.getItem().copy());
                // The copy is targeted at its player, so it is meant for that player alone.
                copy.setTarget(player.getUUID());
                copy.setNoPickUpDelay();
                copy.setInvulnerable(true);
                copy.setUnlimitedLifetime();
                copy.setGlowingTag(true);
                player.level().addFreshEntity(copy);
            }
        }
        // Every member gets the message, even if no trophy or unique gear dropped.
        for (ServerPlayer player : party) player.displayClientMessage(Component.translatable("faerithia.boss.party_loot"), false);
    }
}
