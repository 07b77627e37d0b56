/*
 * Runs a stationary, almost invulnerable NPC whose talk with each player moves through the mod's
 * story in stages. mobInteract hands each main-hand click to talk, which picks a branch from the
 * world flags in EmpyreanWorldData (gate open, cleansed, demon defeated) and the per-player tags
 * kept under "PlayerPersisted". aiStep runs every server tick. It counts down the shared talk
 * cooldown, advances any queued or running credits, steps the gate-opening cutscene, and in the
 * Empyrean walks him between his post and a hiding place while the demon event is active.
 * startOpening only sets openingTick to 1 and sends the camera path; aiStep must then keep calling
 * tickOpening until it opens the gate. The story step, last line, greeted set and credits timers
 * live only in in-memory maps keyed by player UUID. The save methods here write only the sleep
 * flag.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.event.StoryProgress;
import com.calravan.faerithia.network.CameraPathPayload;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.GrowthClearing;
import com.calravan.faerithia.world.ModDimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Oriel, the gatekeeper of the Empyrean. He sleeps until a player talks to
 * him, tells his story over several talks and then opens the gate with a
 * cutscene. Afterwards he points the way to the remaining bosses, hands out
 * the scythe, starts the demon event and finally rolls the credits.
 */
public class GatekeeperEntity extends PathfinderMob implements FaeCreature {

    /**
     * attributes() takes max health and scale from this profile, so changing stats or scale here
     * changes the entity's attributes too.
     */
    public static final MobProfile PROFILE =
            MobProfile.of("gatekeeper", MobProfile.Brain.TRADER)
                    .size(0.7f, 2.1f).scale(1.2f).stats(100.0, 0.0, 0.0);

    /**
     * Synced sleep flag. It starts true in defineSynchedData and is stored in the entity's save
     * tag as "Asleep".
     */
    private static final EntityDataAccessor<Boolean> ASLEEP =
        SynchedEntityData.defineId(GatekeeperEntity.class, EntityDataSerializers.BOOLEAN);

    /** Number of line variants per group (faerithia.oriel.<group>.<n>). */
    private static final Map<String, Integer> LINES = Map.ofEntries(
            Map.entry("wake", 3),
            Map.entry("story1", 2), Map.entry("story2", 2), Map.entry("story3", 2),
            Map.entry("story4", 2), Map.entry("story5", 2),
            Map.entry("open", 3), Map.entry("go", 3),
            Map.entry("waiting", 8), Map.entry("fell", 4), Map.entry("fell_one_left", 2),
            Map.entry("hurt", 4), Map.entry("company", 3), Map.entry("alone", 3),
            Map.entry("compass", 2), Map.entry("reward", 2),
            Map.entry("demon_again", 2), Map.entry("after", 4),
            Map.entry("infernum_back", 4), Map.entry("scythe", 4), Map.entry("thank_you", 2),
            Map.entry("epilogue", 8), Map.entry("flee", 3), Map.entry("demon_rises", 2),
            Map.entry("be_careful", 2));

    /**
     * Groups story1 to story5 are told one per talk in that order. The talk after the fifth one
     * starts the gate opening.
     */
    private static final int STORY_LINES = 5;
    /**
     * Per-player bitmask of defeated bosses Oriel has already remarked on. The bit index is the
     * boss's position in EmpyreanGate.BOSSES.
     */
    private static final String SEEN_BOSSES_TAG = "FaerithiaOrielBosses";

    /** Length of the gate-opening cutscene in ticks. */
    private static final int OPEN_TICKS = 170;
    /** Marks Oriel's pilgrim compass, which points at the nearest undefeated arena. */
    private static final String COMPASS_TAG = "FaerithiaPilgrim";
    /**
     * Per-player persisted flag. Once it is set, talk moves past the reward branch for that player
     * for good.
     */
    private static final String SCYTHE_TAG = "FaerithiaScytheGiven";

    /**
     * GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Which story line each player hears next on repeat talks. */
    private final Map<UUID, Integer> storyStep = new HashMap<>();
    /** The last line Oriel said to each player — repeats draw a fresh one. */
    private final Map<UUID, String> lastLine = new HashMap<>();
    /** Players Oriel has already greeted. */
    private final Set<UUID> greeted = new HashSet<>();
    /** Set once a player has been given the credits. */
    public static final String CREDITS_TAG = "FaerithiaCredits";
    /**
     * Ticks between the thank-you line and the start of the credits. creditsDue counts this down;
     * after that startCredits moves the player into creditsRunning with CREDITS_TICKS +
     * CREDITS_FADE_IN ticks.
     */
    private static final int CREDITS_DELAY = 30;
    private static final int CREDITS_TICKS = 300;
    private static final int CREDITS_FADE_IN = 50;
    private final Map<UUID, Integer> creditsDue = new HashMap<>();
    private final Map<UUID, Integer> creditsRunning = new HashMap<>();

