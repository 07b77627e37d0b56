/*
 * Applies the Empyrean's rules to each server player from the tick handler. Every 4 ticks it
 * pushes players back while the gate is shut. Every 10 ticks it adds or removes the lighter
 * gravity and the longer safe fall, moves a player who fell below the floor into Faerithia, and
 * otherwise sends gate progress when it changed. Boss deaths record progress in the saved world
 * data and message the level, and the last one runs the Cleansing, which clears the level's
 * monsters. Static maps keep per-player send state and are cleared at server start and on logout.
 */
package com.calravan.faerithia.event;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.network.EmpyreanProgressPayload;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.ModDimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Empyrean's rules. Gravity is lightened and falls are softened; while the
 * gate is shut, players are held behind it; falling below the floor returns the
 * player to Faerithia. Defeating the gate's bosses is tracked, synced to the
 * players, and the last defeat triggers the Cleansing.
 */
public final class EmpyreanEvents {
    private EmpyreanEvents() { }

    private static final ResourceLocation GRAVITY_ID = Faerithia.id("empyrean_gravity");
    private static final ResourceLocation SAFE_FALL_ID = Faerithia.id("empyrean_safe_fall");
    /**
     * ADD_MULTIPLIED_TOTAL scales the final value by 1 + amount, so gravity ends at 0.65 times its
     * total, for example 0.08 becomes 0.052.
     */
    private static final double GRAVITY_CHANGE = -0.35;   // 35% less gravity
    /**
     * Added to the base safe fall distance, so a base of 3 blocks becomes 8 before falls start to
     * hurt.
     */
    private static final double EXTRA_SAFE_FALL = 5.0;

    public static void onServerStarted(ServerStartedEvent event) {
        // Static state survives while the JVM runs, so it is reset here to keep a previous server
        // session's values from leaking into the new one.
        LAST_SENT.clear();
        EmpyreanWorldData.cleansedFlag = false;
        // Load the saved data once so its state is current.
        EmpyreanWorldData.get(event.getServer());
        // Let a Demon Event left over from the last session recover.
        DemonEvent.recover(event.getServer());
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Reading the dimension every tick keeps the gate check at 4-tick resolution; the slower
        // work below runs only every 10 ticks.
        boolean inEmpyrean = ModDimensions.isEmpyrean(player.level());

        // Every 4 ticks, keep players behind the gate while it is shut.
        if (inEmpyrean && !EmpyreanWorldData.gateOpenFlag
                && player.tickCount % 4 == 0 && !player.isSpectator()) {
            holdBehindGate(player);
        }

        // Attribute changes and syncing lag by up to 10 ticks after entering or leaving the
        // Empyrean.
        if (player.tickCount % 10 != 0) return;

        lighten(player.getAttribute(Attributes.GRAVITY), GRAVITY_ID,
                GRAVITY_CHANGE, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, inEmpyrean);
        lighten(player.getAttribute(Attributes.SAFE_FALL_DISTANCE), SAFE_FALL_ID,
                EXTRA_SAFE_FALL, AttributeModifier.Operation.ADD_VALUE, inEmpyrean);

        // Falling below y 60 drops the player out of the Empyrean into Faerithia.
        if (inEmpyrean && player.getY() < EmpyreanGate.FALL_OUT_Y && !player.isSpectator()
                && !player.getAbilities().flying) {
            // After a fall-out the player is in Faerithia, so this tick skips sync and the next
            // one sends the hidden state.
            fallOut(player);
            return;
        }
        sync(player);
    }

