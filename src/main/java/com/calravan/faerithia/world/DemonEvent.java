/*
 * Runs a one-at-a-time scripted boss event in the Empyrean level in three timed stages: rising,
 * fight and falling. Each stage is advanced one tick at a time by step() from the server tick
 * hook. start() fixes the participants, freezes them, queues the exposed gatehouse blocks for
 * corruption and sets the pending flag in the world data. rising() shatters the old portal,
 * spreads the corruption and raises the boss before handing over to fight(), which ends through
 * onDemonBeaten, the boss vanishing, or fail(). falling() sinks the boss, rebuilds the gate and
 * builds and lights the new portal, and finish() then pays out rewards and clears the shared
 * static state. recover() resets that state after a restart and rebuilds the gatehouse if the
 * pending flag survived.
 */
package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.entity.GateDemonEntity;
import com.calravan.faerithia.entity.GatekeeperEntity;
import com.calravan.faerithia.network.CameraPathPayload;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.util.PlayerCounters;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** The Gatebreaker's arrival cutscene, the boss fight, and the new corrupted portal. */
public final class DemonEvent {

    /**
     * Normal order is IDLE, RISING, FIGHT, FALLING, back to IDLE; fail() returns to IDLE from
     * RISING or FIGHT.
     */
    private enum Stage { IDLE, RISING, FIGHT, FALLING }

    /** Length of the rising and falling stages, in ticks. */
    private static final int RISING_TICKS = 260;
    /**
     * finish() runs when the falling tick reaches this value.
     */
    private static final int FALLING_TICKS = 240;

    /**
     * All state and behaviour are static, so there is only ever one event.
     */
    private DemonEvent() {
    }

    /**
     * The boss's fixed spot, centred on the block, one above the gate origin; it is pinned here
     * every fight tick.
     */
    private static final Vec3 POST = new Vec3(0.5, EmpyreanGate.ORIGIN.getY() + 1, -5.5);
    /**
     * Anchor for the corruption order, target of the first camera shot and origin of the shatter
     * effects.
     */
    private static final Vec3 OLD_PORTAL = new Vec3(0.5, 125, 28.5);
    /** The replacement corrupted portal, far from the ruined old one. */
    public static final BlockPos NEW_PORTAL = new BlockPos(0, EmpyreanGate.ORIGIN.getY() + 1, -30);

    /**
     * Each stage's timing is read from tick, which is reset to 0 when FIGHT or FALLING begins.
     */
    private static Stage stage = Stage.IDLE;
    private static int tick;
    /**
     * Set by start() and read by every tick helper; step() does nothing while it is null.
     */
    private static ServerLevel level;
    /**
     * Null until the boss spawns at rising tick 170, and again once it is discarded.
     */
    private static GateDemonEntity demon;
    /**
     * Fixed at start(); players who arrive later are never added.
     */
    private static final Set<UUID> PARTICIPANTS = new HashSet<>();
    private static final List<BlockPos> TO_CORRUPT = new ArrayList<>();
    /**
     * Cursor into TO_CORRUPT; blocks before it are already converted.
     */
    private static int corruptIndex;
    /**
     * When set, fight() never calls fail(), so the fight keeps running with nobody alive.
     */
    public static boolean testMode;

    public static boolean idle() {
        return stage == Stage.IDLE;
    }

    /** True only for the players caught up in the running event. */
    public static boolean isParticipant(ServerPlayer player) {
        // Because the stage is checked first, nobody counts as a participant once the event is
        // idle.
        return stage != Stage.IDLE && PARTICIPANTS.contains(player.getUUID());
    }