    /** Ticks until he will talk again. */
    private int talkCooldown = 0;
    /**
     * Set when the demon event makes him flee, and cleared only once he is back within 0.3 blocks
     * of his post. This keeps the flee cry to once per flight and stops him turning to face
     * players on the way.
     */
    private boolean fleeing = false;
    /** Where he hides while the demon event runs. */
    private static final Vec3 HIDING_PLACE = new Vec3(14.5, EmpyreanGate.ORIGIN.getY() + 1.0, 9.5);

    /** 0 when idle; otherwise ticks into the gate-opening cutscene. */
    private int openingTick = 0;

    public GatekeeperEntity(EntityType<? extends GatekeeperEntity> type, Level level) {
        super(type, level);
        // He must never despawn; removeWhenFarAway also returns false.
        setPersistenceRequired();
    }

    /**
     * Movement speed is zero, so he never pathfinds. aiStep moves him by setting his position
     * directly. Full knockback resistance keeps hits from shoving him.
     */
    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, PROFILE.health)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.SCALE, PROFILE.scale);
    }

    @Override
    public MobProfile profile() {
        return PROFILE;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A newly spawned gatekeeper starts asleep, so the first talk only wakes him.
        builder.define(ASLEEP, true);
    }

    public boolean isAsleep() {
        return entityData.get(ASLEEP);
    }

    public void setAsleep(boolean asleep) {
        entityData.set(ASLEEP, asleep);
    }

    @Override
    public boolean isResting() {
        return isAsleep();
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The off-hand interaction passes. Only the main-hand interaction, and only on the server,
        // reaches talk; success is returned whether or not he said anything.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer sp && level() instanceof ServerLevel sl) {
            talk(sl, sp);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    private void talk(ServerLevel level, ServerPlayer player) {
        UUID id = player.getUUID();
        // The cooldown is one counter for the whole entity, not per player. Any talk blocks every
        // player for 12 ticks, and so does the cutscene while it runs.
        if (talkCooldown > 0 || openingTick > 0) return;
        // No talking during the demon event or while this player's credits
        // are pending or running.
        if (!DemonEvent.idle() || creditsDue.containsKey(id) || creditsRunning.containsKey(id)) return;
        // The cooldown is set before the world-data lookup, so even a talk that ends on missing
        // data uses up the 12 ticks.
        talkCooldown = 12;
        EmpyreanWorldData data = EmpyreanWorldData.get(level.getServer());
        if (data == null) return;
        getLookControl().setLookAt(player, 30.0f, 30.0f);

        // Waking is its own talk. storyStep is set to 1, so the next talk tells story1. He sleeps
        // only once per entity: other players who meet him awake get step 1 through getOrDefault.
        if (isAsleep()) {
            setAsleep(false);
            playSound(SoundEvents.VILLAGER_AMBIENT, 1.0f, 0.6f);
            triggerAnim("action", "cast");
            say(player, line(player, "wake"), player.getDisplayName());
            storyStep.put(id, 1);
            PlayerCounters.add(player, "oriel_met", 1);
            return;
        }
        triggerAnim("action", "cast");
        playSound(SoundEvents.VILLAGER_TRADE, 1.0f, 0.6f);

        // Branches follow world progress in order. Gate closed: story, then opening. Gate open but
        // not cleansed: guidance. Cleansed without the scythe: reward. Demon alive: restart the
        // event. Ember Tyrant killed: credits. After the credits: epilogue. Otherwise: after
        // lines.
        if (!data.gateOpen()) {
            // The step is held only in memory, so after the entity is reloaded each player starts
            // again at story1. Example: steps 1 to 5 say story1 to story5, and at step 6 he says
            // an "open" line and starts the cutscene.
            int step = storyStep.getOrDefault(id, 1);
            if (step <= STORY_LINES) {
                say(player, line(player, "story" + step));
                storyStep.put(id, step + 1);
            } else {
                say(player, line(player, "open"));
                startOpening(level);
            }
        } else if (!data.cleansed()) {
            GrowthClearing.clearGatePathOnce(level);
            // A newly fallen boss or a situational remark comes before the
            // plain waiting line.
            if (!remarkOnFallenBoss(player, data) && !remark(level, player, false)) {
                say(player, line(player, "waiting"));
            }
            // List the bosses still standing and where to find them.
            tellRemaining(level, player, data);
            // Give or re-point the compass at the nearest undefeated arena.
            giveCompass(level, player, data);
        } else if (!persisted(player).getBoolean(SCYTHE_TAG)) {
            // The flag is written before the item is handed over, so the next talk already goes to
            // a later branch. The seen-boss mask is brought up to the current defeats at the same
            // time.
            persisted(player).putBoolean(SCYTHE_TAG, true);
            persisted(player).putInt(SEEN_BOSSES_TAG, data.defeatedMask());
            say(player, line(player, "reward"));
            ItemStack scythe = new ItemStack(ModGear.GATEKEEPERS_SCYTHE.get());
            // If the inventory is full, the scythe is dropped at the player's feet.
            if (!player.getInventory().add(scythe)) player.drop(scythe, false);
            level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 1.5, getZ(), 60, 0.6, 0.8, 0.6, 0.08);
            playSound(SoundEvents.PLAYER_LEVELUP, 1.0f, 0.8f);
            PlayerCounters.add(player, "oriel_scythe", 1);
            // With the scythe handed over, the demon event begins.
            if (!data.demonDefeated()) {
                DemonEvent.start(level);
            }
        } else if (!data.demonDefeated()) {
            // Restart the demon event only if none is running.
            if (DemonEvent.idle()) {
                say(player, line(player, "demon_again"));
                DemonEvent.start(level);
            }
        } else if (PlayerCounters.get(player, "boss_ember_tyrant") > 0
                && !persisted(player).getBoolean(CREDITS_TAG)) {
            // Defeating the Ember Tyrant earns the credits, once per player.
            persisted(player).putBoolean(CREDITS_TAG, true);
            say(player, line(player, "thank_you"), player.getDisplayName());
            playSound(SoundEvents.PLAYER_LEVELUP, 1.0f, 0.7f);
            // Starts the 30-tick countdown in tickCredits. talk ignores this player until the
            // countdown and the credits that follow have both finished.
            creditsDue.put(id, CREDITS_DELAY);
        } else if (persisted(player).getBoolean(CREDITS_TAG)) {
            // Every talk after the credits marks the story finished again and resends it with
            // false. tickCredits sends true when the credits end.
            StoryProgress.markFinished(player);
            if (!remark(level, player, true)) {
                say(player, line(player, "epilogue"));
            }
            StoryProgress.sendFinished(player, false);
        } else {
            // Keep the portal in place; players who have been to the Infernum
            // mostly hear about that.
            DemonEvent.ensurePortal(level);
            boolean beenBelow = StoryProgress.has(player, "infernum/into_the_fire");
            // Players who have the Infernum advancement get an infernum_back line two times in
            // three (nextInt(3) is 1 or 2). That path heals a hurt player without the hurt line.
            if (beenBelow && random.nextInt(3) != 0) {
                say(player, line(player, "infernum_back"));
                if (isHurt(player)) {
                    patchUp(level, player);
                }
            } else if (!remark(level, player, true)) {
                say(player, line(player, "after"));
            }
        }
    }

    /** A random line from {@code group}, never the one just said. */
    private String line(ServerPlayer player, String group) {
        // lastLine holds one key per player across all groups. Repeat avoidance only matters when
        // the same group is drawn twice in a row.
        String notThis = lastLine.get(player.getUUID());
        String key = pick(group, notThis);
        lastLine.put(player.getUUID(), key);
        return key;
    }

    private String pick(String group, String notThis) {
        // A group missing from LINES counts as one variant, so it always yields ".1". Example:
        // "waiting" has 8 variants, giving keys faerithia.oriel.waiting.1 to .8.
        int n = LINES.getOrDefault(group, 1);
        String k = "faerithia.oriel." + group + "." + (1 + random.nextInt(n));
        // Up to 12 rerolls when the key matches the last one. For a two-variant group the chance
        // of still repeating is 1 in 2^13. One-variant groups skip the loop.
        for (int i = 0; i < 12 && n > 1 && k.equals(notThis); i++) {
            k = "faerithia.oriel." + group + "." + (1 + random.nextInt(n));
        }
        return k;
    }

    /** One of a group's lines, without avoiding repeats. */
    public static String anyLine(RandomSource random, String group) {
        // Uses the caller's random source and records nothing in lastLine.
        return "faerithia.oriel." + group + "." + (1 + random.nextInt(LINES.getOrDefault(group, 1)));
    }

    /**
     * A newly defeated boss gets remarked on first, once per player, since
     * Oriel remembers which defeats he has already mentioned. Returns whether
     * he said anything.
     */
    private boolean remarkOnFallenBoss(ServerPlayer player, EmpyreanWorldData data) {
        int seen = persisted(player).getInt(SEEN_BOSSES_TAG);
        int now = data.defeatedMask();
        // Only bits set now but not in seen count as new. Example: seen 0b001 and now 0b011 give
        // 0b010, so boss 1 is newly fallen.
        if ((now & ~seen) == 0) return false;
        // The mask is stored before deciding whether to speak. A defeat counts as mentioned even
        // when this method then returns false because no bosses are left.
        persisted(player).putInt(SEEN_BOSSES_TAG, now);
        String newly = null;
        for (String boss : data.defeated()) {
            int bit = EmpyreanGate.BOSSES.indexOf(boss);
            // If several bosses fell since the last talk, the last new one in data.defeated()
            // order is named. The mask update covers the rest, so they are never named.
            if (bit >= 0 && (seen & (1 << bit)) == 0) newly = boss;
        }
        List<String> left = new ArrayList<>(EmpyreanGate.BOSSES);
        left.removeAll(data.defeated());
        if (newly == null || left.isEmpty()) return false;
        Component boss = Component.translatable("entity.faerithia." + newly);
        if (left.size() == 1) {
            say(player, line(player, "fell_one_left"),
                    boss, Component.translatable("entity.faerithia." + left.get(0)));
        } else {
            // The "fell" line takes the fallen boss's name and the number still standing.
            say(player, line(player, "fell"), boss, left.size());
        }
        return true;
    }

    /**
     * A situational remark when there is one to make: a hurt player is
     * healed, the first remark to a player notes whether they came alone or
     * in company, and a held scythe may be admired. Returns whether Oriel
     * said anything.
     */
    private boolean remark(ServerLevel level, ServerPlayer player, boolean hasScythe) {
        // A hurt player always gets the heal first, ahead of the greeting and the scythe remark.
        if (isHurt(player)) {
            say(player, line(player, "hurt"));
            patchUp(level, player);
            return true;
        }
        // Set.add returns true only the first time, so the company or alone remark comes once per
        // player for this entity instance.
        if (greeted.add(player.getUUID())) {
            boolean others = false;
            for (ServerPlayer other : level.players()) {
                // Company means any other non-spectator player within 48 blocks of Oriel, compared
                // as squared distance (2304).
                if (other != player && !other.isSpectator() && other.distanceToSqr(this) < 48.0 * 48.0) {
                    others = true;
                    break;
                }
            }
            say(player, line(player, others ? "company" : "alone"));
            return true;
        }
        boolean armed = player.getMainHandItem().is(ModGear.GATEKEEPERS_SCYTHE.get())
                || player.getOffhandItem().is(ModGear.GATEKEEPERS_SCYTHE.get());
        // A 50% chance, only when the caller allows it and the scythe is in either hand.
        if (hasScythe && armed && random.nextInt(2) == 0) {
            say(player, line(player, "scythe"));
            return true;
        }
        return false;
    }

    private static boolean isHurt(ServerPlayer player) {
        // Below half health counts as hurt. Example: 9 of 20 is hurt, 10 of 20 is not.
        return player.getHealth() < player.getMaxHealth() * 0.5f;
    }

    private void patchUp(ServerLevel level, ServerPlayer player) {
        // Regeneration amplifier 1, which is level II, for 200 ticks (10 seconds).
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
        level.sendParticles(ParticleTypes.HEART, player.getX(),
                player.getY() + 1.2, player.getZ(), 5, 0.4, 0.4, 0.4, 0);
    }

    private static CompoundTag persisted(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // CompoundTag.getCompound returns a new, detached tag when the key is missing. Creating
        // and inserting it first makes later writes land in the player's stored data.
        if (!data.contains("PlayerPersisted")) {
            data.put("PlayerPersisted", new CompoundTag());
        }
        return data.getCompound("PlayerPersisted");
    }

    /** Oriel speaks to a single player, not the whole server. */
    private void say(ServerPlayer player, String key, Object... args) {
        // Lines go only to the one player. The wrapper key receives Oriel's gold short name and
        // the translated line with its arguments.
        player.sendSystemMessage(Component.translatable("faerithia.oriel.says",
                Component.translatable("entity.faerithia.gatekeeper.short")
                        .withStyle(net.minecraft.ChatFormatting.GOLD),
                Component.translatable(key, args)));
    }

    /**
     * Names each undefeated boss with the distance and compass direction to
     * its arena, or says that its arena is not known yet.
     */
    private void tellRemaining(ServerLevel level, ServerPlayer player, EmpyreanWorldData data) {
        // Refresh the arena positions first.
        EmpyreanGate.locateArenas(level);
        // Bosses are listed in BOSSES order, skipping defeated ones. An arena that is not yet
        // located gets the "unknown" message instead of a distance.
        for (String boss : EmpyreanGate.BOSSES) {
            if (data.defeated().contains(boss)) continue;
            Component name = Component.translatable("entity.faerithia." + boss);
            net.minecraft.core.BlockPos arena = data.arenas().get(boss);
            if (arena == null) {
                player.sendSystemMessage(Component.translatable("faerithia.oriel.remaining_unknown", name)
                        .withStyle(net.minecraft.ChatFormatting.GRAY));
                continue;
            }
            double dx = arena.getX() - player.getX();
            double dz = arena.getZ() - player.getZ();
            // Horizontal distance rounded to the nearest 10 blocks. Example: dx 30 and dz 40 give
            // 50, so 50; a distance of 44 gives 40, and 47 gives 50.
            int paces = (int) Math.round(Math.sqrt(dx * dx + dz * dz) / 10.0) * 10;
            player.sendSystemMessage(Component.translatable("faerithia.oriel.remaining",
                    name, paces, Component.translatable("faerithia.direction." + direction(dx, dz)))
                    .withStyle(net.minecraft.ChatFormatting.GRAY));
        }
    }

    /** A 45°-bucket compass word for a horizontal offset. */
    private static String direction(double dx, double dz) {
        String[] dirs = {"east", "south_east", "south", "south_west",
                "west", "north_west", "north", "north_east"};
        // atan2(dz, dx) puts 0° at east (+x) and 90° at south (+z), so the table starts east and
        // goes clockwise. floorMod turns negative buckets round, so dx -1 and dz -1 give -135°,
        // bucket -3, index 5, north_west.
        double angle = Math.toDegrees(Math.atan2(dz, dx));
        return dirs[Math.floorMod((int) Math.round(angle / 45.0), 8)];
    }

    /**
     * Points the player's pilgrim compass at the nearest undefeated arena,
     * handing out a new compass if they have none. An existing pilgrim
     * compass is simply re-pointed.
     */
    private void giveCompass(ServerLevel level, ServerPlayer player, EmpyreanWorldData data) {
        // Picks the closest located, undefeated arena by squared block distance to the player. If
        // there is none, he gives no compass and says no line.
        net.minecraft.core.BlockPos nearest = null;
        double best = Double.MAX_VALUE;
        for (String boss : EmpyreanGate.BOSSES) {
            net.minecraft.core.BlockPos arena = data.arenas().get(boss);
            if (arena != null && !data.defeated().contains(boss)
                    && arena.distSqr(player.blockPosition()) < best) {
                best = arena.distSqr(player.blockPosition());
                nearest = arena;
            }
        }
        if (nearest == null) return;
        // The target is the arena in Oriel's current dimension. tracked is false, so the compass
        // points there without needing a lodestone block.
        net.minecraft.world.item.component.LodestoneTracker tracker =
                new net.minecraft.world.item.component.LodestoneTracker(
                        java.util.Optional.of(net.minecraft.core.GlobalPos.of(
                                level.dimension(), nearest)), false);
        // Only the main inventory list is searched. The first compass carrying the tag is
        // re-pointed silently, and no new one is given.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(net.minecraft.world.item.Items.COMPASS)
                    && stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                            net.minecraft.world.item.component.CustomData.EMPTY)
                            .contains(COMPASS_TAG)) {
                stack.set(net.minecraft.core.component.DataComponents.LODESTONE_TRACKER, tracker);
                return;
            }
        }
        ItemStack compass = new ItemStack(net.minecraft.world.item.Items.COMPASS);
        compass.set(net.minecraft.core.component.DataComponents.LODESTONE_TRACKER, tracker);
        compass.set(net.minecraft.core.component.DataComponents.ITEM_NAME,
                Component.translatable("item.faerithia.pilgrim_compass"));
        compass.set(net.minecraft.core.component.DataComponents.FIRE_RESISTANT, net.minecraft.util.Unit.INSTANCE);
        compass.set(net.minecraft.core.component.DataComponents.RARITY, net.minecraft.world.item.Rarity.RARE);
        net.minecraft.world.item.component.CustomData.update(
                net.minecraft.core.component.DataComponents.CUSTOM_DATA, compass, tag -> tag.putBoolean(COMPASS_TAG, true));
        if (!player.getInventory().add(compass)) player.drop(compass, false);
        say(player, line(player, "compass"));
    }

    private void tickCredits(ServerLevel level) {
        // The maps belong to this entity, so credits only advance while this gatekeeper is loaded
        // and ticking.
        if (creditsDue.isEmpty() && creditsRunning.isEmpty()) return;
        var dueIt = creditsDue.entrySet().iterator();
        while (dueIt.hasNext()) {
            var e = dueIt.next();
            // setValue returns the old value, so the check reads the count from before the
            // decrement. An entry set to 30 is removed on its 30th tick, when the old value is 1.
            if (e.setValue(e.getValue() - 1) <= 1) {
                dueIt.remove();
                // Credits start only if the player is online and in Oriel's level. Otherwise the
                // entry is simply dropped; CREDITS_TAG is already set, so talk sends that player
                // to the epilogue branch from then on.
                if (level.getServer().getPlayerList().getPlayer(e.getKey()) instanceof ServerPlayer p
                        && p.level() == level) {
                    startCredits(p);
                }
            }
        }
        var runIt = creditsRunning.entrySet().iterator();
        while (runIt.hasNext()) {
            var e = runIt.next();
            // Same countdown as above. CREDITS_TICKS + CREDITS_FADE_IN is 350 ticks, which matches the slowness
            // set in startCredits. The finish is sent to any online player, in whatever level they
            // are.
            if (e.setValue(e.getValue() - 1) <= 1) {
                runIt.remove();
                if (level.getServer().getPlayerList().getPlayer(e.getKey()) instanceof ServerPlayer p) {
                    StoryProgress.sendFinished(p, true);
                    StoryProgress.markFinished(p);
                }
            }
        }
    }

    private void startCredits(ServerPlayer player) {
        // The camera rises from behind the player up into the sky.
        net.minecraft.world.phys.Vec3 foot = player.position();
        // The camera sits behind the player: the horizontal reverse of the look direction. When
        // looking straight up or down that vector is nearly zero, and +z is used instead.
        net.minecraft.world.phys.Vec3 back = player.getLookAngle().multiply(-1, 0, -1);
        back = back.lengthSqr() < 1.0E-4 ? new net.minecraft.world.phys.Vec3(0, 0, 1) : back.normalize();
        // Five points moving from 4 to 24 blocks behind and from 2.5 to 130 blocks up, played over
        // CREDITS_TICKS with the title key.
        java.util.List<net.minecraft.world.phys.Vec3> path = java.util.List.of(
                foot.add(back.scale(4)).add(0, 2.5, 0),
                foot.add(back.scale(7)).add(0, 9, 0),
                foot.add(back.scale(12)).add(0, 32, 0),
                foot.add(back.scale(18)).add(0, 75, 0),
                foot.add(back.scale(24)).add(0, 130, 0));
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player,
                new CameraPathPayload(path, true, foot.add(0, 1, 0),
                        CREDITS_TICKS, "faerithia.credits.title"));
        // Slowness at amplifier 255 holds the player for the whole 350-tick credits. Resistance
        // lasts CREDITS_TICKS + 90, which is 390 ticks, a little longer.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                CREDITS_TICKS + CREDITS_FADE_IN, 255, false, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                CREDITS_TICKS + 90, 255, false, false, false));
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        // hurtMarked makes the server send the zeroed velocity to the client at once.
        player.hurtMarked = true;
        player.serverLevel().playSound(null, player.blockPosition(),
                SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.0f, 0.8f);
        creditsRunning.put(player.getUUID(), CREDITS_TICKS + CREDITS_FADE_IN);
    }

    private void startOpening(ServerLevel level) {
        // Setting openingTick to 1 makes aiStep call tickOpening from the next tick, and makes
        // talk refuse everyone until it is reset.
        openingTick = 1;
        triggerAnim("action", "slam");
        playSound(SoundEvents.BELL_RESONATE, 3.0f, 0.6f);
        // Clear the corridor before the doors open.
        GrowthClearing.clearGatePath(level, true);

        // The camera sweeps through the corridor and up past the opening gate.
        double cx = EmpyreanGate.ORIGIN.getX() + 0.5;
        double gateY = EmpyreanGate.ORIGIN.getY();
        double gateZ = EmpyreanGate.GATE_Z;
        // Z offsets are measured from GATE_Z, going from 17 blocks in front of it to 60 behind.
        // The fixed point 120 blocks behind is passed along with the path.
        java.util.List<net.minecraft.world.phys.Vec3> path = java.util.List.of(
                new net.minecraft.world.phys.Vec3(cx, gateY + 3.5, gateZ + 17), // into the corridor
                new net.minecraft.world.phys.Vec3(cx, gateY + 5.0, gateZ + 8),  // under the arches
                new net.minecraft.world.phys.Vec3(cx, gateY + 5.0, gateZ - 3),  // at the doors
                new net.minecraft.world.phys.Vec3(cx, gateY + 10.0, gateZ - 26), // climbing the gate
                new net.minecraft.world.phys.Vec3(cx, gateY + 24.0, gateZ - 60));// into the deep
        CameraPathPayload payload = new CameraPathPayload(path, true,
                new net.minecraft.world.phys.Vec3(cx, gateY, gateZ - 120),
                OPEN_TICKS, "faerithia.cutscene.gate_opens");
        for (ServerPlayer p : level.players()) {
            // Players within 64 blocks of Oriel get the cutscene. Slowness matches its 170 ticks,
            // and resistance runs 20 ticks longer.
            if (p.distanceToSqr(this) < 64.0 * 64.0) {
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(p, payload);
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                        OPEN_TICKS, 255, false, false, false));
                p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                        OPEN_TICKS + 20, 255, false, false, false));
                p.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
                p.hurtMarked = true;
            }
        }
    }

    private void tickOpening(ServerLevel level) {
        // t is the value before the increment, so the first call sees 1.
        int t = openingTick++;
        // The great doors part column by column while the camera climbs the Gate.
        if (t >= 40 && t <= 100 && (t - 40) % 20 == 0) {
            int step = (t - 40) / 20;
            int baseY = EmpyreanGate.GATE_MIN_Y;
            int frontZ = EmpyreanGate.GATE_Z;
            for (int side = -1; side <= 1; side += 2) {
                int x = side * step;
                for (int y = baseY; y <= EmpyreanGate.GATE_MAX_Y; y++) {
                    net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, y, frontZ);
                    // Only solid blocks are cleared, and each one sends its own particles, so a
                    // column that is already open makes no particles.
                    if (!level.getBlockState(pos).isAir()) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                        level.sendParticles(ParticleTypes.END_ROD,
                                x + 0.5, y + 0.5, frontZ + 0.5, 4, 0.3, 0.3, 0.3, 0.03);
                    }
                }
                // At step 0 both sides would be x = 0, so the loop stops after the first pass.
                if (step == 0) break; // the central column opens only once
            }
            net.minecraft.core.BlockPos door = new net.minecraft.core.BlockPos(0, baseY + 3, frontZ);
            level.playSound(null, door, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 3.0f, 0.5f);
            level.playSound(null, door, SoundEvents.BELL_BLOCK, SoundSource.BLOCKS,
                    3.0f, 0.7f + step * 0.15f);
            ScreenEffectPayload.sendNear(level, Vec3.atCenterOf(door), 64,
                    ScreenEffectPayload.shake(1.0f, 12));
        }
        if (t == 105) {
            ScreenEffectPayload.sendNear(level, position(), 64,
                    ScreenEffectPayload.flash(0.5f, 30));
            level.playSound(null, blockPosition(), SoundEvents.BEACON_ACTIVATE,
                    SoundSource.BLOCKS, 3.0f, 1.2f);
        }
        // The opening finishes on the call where t reaches 170, after 170 calls counted from
        // openingTick = 1. If the world data is missing, the cutscene still ends but the gate flag
        // stays unset.
        if (t >= OPEN_TICKS) {
            openingTick = 0;
            EmpyreanWorldData data = EmpyreanWorldData.get(level.getServer());
            if (data != null) {
                data.setGateOpen();
            }
            // Arenas are located and all clients synced right after the flag changes, before the
            // "go" lines go to players within 64 blocks.
            EmpyreanGate.locateArenas(level);
            com.calravan.faerithia.event.EmpyreanEvents.syncAll(level.getServer());
            for (ServerPlayer p : level.players()) {
                if (p.distanceToSqr(this) < 64.0 * 64.0) {
                    say(p, line(p, "go"));
                    PlayerCounters.add(p, "empyrean_gate_open", 1);
                }
            }
        }
    }

    /** Runs the whole gate opening at once. */
    public void openGateNow(ServerLevel level) {
        // Runs tickOpening in one go. Iteration 0 sets openingTick to 1, and the loop stops once
        // tickOpening resets it at t = 170, with OPEN_TICKS + 1 as a bound. Unlike startOpening,
        // it sends no camera path, effects or corridor clearing. If called mid-cutscene, it
        // restarts from t = 1.
        setAsleep(false);
        for (int i = 0; i <= OPEN_TICKS && (openingTick > 0 || i == 0); i++) {
            if (i == 0) {
                openingTick = 1;
            }
            tickOpening(level);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The client only runs the vanilla step; everything below is server-side.
        if (!(level() instanceof ServerLevel level)) return;
        if (talkCooldown > 0) talkCooldown--;
        tickCredits(level);
        if (openingTick > 0) {
            tickOpening(level);
        }
        // Movement only happens in the Empyrean. The post is the bottom centre of the block above
        // the gate origin.
        if (ModDimensions.isEmpyrean(level)) {
            // He hides while the demon event runs and returns to his post after.
            boolean afraid = !DemonEvent.idle();
            Vec3 post = Vec3.atBottomCenterOf(EmpyreanGate.ORIGIN.above());
            Vec3 aim = afraid ? HIDING_PLACE : post;
            Vec3 dNow = aim.subtract(position());
            double dist = dNow.length();
            // The flee cry is drawn once with anyLine, so every player within 64 blocks sees the
            // same line.
            if (afraid && !fleeing) {
                fleeing = true;
                setAsleep(false);
                playSound(SoundEvents.VILLAGER_HURT, 2.0f, 0.7f);
                // One cry, shared by everyone nearby.
                String cry = anyLine(random, "flee");
                for (ServerPlayer p : level.players()) {
                    if (p.distanceToSqr(this) < 64.0 * 64.0) say(p, cry);
                }
            }
            // More than 40 blocks away he is placed at the target directly, which also covers his
            // first tick after loading somewhere far off.
            if (dist > 40.0) {
                // Too far to walk: move straight there.
                setPos(aim.x, aim.y, aim.z);
            } else if (dist > 0.3) {
                // Each step is at most 0.38 blocks per tick when afraid and 0.14 otherwise.
                // min(dist, ...) lets the last step land exactly, and within 0.3 blocks he stops.
                double speed = Math.min(dist, afraid ? 0.38 : 0.14);
                Vec3 step = dNow.scale(speed / dist);
                setPos(getX() + step.x, getY() + step.y, getZ() + step.z);
                setDeltaMovement(step.x, 0.0, step.z);
                // 57.2957763671875 converts radians to degrees. Subtracting 90 gives Minecraft
                // yaw, where 0 faces +z.
                float yaw = (float)(Mth.atan2(step.z, step.x) * 57.2957763671875) - 90.0f;
                setYRot(yaw); yBodyRot = yaw; yHeadRot = yaw;
            } else {
                setDeltaMovement(Vec3.ZERO);
                if (afraid) {
                    // Trembling in hiding.
                    setYRot(100f); yBodyRot = 100f; yHeadRot = 100f + (tickCount % 6 < 3 ? 4f : -4f);
                } else {
                    fleeing = false;
                }
            }
        }
        if (isAsleep()) {
            // Asleep he faces a fixed direction.
            setYRot(0.0f);
            yBodyRot = 0.0f;
            yHeadRot = 0.0f;
            // While asleep, one cloud particle rises above his head every 50 ticks.
            if (tickCount % 50 == 0) {
                level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 2.6, getZ(),
                        1, 0.05, 0.05, 0.05, 0.005);
            }
        } else if (tickCount % 10 == 0 && openingTick == 0 && !fleeing) {
            Player near = level.getNearestPlayer(this, 10.0);
            if (near != null) {
                getLookControl().setLookAt(near, 20.0f, 20.0f);
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only damage tagged as bypassing invulnerability, such as the void or /kill, reaches the
        // normal damage handling.
        return source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && super.hurt(source, amount);
    }

    @Override
    public boolean isPushable() {
        // Together with the empty doPush, he neither gets pushed nor pushes others.
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Asleep", isAsleep());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A save without the key loads as asleep, matching the synced default.
        setAsleep(!tag.contains("Asleep") || tag.getBoolean("Asleep"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        addStandardControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
