/*
 * Drives the Gatebreaker demon event through three scenarios on the Empyrean level and logs each
 * observed value next to the value it should have. The event is advanced by hand: each tick calls
 * DemonEvent.step and then one tick of SelfTestHooks.runTicks. The scenarios run in order: an
 * unchallenged rise that must reset, a test-mode fight settled by fireballs, and a restart ended
 * by an outright kill. They share the static DemonEvent state and the world data, so each scenario
 * starts from whatever the previous one left. DemonEvent.testMode is always set back to false at
 * the end.
 */
package com.calravan.faerithia.dev;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Automated check for the Gatebreaker demon event: the rise and reset, a fireball fight,
 * and an outright kill.
 */
public final class SelfTestDemon {

    private SelfTestDemon() {
    }

    /**
     * Counts matching blocks in an inclusive box from EmpyreanGate.CORNER to CORNER plus (40, 39,
     * 46). That box is 41 × 40 × 47 = 77,080 positions, checked one by one.
     */
    private static int count(ServerLevel level, net.minecraft.world.level.block.Block block) {
        net.minecraft.core.BlockPos corner = com.calravan.faerithia.world.EmpyreanGate.CORNER;
        int found = 0;
        for (net.minecraft.core.BlockPos pos : net.minecraft.core.BlockPos.betweenClosed(
                corner, corner.offset(40, 39, 46))) {
            if (level.getBlockState(pos).is(block)) {
                found++;
            }
        }
        return found;
    }

    /**
     * Each iteration steps the event before ticking the level once. A tick count of 0 does
     * nothing.
     */
    private static void run(ServerLevel empyrean, int ticks) {
        for (int i = 0; i < ticks; i++) {
            com.calravan.faerithia.world.DemonEvent.step();
            SelfTestHooks.runTicks(empyrean, 1);
        }
    }

    public static void check(MinecraftServer server) {
        ServerLevel empyrean = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        com.calravan.faerithia.world.EmpyreanWorldData data =
                com.calravan.faerithia.world.EmpyreanWorldData.get(server);
        // If the level or its data is missing, the check returns without logging anything.
        if (empyrean == null || data == null) {
            return;
        }
        try {
            // The arrival area is built first so that the home portal can be checked at a fixed
            // position. portalBefore shows the portal was there to begin with, so a later "broken"
            // reading cannot pass by default.
            com.calravan.faerithia.world.EmpyreanGate.ensureArrival(empyrean);
            net.minecraft.core.BlockPos homePortal =
                    new net.minecraft.core.BlockPos(0, 124, 28);
            boolean portalBefore = empyrean.getBlockState(homePortal)
                    .is(com.calravan.faerithia.registry.ModBlocks.EMPYREAN_PORTAL.get());

            // The rise.
            com.calravan.faerithia.world.DemonEvent.testMode = false;
            com.calravan.faerithia.world.DemonEvent.start(empyrean);
            run(empyrean, 200);

            // This count covers the whole gatehouse box, and the failure check below requires at
            // least 100 corrupted blocks.
            int corrupted = count(empyrean,
                    com.calravan.faerithia.registry.ModBlocks.CORRUPTED_CLOUD.get());
            boolean portalBroken = !empyrean.getBlockState(homePortal)
                    .is(com.calravan.faerithia.registry.ModBlocks.EMPYREAN_PORTAL.get());
            com.calravan.faerithia.entity.GateDemonEntity risen =
                    com.calravan.faerithia.world.DemonEvent.demon();
            Faerithia.LOGGER.info("[SELFTEST] Gatebreaker rising: stage={}, home portal was there={}, now broken={}"
                            + ", corrupted floor blocks={} (expect hundreds), demon present={}",
                    com.calravan.faerithia.world.DemonEvent.stageName(), portalBefore, portalBroken,
                    corrupted, risen != null);

            // Nobody fights: the event resets and the gatehouse is restored.
            run(empyrean, 80);
            // Restored means both that the home portal block is back and that no corrupted cloud
            // is left anywhere in the box.
            boolean restored = empyrean.getBlockState(homePortal)
                    .is(com.calravan.faerithia.registry.ModBlocks.EMPYREAN_PORTAL.get())
                    && count(empyrean,
                    com.calravan.faerithia.registry.ModBlocks.CORRUPTED_CLOUD.get()) == 0;
            Faerithia.LOGGER.info("[SELFTEST] Gatebreaker lost fight: stage={} (expect IDLE), gatehouse restored={}"
                            + ", world says beaten={} (expect false)",
                    com.calravan.faerithia.world.DemonEvent.stageName(), restored,
                    data.demonDefeated());
            // Any one of these seven conditions marks the rise-and-reset scenario as failed; the
            // scenario only logs an error and does not stop the checks that follow.
            if (!portalBefore || !portalBroken || corrupted < 100 || risen == null || !restored
                    || data.demonDefeated() || !com.calravan.faerithia.world.DemonEvent.idle()) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: the Gatebreaker event did not rise and reset as expected");
            }

            // The fight, in test mode: eight fireballs should beat him, four should halve his health.
            com.calravan.faerithia.world.DemonEvent.testMode = true;
            com.calravan.faerithia.world.DemonEvent.start(empyrean);
            // Both the demon and the stage are read after 265 ticks. The stage is saved before any
            // hits so the log shows the stage the fight began in.
            run(empyrean, 265);
            com.calravan.faerithia.entity.GateDemonEntity demon =
                    com.calravan.faerithia.world.DemonEvent.demon();
            String stage = com.calravan.faerithia.world.DemonEvent.stageName();
            int hits = 0;
            // The value -1 stays in place when there is no demon or the loop ends before the
            // fourth hit.
            float halfway = -1f;
            if (demon != null) {
                run(empyrean, 400); // let the fight get under way
                // The loop stops as soon as the demon is beaten, so hits counts the fireballs
                // actually used, at most 8. The case i == 3 is the fourth hit, and the check
                // expects health divided by max health to be 0.5, for example 20 / 40.
                for (int i = 0; i < 8 && !demon.isBeaten(); i++) {
                    demon.takeFireball(empyrean);
                    hits++;
                    if (i == 3) {
                        halfway = demon.getHealth() / demon.getMaxHealth();
                    }
                    // Thirty ticks pass between fireballs so the event can react to each hit
                    // before the next one.
                    run(empyrean, 30);
                }
            }
            Faerithia.LOGGER.info("[SELFTEST] Gatebreaker fight: stage at start={} (expect FIGHT)"
                            + ", fireballs needed={} (expect 8), health after four={} (expect 0.5)"
                            + ", stage after last={} (expect FALLING)",
                    stage, hits, halfway, com.calravan.faerithia.world.DemonEvent.stageName());
            // These 250 ticks let the falling stage finish before the portal and gatehouse are
            // checked.
            run(empyrean, 250);

            // Two spots relative to NEW_PORTAL are checked: two blocks up must be corrupted
            // portal, and (3, 2, 0) must be corrupted frame.
            boolean newPortal = empyrean.getBlockState(
                    com.calravan.faerithia.world.DemonEvent.NEW_PORTAL.above(2))
                    .is(com.calravan.faerithia.registry.ModBlocks.CORRUPTED_PORTAL.get())
                    && empyrean.getBlockState(
                    com.calravan.faerithia.world.DemonEvent.NEW_PORTAL.offset(3, 2, 0))
                    .is(com.calravan.faerithia.registry.ModBlocks.CORRUPTED_FRAME.get());
            boolean clean = empyrean.getBlockState(homePortal)
                    .is(com.calravan.faerithia.registry.ModBlocks.EMPYREAN_PORTAL.get())
                    && count(empyrean, com.calravan.faerithia.registry.ModBlocks.CORRUPTED_CLOUD.get()) == 0;
            Faerithia.LOGGER.info("[SELFTEST] Gatebreaker beaten: stage={} (expect IDLE), world says beaten={}"
                            + ", corrupted portal standing={}, gatehouse restored={}, demon gone={}",
                    com.calravan.faerithia.world.DemonEvent.stageName(), data.demonDefeated(), newPortal, clean,
                    com.calravan.faerithia.world.DemonEvent.demon() == null);
            // If the demon never appeared, hits stays 0, so this check fails too.
            if (demon == null || hits != 8 || !data.demonDefeated() || !newPortal || !clean
                    || !com.calravan.faerithia.world.DemonEvent.idle()) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: the Gatebreaker fight did not end as expected");
            }

