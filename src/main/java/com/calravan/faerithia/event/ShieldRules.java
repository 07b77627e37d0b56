package com.calravan.faerithia.event;

import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.entity.GateDemonEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/**
 * How shields behave against Faerithia enemies.
 *
 * <p>A {@link GateDemonEntity}'s melee blows go straight through a raised
 * shield; only its projectiles can be blocked. Against a {@link BossEntity}
 * the shield stops only part of the hit. Any demon or boss hit that is
 * blocked disables the player's shield afterwards.
 */
public final class ShieldRules {
    /** Share of the blocked damage a shield still stops against a boss. */
    private static final float BLOCKED_SHARE = 0.6f;

    private ShieldRules() {
    }

    /**
     * Runs for every shield block. Only blocks by server players against a gate demon or boss are
     * changed; everything else returns untouched.
     */
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        // An event that is already unblocked is left alone, so it never disables the shield.
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.getBlocked()) return;
        DamageSource source = event.getDamageSource();
        boolean demon = source.getEntity() instanceof GateDemonEntity;
        boolean boss = source.getEntity() instanceof BossEntity;
        if (!demon && !boss) return;

        // A demon hit counts as melee whenever its direct entity is not a Projectile. The early
        // return means unblocked melee never disables the shield.
        if (demon && !(source.getDirectEntity() instanceof Projectile)) {
            // Demon melee ignores the shield entirely.
            event.setBlocked(false);
            player.displayClientMessage(Component.translatable("faerithia.shield.useless"), true);
            return;
        }

        // The shield still stops 60% of what it would have blocked. Blocking 10 damage now stops
        // 6, so 4 gets through.
        if (boss) {
            // Part of a boss hit gets through the guard.
            event.setBlockedDamage(event.getOriginalBlockedDamage() * BLOCKED_SHARE);
        }
        // Deferred to a later server task so the shield is disabled after the block is handled.
        player.server.execute(() -> {
            // The player may have died between the block and this task running.
            if (!player.isAlive()) return;
            player.disableShield();
            player.displayClientMessage(Component.translatable("faerithia.shield.knocked"), true);
        });
    }
}