    /**
     * While the gate is shut, a player who gets past it (z < -8.3) close to it
     * is put back just in front of it; a player who strays from the arrival area
     * is returned to the arrival point.
     */
    private static void holdBehindGate(ServerPlayer player) {
        EmpyreanWorldData data = EmpyreanWorldData.get(player.server);
        // The static flag checked by the caller is re-read here from the saved data; nothing is
        // done until the arrival area exists.
        if (data == null || data.gateOpen() || !data.arrivalBuilt()) return;
        double x = player.getX(), y = player.getY(), z = player.getZ();
        boolean pastTheGate = z < -8.3;
        // Strayed means more than 45 from x 0, beyond z 50, or more than 60 above the gate origin.
        boolean strayed = Math.abs(x) > 45 || z > 50
                || y > EmpyreanGate.ORIGIN.getY() + 60;
        if (!pastTheGate && !strayed) return;
        // Dismounting, zeroing motion and fall distance before the teleport keep the player from
        // carrying momentum back out or taking fall damage on arrival.
        player.stopRiding();
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0;
        if (player.isFallFlying()) player.stopFallFlying();
        // Example: a player at x 10, origin height plus 5, z -9 is put at x 10, the same height, z
        // -6.5. At x 20 the same player goes to the arrival point instead.
        if (pastTheGate && !strayed && Math.abs(x) <= 16.0 && y < EmpyreanGate.ORIGIN.getY() + 12) {
            // Put back in front of the gate, no lower than just above its base.
            player.teleportTo(x, Math.max(y, EmpyreanGate.ORIGIN.getY() + 1.0), -6.5);
        } else {
            player.teleportTo(EmpyreanGate.ARRIVAL.x, EmpyreanGate.ARRIVAL.y, EmpyreanGate.ARRIVAL.z);
        }
        // Shown on the action bar, so it repeats quietly each time the player is pushed back.
        player.displayClientMessage(
                net.minecraft.network.chat.Component.translatable("faerithia.empyrean.gate_shut"), true);
    }

    private static void lighten(AttributeInstance attribute, ResourceLocation id,
                                double amount, AttributeModifier.Operation operation, boolean want) {
        // Does nothing for an entity that lacks the attribute.
        if (attribute == null) return;
        // Checking for the id first makes repeated calls every 10 ticks harmless: the modifier is
        // added once and removed once.
        boolean has = attribute.getModifier(id) != null;
        if (want && !has) {
            // Transient, so the modifier is not saved with the player and is re-applied after
            // loading.
            attribute.addTransientModifier(new AttributeModifier(id, amount, operation));
        } else if (!want && has) {
            attribute.removeModifier(id);
        }
    }