    /**
     * Builds a new list each call, holding only participants who are in the given level, alive and
     * not spectating.
     */
    public static List<ServerPlayer> fighters(ServerLevel empyrean) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : empyrean.players()) {
            if (PARTICIPANTS.contains(player.getUUID())
                    && player.isAlive() && !player.isSpectator()) {
                out.add(player);
            }
        }
        return out;
    }

    public static void start(ServerLevel empyrean) {
        EmpyreanWorldData data = EmpyreanWorldData.get(empyrean.getServer());
        // Returns with no change if an event is running, the world data is missing, or the boss
        // was already beaten, which makes the event a one-off.
        if (stage != Stage.IDLE || data == null || data.demonDefeated()) return;
        level = empyrean;
        stage = Stage.RISING;
        tick = 0;
        demon = null;
        PARTICIPANTS.clear();

        Vec3 gate = Vec3.atCenterOf(EmpyreanGate.ORIGIN);
        for (ServerPlayer player : empyrean.players()) {
            // Squared distance is compared to 6400, so only non-spectators within 80 blocks of the
            // gate centre join.
            if (!player.isSpectator() && player.position().distanceToSqr(gate) < 80 * 80) {
                PARTICIPANTS.add(player.getUUID());
                freeze(player, RISING_TICKS);
            }
        }
        // Set before any block changes so that recover() can rebuild the gatehouse if the server
        // stops mid-event.
        data.setDemonPending(true);
        GrowthClearing.clearGatehouseRing(empyrean);
        // Runs after the ring clearing, so the scan sees the blocks as that clearing left them.
        collectGatehouse(empyrean);

        // The cutscene leads the eye up to the ruined portal first.
        send(new CameraPathPayload(List.of(
                new Vec3(0.5, 126.5, 15.0),
                new Vec3(0.5, 126, 21.0)),
                true, OLD_PORTAL, 100, ""));
    }

    /**
     * Amplifier 255 slowness holds the player in place; resistance lasts 20 ticks longer so the
     * protection outlasts the freeze by a second.
     */
    private static void freeze(ServerPlayer player, int ticks) {
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 255, false, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, ticks + 20, 255, false, false, false));
        player.setDeltaMovement(Vec3.ZERO);
        // Flags the zeroed velocity to be sent to the client, so the stop takes effect at once.
        player.hurtMarked = true;
    }

    /**
     * Only participants in the event's level receive the shot; those in other dimensions do not.
     */
    private static void send(CameraPathPayload payload) {
        for (ServerPlayer player : level.players()) {
            if (PARTICIPANTS.contains(player.getUUID())) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    private static void tell(Component message) {
        for (ServerPlayer player : level.players()) {
            if (PARTICIPANTS.contains(player.getUUID())) {
                player.sendSystemMessage(message);
            }
        }
    }

    /**
     * Picks a random line key from the group and wraps it in the speech template with the
     * speaker's name in gold.
     */
    private static Component oriel(String group) {
        String key = GatekeeperEntity.anyLine(level.random, group);
        return Component.translatable("faerithia.oriel.says",
                Component.translatable("entity.faerithia.gatekeeper.short")
                        .withStyle(net.minecraft.ChatFormatting.GOLD),
                Component.translatable(key));
    }

    /** Queue the visible gatehouse stone that the corruption will spread across. */
    private static void collectGatehouse(ServerLevel empyrean) {
        TO_CORRUPT.clear();
        corruptIndex = 0;
        BlockPos o = EmpyreanGate.CORNER;
        // Scans a 41 by 40 by 47 box from CORNER; betweenClosed reuses one mutable position, hence
        // the immutable() copy when a block is queued.
        for (BlockPos pos : BlockPos.betweenClosed(o, o.offset(40, 39, 46))) {
            BlockState state = empyrean.getBlockState(pos);
            // Skips air, blocks that are not full cubes, block entities, and the gate and frame
            // blocks.
            if (state.isAir() || !state.isCollisionShapeFullBlock(empyrean, pos)) continue;
            if (state.hasBlockEntity() || state.is(ModBlocks.PEARL_GATE.get())
                    || state.is(ModBlocks.CELESTIAL_FRAME.get())) continue;
            // Queues a block only if at least one of its six neighbours is not a full cube, so
            // only surface stone is converted.
            boolean exposed = false;
            for (Direction d : Direction.values()) {
                if (!empyrean.getBlockState(pos.relative(d))
                        .isCollisionShapeFullBlock(empyrean, pos.relative(d))) {
                    exposed = true;
                    break;
                }
            }
            if (exposed) TO_CORRUPT.add(pos.immutable());
        }
        // Start nearest the old portal and spread outwards.
        BlockPos anchor = BlockPos.containing(OLD_PORTAL);
        // Sorting by squared distance to the old portal makes the conversion move outwards from it
        // over time.
        TO_CORRUPT.sort(Comparator.comparingDouble(p -> p.distSqr(anchor)));
    }

    public static String stageName() {
        return stage.name();
    }

    public static GateDemonEntity demon() {
        return demon;
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        step();
    }

    /**
     * tick is raised before dispatch, so a handler's first call sees tick 1.
     */
    public static void step() {
        if (stage == Stage.IDLE || level == null) return;
        tick++;
        switch (stage) {
            case RISING -> rising();
            case FIGHT -> fight();
            case FALLING -> falling();
        }
    }

    // ---- Act I : the gate collapses and the Gatebreaker rises ----

    private static void rising() {
        // The old portal shatters.
        if (tick == 30) {
            // Only portal and frame blocks inside this 7 by 7 by 3 box are removed; other blocks
            // there stay.
            for (BlockPos pos : BlockPos.betweenClosed(
                    new BlockPos(-3, 122, 27), new BlockPos(3, 128, 29))) {
                BlockState state = level.getBlockState(pos);
                if (state.is(ModBlocks.EMPYREAN_PORTAL.get())
                        || state.is(ModBlocks.CELESTIAL_FRAME.get())) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    level.sendParticles(ParticleTypes.EXPLOSION,
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0);
                }
            }
            level.playSound(null, BlockPos.containing(OLD_PORTAL),
                    SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 4f, 0.5f);
            level.playSound(null, BlockPos.containing(OLD_PORTAL),
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4f, 0.6f);
            ScreenEffectPayload.sendNear(level, OLD_PORTAL, 100, ScreenEffectPayload.flash(0.7f, 15));
            ScreenEffectPayload.sendNear(level, OLD_PORTAL, 100, ScreenEffectPayload.shake(4f, 30));
        }

        // Corruption creeps across the gatehouse.
        if (tick >= 45 && tick <= 185 && !TO_CORRUPT.isEmpty()) {
            // The share converted grows linearly over ticks 45 to 184, e.g. 700 queued blocks at
            // tick 114 gives 700*70/140 = 350. The long cast keeps the product from overflowing.
            int target = (int) ((long) TO_CORRUPT.size() * (tick - 44) / 140);
            // Catches up in a loop, so many blocks may change in one tick; min() caps the target
            // at tick 185, where 141/140 overshoots the list size.
            while (corruptIndex < Math.min(target, TO_CORRUPT.size())) {
                BlockPos pos = TO_CORRUPT.get(corruptIndex++);
                // A fixed hash of the position picks blackstone for about a third of blocks;
                // floorMod keeps negative coordinates in the range 0 to 2.
                boolean dark = Math.floorMod(pos.getX() * 7 + pos.getY() * 13 + pos.getZ() * 5, 3) == 0;
                level.setBlock(pos, dark ? Blocks.BLACKSTONE.defaultBlockState()
                        : ModBlocks.CORRUPTED_CLOUD.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                // Smoke on only every twelfth block keeps the particle count down.
                if (corruptIndex % 12 == 0) {
                    level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.1,
                            pos.getZ() + 0.5, 2, 0.3, 0.1, 0.3, 0.01);
                }
            }
            // Falls on ticks 60, 80 and so on up to 180 within the corruption window.
            if (tick % 20 == 0) {
                level.playSound(null, EmpyreanGate.ORIGIN, SoundEvents.SCULK_CATALYST_BLOOM,
                        SoundSource.BLOCKS, 3f, 0.5f);
                ScreenEffectPayload.sendNear(level, Vec3.atCenterOf(EmpyreanGate.ORIGIN), 100,
                        ScreenEffectPayload.vignette(0x801010, 0.5f, 30));
            }
        }

        // The camera rises to the reveal shot overlooking the gate.
        if (tick == 100) {
            // Second shot of 160 ticks, aimed 4.5 above the post, with the boss name key as its
            // caption.
            send(new CameraPathPayload(List.of(
                    new Vec3(0.5, 126, 21.0),
                    new Vec3(0.5, 131, 13.0),
                    new Vec3(3.5, 132.5, 9.0)),
                    true, POST.add(0, 4.5, 0), 160, "entity.faerithia.gate_demon"));
        }

        // The Gatebreaker rips itself up out of the stone.
        if (tick == 170) {
            // create may return null; then there is no boss and the stage ends through fail(false)
            // at tick 260.
            demon = ModEntities.GATE_DEMON.get().create(level);
            if (demon != null) {
                // Spawns 9 blocks below the post, out of sight inside the stone.
                demon.place(POST.x, POST.y - 9, POST.z);
                level.addFreshEntity(demon);
            }
            level.playSound(null, BlockPos.containing(POST), SoundEvents.WITHER_SPAWN,
                    SoundSource.HOSTILE, 4f, 0.5f);
        }
        if (demon != null && tick > 170 && tick <= 225) {
            // t runs linearly from 0 at tick 170 to 1 at tick 225; at tick 192, t = 0.4 and the
            // boss stands 5.4 below the post.
            double t = (tick - 170) / 55.0;
            demon.place(POST.x, POST.y - 9 * (1 - t), POST.z);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, POST.x, POST.y + 0.2, POST.z,
                    10, 2.0, 0.2, 2.0, 0.02);
            level.sendParticles(ParticleTypes.FLAME, POST.x, POST.y + 0.2, POST.z,
                    8, 2.0, 0.2, 2.0, 0.05);
            if (tick % 10 == 0) {
                ScreenEffectPayload.sendNear(level, POST, 100, ScreenEffectPayload.shake(2.5f, 12));
            }
        }
        // Roars a few ticks after the rise has finished.
        if (demon != null && tick == 228) {
            demon.roar();
        }

        if (tick >= RISING_TICKS) {
            if (demon == null) {
                // false because the battle never began, so no defeat message goes out.
                fail(false);
                return;
            }
            // tick is reset here so that fight() can count its 20-tick grace period.
            stage = Stage.FIGHT;
            tick = 0;
            demon.startFight();
            tell(oriel("demon_rises"));
            tell(Component.translatable("faerithia.demon.how_to").withStyle(net.minecraft.ChatFormatting.RED));
        }
    }

    // ---- Act II : the fight ----

    private static void fight() {
        if (demon == null || demon.isRemoved() || demon.isDeadOrDying()) {
            // The boss is gone without onDemonBeaten: skip straight to the
            // gate rebuild of the falling stage.
            if (demon != null) {
                demon.discard();
                demon = null;
            }
            stage = Stage.FALLING;
            // The next step() raises tick to 100, so falling() skips the sinking and at once runs
            // its gate rebuild and portal sequence.
            tick = 99;
            // Keep the fighters frozen for the rest of the falling stage.
            for (ServerPlayer player : fighters(level)) {
                // Covers only the 141 ticks left of the falling stage.
                freeze(player, FALLING_TICKS - 99);
            }
            clearFireballs();
            return;
        }
        // Pin the boss to its post.
        demon.place(POST.x, POST.y, POST.z);

        // Anyone who ran outside the walls is dragged back in.
        List<ServerPlayer> fighters = fighters(level);
        for (ServerPlayer player : fighters) {
            double x = player.getX(), y = player.getY(), z = player.getZ();
            // Bounds are absolute: |x| over 24, z outside -8.3 to 34, or y above the gate origin
            // plus 40 or below 108.
            boolean outside = Math.abs(x) > 24 || z < -8.3 || z > 34
                    || y > EmpyreanGate.ORIGIN.getY() + 40 || y < 108;
            if (outside) {
                // Dismounting, ending elytra flight and zeroing fall distance before the teleport
                // mean the player arrives without carried fall damage.
                player.stopRiding();
                if (player.isFallFlying()) player.stopFallFlying();
                player.fallDistance = 0;
                player.teleportTo(EmpyreanGate.ARRIVAL.x, EmpyreanGate.ARRIVAL.y, EmpyreanGate.ARRIVAL.z);
                player.displayClientMessage(Component.translatable("faerithia.demon.no_escape"), true);
            }
        }

        // If no participant is left standing, reset the gate so the players
        // may try again. While participants are still present, wait the
        // first second of the fight before checking.
        boolean anyoneAlive = false;
        boolean anyone = false;
        for (ServerPlayer player : level.players()) {
            if (PARTICIPANTS.contains(player.getUUID())) {
                anyone = true;
                if (player.isAlive() && !player.isSpectator()) {
                    anyoneAlive = true;
                }
            }
        }
        // If every participant has left the level (anyone false), it fails at once; otherwise it
        // waits past tick 20, so all dying at tick 15 fails at tick 21.
        if (!testMode && !anyoneAlive && (tick > 20 || !anyone)) {
            fail(true);
        }
    }

    /** Starts the falling stage once the boss has been beaten. */
    public static void onDemonBeaten(ServerLevel empyrean, GateDemonEntity beaten) {
        // Ignored outside FIGHT, so a repeated call starts the falling stage only once; demon
        // stays set so falling() can sink it.
        if (stage != Stage.FIGHT) return;
        stage = Stage.FALLING;
        tick = 0;
        // Keep the fighters frozen while the demon sinks.
        for (ServerPlayer player : fighters(empyrean)) {
            freeze(player, FALLING_TICKS);
        }
        // Removes leftover projectiles so none hit the frozen players.
        clearFireballs();
        send(new CameraPathPayload(List.of(
                new Vec3(7.5, 134, 8.0),
                new Vec3(-4.5, 135, 5.0)),
                true, POST.add(0, 2, 0), 110, ""));
        beaten.playSound(SoundEvents.ENDER_DRAGON_DEATH, 5f, 0.6f);
    }

    // ---- Act III : the fall, the gate rebuild, and the new corrupted portal ----

    private static void falling() {
        if (demon != null && tick <= 100) {
            // The drop is quadratic: 3.5 blocks at tick 50 and the full 14 at tick 100.
            double fall = 14.0 * (tick / 100.0) * (tick / 100.0);
            demon.place(POST.x, POST.y - fall, POST.z);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, POST.x, POST.y + 0.5, POST.z,
                    14, 2.0, 0.5, 2.0, 0.03);
            level.sendParticles(ParticleTypes.LAVA, POST.x, POST.y + 0.5, POST.z, 3, 1.5, 0.2, 1.5, 0);
            if (tick % 12 == 0) {
                ScreenEffectPayload.sendNear(level, POST, 100, ScreenEffectPayload.shake(2.0f, 12));
            }
        }

        if (tick == 100) {
            if (demon != null) {
                demon.discard();
                demon = null;
            }
            // false here, against true in fail() and recover(), is the only difference between the
            // win rebuild and the reset rebuild.
            EmpyreanGate.rebuild(level, false);
            ScreenEffectPayload.sendNear(level, Vec3.atCenterOf(EmpyreanGate.ORIGIN),
                    120, ScreenEffectPayload.flash(1.0f, 40));
            level.playSound(null, EmpyreanGate.ORIGIN, SoundEvents.BEACON_ACTIVATE,
                    SoundSource.BLOCKS, 4f, 0.8f);
            level.playSound(null, EmpyreanGate.ORIGIN, SoundEvents.BELL_RESONATE,
                    SoundSource.BLOCKS, 4f, 1f);
            clearForPortal(level, /*withFlare*/ true);
        }

        if (tick == 112) {
            send(new CameraPathPayload(List.of(
                    new Vec3(0.5, 132, -1.0),
                    new Vec3(0.5, 133, -13.0),
                    new Vec3(4.5, 133.5, -18.0)),
                    true, Vec3.atCenterOf(NEW_PORTAL.above(3)), 128, "faerithia.cutscene.corrupted_portal"));
        }

        // The new portal frame builds itself layer by layer, then lights.
        if (tick >= 130 && tick <= 210 && tick % 10 == 0) {
            // Ticks 130, 140 and so on up to 210 give layers 0 to 8; layer 8 is dropped by the
            // guard in buildPortal.
            buildPortal((tick - 130) / 10);
        }
        // Lights only after the last frame layer is placed at tick 200.
        if (tick == 215) {
            lightPortal();
        }
        if (tick >= FALLING_TICKS) {
            finish();
        }
    }

    /** Clear the growth around and on the portal site for a fresh build. */
    private static void clearForPortal(ServerLevel empyrean, boolean withFlare) {
        GrowthClearing.clearPortalField(empyrean, withFlare);
        GrowthClearing.clearPortalSite(empyrean);
    }

    /** One height step of the new corrupted portal's frame. */
    private static void buildPortal(int layerIndex) {
        // Layer k sits at height offset k-1. Layers 0 and 7 are solid bars seven blocks wide,
        // while layers 1 to 6 have frame at dx ±3 with air cleared between.
        if (layerIndex > 7) return;
        for (int dx = -3; dx <= 3; dx++) {
            boolean frame = Math.abs(dx) == 3 || layerIndex == 0 || layerIndex == 7;
            BlockPos pos = NEW_PORTAL.offset(dx, layerIndex - 1, 0);
            if (frame) {
                level.setBlock(pos, ModBlocks.CORRUPTED_FRAME.get().defaultBlockState(), Block.UPDATE_ALL);
                level.sendParticles(ParticleTypes.SMOKE,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 6, 0.4, 0.4, 0.4, 0.02);
            } else {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        level.playSound(null, NEW_PORTAL, SoundEvents.DEEPSLATE_BRICKS_PLACE, SoundSource.BLOCKS, 3f, 0.5f);
        ScreenEffectPayload.sendNear(level, Vec3.atCenterOf(NEW_PORTAL), 80, ScreenEffectPayload.shake(1.0f, 8));
    }

    private static void lightPortal() {
        // Fills the 5 by 6 interior, offsets 0 to 5, exactly the air left by layers 1 to 6.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 1; dy <= 6; dy++) {
                level.setBlock(NEW_PORTAL.offset(dx, dy - 1, 0),
                        ModBlocks.CORRUPTED_PORTAL.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        Vec3 centre = Vec3.atCenterOf(NEW_PORTAL.above(3));
        level.sendParticles(ParticleTypes.FLAME, centre.x, centre.y, centre.z, 200, 2.0, 2.5, 0.5, 0.08);
        level.playSound(null, NEW_PORTAL, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 3f, 0.5f);
        ScreenEffectPayload.sendNear(level, centre, 80, ScreenEffectPayload.vignette(0xC01010, 0.7f, 40));
    }

    /** Rebuild the corrupted portal if it has gone missing. */
    public static void ensurePortal(ServerLevel empyrean) {
        // Tests one interior block; if the portal is there, only the one-time field clearing runs.
        if (empyrean.getBlockState(NEW_PORTAL.above(2)).is(ModBlocks.CORRUPTED_PORTAL.get())) {
            GrowthClearing.clearPortalFieldOnce(empyrean);
            return;
        }
        clearForPortal(empyrean, /*withFlare*/ true);
        // buildPortal and lightPortal work on the static level, so it is swapped for this call and
        // then restored, leaving any running event's level as it was.
        ServerLevel previous = level;
        level = empyrean;
        for (int layer = 0; layer <= 7; layer++) {
            buildPortal(layer);
        }
        lightPortal();
        level = previous;
    }

    // ---- Endings ----

    private static void finish() {
        EmpyreanWorldData data = EmpyreanWorldData.get(level.getServer());
        if (data != null) {
            // The defeated flag makes every later start() return early.
            data.setDemonDefeated();
            data.setDemonPending(false);
        }
        tell(oriel("be_careful"));
        tell(Component.translatable("faerithia.demon.portal_hint").withStyle(net.minecraft.ChatFormatting.GRAY));

        // Rewards appear one block up and four blocks along +z from the gate origin.
        BlockPos middle = EmpyreanGate.ORIGIN.offset(0, 1, 4);
        drop(middle, new ItemStack(ModBlocks.DEMON_TROPHY.get()));
        drop(middle, new ItemStack(ModItems.LUNARITE.get(), 16));
        drop(middle, new ItemStack(Items.DIAMOND, 8));
        drop(middle, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2));

        // Only participants still in the event's level when it ends get the counter.
        for (ServerPlayer player : level.players()) {
            if (PARTICIPANTS.contains(player.getUUID())) {
                PlayerCounters.add(player, "demon_defeated", 1);
            }
        }
        // demon was already discarded at tick 100; level stays set, but step() stops because the
        // stage is IDLE.
        stage = Stage.IDLE;
        PARTICIPANTS.clear();
        TO_CORRUPT.clear();
    }

    private static void drop(BlockPos pos, ItemStack stack) {
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        // Invulnerable, never despawning and glowing, the rewards stay in the world until picked
        // up.
        entity.setInvulnerable(true);
        entity.setUnlimitedLifetime();
        entity.setGlowingTag(true);
        level.addFreshEntity(entity);
    }

    private static void clearFireballs() {
        // The gate origin's block box grown by 80 in every direction.
        AABB box = new AABB(EmpyreanGate.ORIGIN).inflate(80);
        level.getEntitiesOfClass(AbstractHurtingProjectile.class, box).forEach(net.minecraft.world.entity.Entity::discard);
    }

    /** The event failed: remove the boss, reset the gate and end the event. */
    private static void fail(boolean battleWasJoined) {
        if (demon != null) {
            demon.discard();
            demon = null;
        }
        clearFireballs();
        EmpyreanGate.rebuild(level, true);
        EmpyreanWorldData data = EmpyreanWorldData.get(level.getServer());
        if (data != null) {
            data.setDemonPending(false);
        }
        if (battleWasJoined) {
            // Searches the whole server's player list, unlike tell(), so participants in other
            // dimensions also get the defeat message.
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                if (PARTICIPANTS.contains(player.getUUID())) {
                    player.sendSystemMessage(Component.translatable("faerithia.demon.lost")
                            .withStyle(net.minecraft.ChatFormatting.RED));
                }
            }
        }
        stage = Stage.IDLE;
        PARTICIPANTS.clear();
        TO_CORRUPT.clear();
    }

    /** Recovery after a restart: the event itself cannot resume. */
    public static void recover(MinecraftServer server) {
        // Static state from the last session is dropped, since no stage can carry over.
        stage = Stage.IDLE;
        PARTICIPANTS.clear();
        TO_CORRUPT.clear();
        demon = null;
        level = null;
        GrowthClearing.newSession();

        EmpyreanWorldData data = EmpyreanWorldData.get(server);
        ServerLevel empyrean = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        // A pending flag still set means the server stopped mid-event, so the gatehouse is rebuilt
        // and the flag cleared.
        if (data != null && empyrean != null && data.demonPending()) {
            Faerithia.LOGGER.info("The Gatebreaker event was interrupted last session; rebuilding the gatehouse.");
            EmpyreanGate.rebuild(empyrean, true);
            data.setDemonPending(false);
        }
    }
}