            // Start again, and this time kill him outright. The portal must stand just the same.
            for (net.minecraft.core.BlockPos pos : net.minecraft.core.BlockPos.betweenClosed(
                    com.calravan.faerithia.world.DemonEvent.NEW_PORTAL.offset(-3, -1, 0),
                    com.calravan.faerithia.world.DemonEvent.NEW_PORTAL.offset(3, 7, 0))) {
                // This clears a 7-wide, 9-tall box (63 blocks) around NEW_PORTAL, so the portal
                // left by the previous fight cannot satisfy portalAfterKill. Flag 2 sends the
                // change to clients without neighbour updates.
                empyrean.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
            }
            // The gate-open flag is read before resetForTest and set again afterwards, so the gate
            // keeps its state across the reset whatever the reset does to it.
            boolean gateWasOpen = data.gateOpen();
            data.resetForTest();
            if (gateWasOpen) {
                data.setGateOpen();
            }
            // The arrival area is rebuilt before the event restarts, the same way the first
            // scenario began.
            com.calravan.faerithia.world.EmpyreanGate.ensureArrival(empyrean);
            com.calravan.faerithia.world.DemonEvent.start(empyrean);
            run(empyrean, 265);
            com.calravan.faerithia.entity.GateDemonEntity doomed =
                    com.calravan.faerithia.world.DemonEvent.demon();
            // This reading is taken before the kill, while the demon is alive. It requires physics
            // to be on as well as projectile hits to be allowed.
            boolean canBeHit = doomed != null && !doomed.noPhysics && doomed.canBeHitByProjectile();
            if (doomed != null) {
                run(empyrean, 40); // let the event move on a little before the kill
                // kill bypasses the fireball path, so this scenario shows that a death by any
                // means still raises the portal and marks the demon defeated.
                doomed.kill();
            }
            run(empyrean, 200);
            boolean portalAfterKill = empyrean.getBlockState(
                    com.calravan.faerithia.world.DemonEvent.NEW_PORTAL.above(2))
                    .is(com.calravan.faerithia.registry.ModBlocks.CORRUPTED_PORTAL.get());
            Faerithia.LOGGER.info("[SELFTEST] Gatebreaker killed by command: fireballs can hit him={}, stage={} (expect IDLE)"
                            + ", world says beaten={}, corrupted portal standing={}",
                    canBeHit, com.calravan.faerithia.world.DemonEvent.stageName(), data.demonDefeated(),
                    portalAfterKill);
            if (!canBeHit || !portalAfterKill || !data.demonDefeated()
                    || !com.calravan.faerithia.world.DemonEvent.idle()) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: killing the Gatebreaker outright did not raise the portal");
            }
        } catch (RuntimeException e) {
            // Only RuntimeException is caught here; an Error goes on to the caller.
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Gatebreaker check crashed", e);
        } finally {
            // testMode is reset in finally so the test-mode flag is cleared even after a failure
            // or crash.
            com.calravan.faerithia.world.DemonEvent.testMode = false;
        }
    }
}