    private static void fallOut(ServerPlayer player) {
        // FANTASY_LEVEL is the Faerithia target; if it is not loaded the player stays put and is
        // tried again 10 ticks later.
        net.minecraft.server.level.ServerLevel fantasy =
                player.server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (fantasy == null) return;

        Vec3 spot = EmpyreanGate.faerithiaReturnSpot(fantasy, player);
        player.stopRiding();
        // Fall distance is cleared both before and after the dimension change, so neither the fall
        // nor the transfer carries over into damage.
        player.fallDistance = 0f;
        player.setDeltaMovement(Vec3.ZERO);
        player.changeDimension(new DimensionTransition(fantasy, spot, Vec3.ZERO,
                player.getYRot(), 0f, DimensionTransition.DO_NOTHING));
        player.fallDistance = 0f;

        // Soften the landing.
        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.SLOW_FALLING, 100, 0, false, false, true));
        // Slow falling lasts 100 ticks (5 seconds); resistance at amplifier 4 is level V, which
        // blocks all damage for 60 ticks (3 seconds).
        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, 60, 4, false, false, false));
        player.displayClientMessage(
                net.minecraft.network.chat.Component.translatable("faerithia.empyrean.fell"), false);
        fantasy.playSound(null, player.blockPosition(),
                net.minecraft.sounds.SoundEvents.PORTAL_TRAVEL,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.3f, 1.4f);
        PlayerCounters.add(player, "empyrean_fell", 1);
    }

    /**
     * Last state sent per player, keyed by UUID: the defeat mask with bit 30 set when progress is
     * visible.
     */
    private static final Map<UUID, Integer> LAST_SENT = new HashMap<>();

    private static void sync(ServerPlayer player) {
        // Outside the Empyrean, progress is sent until a hidden state has gone
        // out once, then no more. Only changed states are sent.
        if (!ModDimensions.isEmpyrean(player.level())
                && LAST_SENT.containsKey(player.getUUID())
                && (LAST_SENT.get(player.getUUID()) & 0x40000000) == 0) {
            // a hidden state was already sent
        } else {
            // Reached inside the Empyrean, for players never sent anything, and when the last send
            // had bit 30 set; otherwise the outside player is left alone.
            EmpyreanWorldData data = EmpyreanWorldData.get(player.server);
            if (data == null) return;
            boolean visible = ModDimensions.isEmpyrean(player.level()) && data.gateOpen();
            // Example: bosses 0 and 2 down with progress visible give 0b101 | 0x40000000 =
            // 0x40000005. The two parts stay apart only while the mask uses bits below 30.
            int state = data.defeatedMask() | (visible ? 1 << 30 : 0);
            // The new state is stored before comparing, so an unchanged state returns without
            // sending and a changed one is recorded and sent.
            Integer last = LAST_SENT.put(player.getUUID(), state);
            if (last != null && last == state) return;
            PacketDistributor.sendToPlayer(player,
                    new EmpyreanProgressPayload(data.defeatedMask(), visible));
            return;
        }
    }

    /** Syncs progress to every online player. */
    public static void syncAll(net.minecraft.server.MinecraftServer server) {
        // Each player still goes through the change check, so only players whose state differs get
        // a packet.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) sync(player);
    }

    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry makes the next login send progress afresh.
        LAST_SENT.remove(event.getEntity().getUUID());
    }

    // ---------- gate and cleansing ----------

    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof BossEntity boss)) return;
        // Decoys are killed bosses that leave no record, so they never advance the gate.
        if (boss.isDecoy()) return; // decoys earn no credit
        if (!(boss.level() instanceof ServerLevel level)) return;
        String name = boss.profile().name;
        if (!EmpyreanGate.BOSSES.contains(name)) return; // only the gate's bosses count

        EmpyreanWorldData data = EmpyreanWorldData.get(level.getServer());
        // Stops unless defeat reports a change, so a gate boss killed again adds no messages and
        // no second Cleansing.
        if (data == null || !data.defeat(name)) return;

        // Example: with 4 gate bosses and 3 defeated, left is 1 and the message carries that
        // count; at 0 the last-boss message is sent instead and the Cleansing runs.
        int left = EmpyreanGate.BOSSES.size() - data.defeated().size();
        // Messages reach only players in the boss's level, not the whole server.
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(left > 0
                    ? net.minecraft.network.chat.Component.translatable(
                            "faerithia.empyrean.boss_down", boss.getDisplayName(), left)
                            .withStyle(net.minecraft.ChatFormatting.GOLD)
                    : net.minecraft.network.chat.Component.translatable(
                            "faerithia.empyrean.boss_down_last", boss.getDisplayName())
                            .withStyle(net.minecraft.ChatFormatting.GOLD));
        }
        if (left <= 0) {
            cleanse(level, data);
        }
        // Runs after the defeat is stored, so every online player's next state includes the new
        // bit.
        syncAll(level.getServer());
    }

    /** The Cleansing: removes every remaining monster from the level and celebrates with each player. */
    public static void cleanse(ServerLevel level, EmpyreanWorldData data) {
        // The cleansed state is stored before any entity is touched.
        data.setCleansed();
        // Monsters are gathered first and discarded afterwards, so the level's entity collection
        // is not changed while it is being iterated.
        List<net.minecraft.world.entity.Entity> monsters = new ArrayList<>();
        for (net.minecraft.world.entity.Entity entity : level.getAllEntities()) {
            // Anything marked Enemy counts as a monster, apart from bosses and entities already
            // dead.
            if (entity instanceof net.minecraft.world.entity.monster.Enemy
                    && !(entity instanceof BossEntity) && entity.isAlive()) {
                monsters.add(entity);
            }
        }
        for (net.minecraft.world.entity.Entity monster : monsters) {
            // Twelve end rod particles burst at each monster's mid-height just before it vanishes.
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                    monster.getX(), monster.getY() + monster.getBbHeight() * 0.5, monster.getZ(),
                    12, 0.3, 0.4, 0.3, 0.05);
            monster.discard();
        }

        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(
                    net.minecraft.network.chat.Component.translatable("faerithia.empyrean.cleansed")
                            .withStyle(net.minecraft.ChatFormatting.AQUA));
            // The hint is sent as a chat message rather than on the action bar, because the
            // overlay flag is false.
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.translatable("faerithia.empyrean.cleansed_hint"), false);
            level.playSound(null, player.blockPosition(),
                    net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
            level.playSound(null, player.blockPosition(),
                    net.minecraft.sounds.SoundEvents.BELL_RESONATE,
                    net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.0f);
            // Flashes the screen for players within 4 blocks of each player, so a crowd near each
            // other may be sent the flash more than once.
            com.calravan.faerithia.network.ScreenEffectPayload.sendNear(
                    level, player.position(), 4.0,
                    com.calravan.faerithia.network.ScreenEffectPayload.flash(0.9f, 40));
            PlayerCounters.add(player, "empyrean_cleansed", 1);
        }
    }
}
