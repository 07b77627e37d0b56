/*
 * Runs a scripted screenshot tour from the client tick. `buildSteps` fills the shared `STEPS` list
 * once, on the first tick that has a player, a level and an integrated server, and `onClientTick`
 * then counts down each step's wait and runs its action in list order. `FAERITHIA_TOUR` picks one
 * of three scripts: the Faerithia tour by default, or the Empyrean or Infernum tour. Each script
 * ends in a step that stops the game. Actions that change the world go through `onServer`, which
 * queues them on the server thread and finds the player by UUID, while `look`, screen changes and
 * camera options act on the client at once. The static fields `arrival`, `lastSocket` and
 * `lastView` carry positions found by one step to the steps after it, so the steps depend on
 * running in the order they were added.
 */
package com.calravan.faerithia.dev;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.block.GemSocketBlock;
import com.calravan.faerithia.block.TrophyBlock;
import com.calravan.faerithia.boss.BossAltars;
import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.boss.SkyBossEntity;
import com.calravan.faerithia.champion.ChampionManager;
import com.calravan.faerithia.client.BiomeTitleOverlay;
import com.calravan.faerithia.entity.GatekeeperEntity;
import com.calravan.faerithia.event.EmpyreanEvents;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.waygate.WaygateManager;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.FaerithiaWorldData;
import com.calravan.faerithia.world.InfernumGate;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModDimensionTypes;
import com.calravan.faerithia.world.ModDimensions;
import com.calravan.faerithia.world.ModEmpyrean;
import com.calravan.faerithia.world.ModInfernum;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side automated tour of Faerithia for screenshot documentation.
 *
 * <p>Enabled by the environment variable {@code FAERITHIA_CLIENTTEST=1}. A fixed script of timed
 * steps teleports the player instantly, fires commands (creative fly, clear mobs, spawn bosses and
 * mobs, grant advancements), opens the advancements and Patchouli screens, and takes numbered
 * screenshots. Every step is wrapped so a failure is logged and the tour continues.
 */
public final class ClientSelfTest {

    private ClientSelfTest() {}

    /**
     * One scripted entry. The action runs once, `waitTicks` client ticks after the previous entry
     * ran (or after the script was built, for the first entry), so the wait is settle time before
     * the action, not after it.
     */
    private record Step(int waitTicks, String name, Runnable action) {}

    /**
     * The script, filled once by `buildSteps` and read by index. Nothing removes entries, so an
     * index checked against `size()` stays valid for the whole tour.
     */
    private static final List<Step> STEPS = new ArrayList<>();
    /**
     * Index of the next step to run. -1 means the script is not built yet; `STEPS.size()` means
     * the finish step has run and later ticks do nothing.
     */
    private static int stepIndex = -1;
    /**
     * Ticks left before `STEPS.get(stepIndex)` runs. It is decremented before it is tested, so a
     * wait of 5 runs the step on the fifth tick after it was armed, and a wait of 1 runs it on the
     * very next tick.
     */
    private static int wait;
    // The surface spot the tour builds a waygate at, found once the player is in play.
    private static BlockPos arrival;
    // The gem socket of the Celestial Gate the tour stood before, so the isle shots can find it.
    private static BlockPos lastSocket;
    // Where the last structure shot was framed, so later shots can find that structure again.
    private static Vec3 lastView;

    /**
     * Only the exact string "1" turns the tour on. An unset variable gives null, which `equals`
     * answers with false without throwing.
     */
    public static boolean enabled() {
        return "1".equals(System.getenv("FAERITHIA_CLIENTTEST"));
    }

    /**
     * Called once per client tick. In order, it answers a world-open question if one is showing,
     * waits for single-player play, builds the script on first use, applies the
     * `FAERITHIA_TOUR_STEPS` cut, then counts the current step's wait down and runs it. The step
     * runs inside a try, so an exception is logged with the step's name and the index still moves
     * on. Work handed to `onServer` is not covered by that try, because it runs later on the
     * server thread.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With this off, the game does not open its pause menu when the window loses focus, so an
        // unattended run keeps ticking.
        mc.options.pauseOnLostFocus = false;

        // Minecraft asks a yes/no question before opening a world from an older version. Answer it
        // ourselves, whichever version's button it shows.
        if (mc.screen instanceof BackupConfirmScreen || mc.screen instanceof ConfirmScreen) {
            // Buttons are matched by their translation key, not by the text shown, so the match
            // works in any language. The first matching button is pressed and the tick ends there;
            // anything else waits for the next tick, once the screen has changed.
            for (GuiEventListener child : mc.screen.children()) {
                if (child instanceof Button button
                        && button.getMessage().getContents() instanceof TranslatableContents text) {
                    String key = text.getKey();
                    if (key.equals("selectWorld.backupJoinSkipButton") || key.equals("gui.proceed") || key.equals("gui.yes")) {
                        Faerithia.LOGGER.info("[CLIENTTEST] answering the world-open question: {}", key);
                        button.onPress();
                        return;
                    }
                }
            }
        }
        // Nothing runs until a world is open in single player. When there is no integrated server,
        // as on a multiplayer connection, the tour never starts.
        if (mc.player == null || mc.level == null || mc.getSingleplayerServer() == null) return;

        // First tick in play: the script is built and the first step's wait is armed. Because it
        // is built here rather than at load, the world lookups in the step lambdas run against the
        // world actually being played.
        if (stepIndex < 0) {
            buildSteps();
            stepIndex = 0;
            wait = STEPS.get(0).waitTicks();
            Faerithia.LOGGER.info("[CLIENTTEST] started with {} steps", STEPS.size());
        }
        // Past the finish step the tour is idle; the finish step has already asked the client to
        // stop.
        if (stepIndex >= STEPS.size()) return;

        // FAERITHIA_TOUR_STEPS=N runs only the first N steps, then jumps to the last step, which
        // exits the game.
        String limit = System.getenv("FAERITHIA_TOUR_STEPS");
        if (limit != null && !limit.isEmpty() && stepIndex == Integer.parseInt(limit)) {
            stepIndex = STEPS.size() - 1;
        }

        // The count reaches zero on the tick the step should run, and only then does the code
        // below execute.
        if (--wait > 0) return;

        Step step = STEPS.get(stepIndex);
        try {
            Faerithia.LOGGER.info("[CLIENTTEST] step {}: {}", stepIndex, step.name());
            step.action().run();
        } catch (Throwable t) {
            Faerithia.LOGGER.error("[CLIENTTEST] FAIL in step " + step.name(), t);
        }

        // The next step's wait is armed in this same tick, so its count starts right after this
        // action. Once the index passes the end, no wait is armed and the check near the top ends
        // each later tick.
        stepIndex++;
        if (stepIndex < STEPS.size()) {
            wait = STEPS.get(stepIndex).waitTicks();
        }
    }

    // ------------------------------------------------------------------

    private static void buildSteps() {
        // Any value of `FAERITHIA_TOUR` other than "empyrean" or "infernum", including none, falls
        // through to the Faerithia tour. Each branch appends its own finish step last, which is
        // the step `FAERITHIA_TOUR_STEPS` jumps to.
        if ("empyrean".equals(System.getenv("FAERITHIA_TOUR"))) {
            empyreanSteps();
            step(20, "finish", () -> {
                Faerithia.LOGGER.info("[CLIENTTEST] done");
                Minecraft.getInstance().stop();
            });
            return;
        }
        if ("infernum".equals(System.getenv("FAERITHIA_TOUR"))) {
            infernumSteps();
            step(20, "finish", () -> {
                Faerithia.LOGGER.info("[CLIENTTEST] done");
                Minecraft.getInstance().stop();
            });
            return;
        }

        // 1. Set up the player and find an open spot to look from.
        step(100, "creative + go to Faerithia", () -> onServer(p -> {
            // `onUpdateAbilities` after setting the flag pushes the changed abilities to the
            // client, so the flying state takes effect there too.
            p.setGameMode(GameType.CREATIVE);
            p.getAbilities().flying = true;
            p.onUpdateAbilities();
            // The player may be in another dimension at this point; `teleportTo` with this level,
            // below, moves them across.
            ServerLevel fantasy = p.server.getLevel(ModDimensions.FANTASY_LEVEL);
            // The arrival waygate, the spot every following shot is set up around.
            arrival = FaerithiaWorldData.get(fantasy).ensureArrivalWaygate(fantasy);
            // Night, so the moons are up; and no stray fire around the arrival.
            fantasy.setDayTime(ModDimensionTypes.FIXED_TIME);
            // The box spans 57 by 15 by 57 blocks, from 4 below the waygate to 10 above it and 28
            // out on each side, about 48,700 positions. Every block in the fire tag inside it is
            // removed.
            for (BlockPos b : BlockPos.betweenClosed(
                    arrival.offset(-28, -4, -28), arrival.offset(28, 10, 28))) {
                if (fantasy.getBlockState(b).is(BlockTags.FIRE)) {
                    fantasy.removeBlock(b, false);
                }
            }
            // Stand a few blocks south of the waygate, facing it.
            p.teleportTo(fantasy, arrival.getX() + 0.5, arrival.getY() + 0.2, arrival.getZ() + 6.5,
                    180f, 0f);
        }));
        // The long wait after the first teleport gives the new surroundings time to load before
        // the first picture.
        shot(240, "01_arrival_waygate");
        // `look` turns only the client's view. A negative pitch tilts the view upward, and yaw 160
        // is a little west of due north.
        step(5, "look up", () -> look(160f, -50f));
        shot(40, "02_sky");
        // The great moon, aimed at where its slow drift has taken it.
        step(5, "look at the great moon", () -> {
            Minecraft mc = Minecraft.getInstance();
            // The angle grows with game time, wrapped every 1,000,000 ticks. At game time 0, theta
            // is 0.6, so cos is 0.825 and sin is 0.565, and yaw = atan2(-0.825, 0.565) ≈ -55.6°.
            // The pitch is always -45.8° (0.8 radians), which looks up.
            double theta = (mc.level.getGameTime() % 1_000_000L) * 0.0004 + 0.6;
            look((float) Math.toDegrees(Math.atan2(-Math.cos(theta), Math.sin(theta))),
                    (float) -Math.toDegrees(0.8));
        });
        shot(30, "02b_moon");
        step(5, "look at the horizon", () -> look(90f, -12f));
        shot(40, "03_horizon");

        // Hide the HUD for the set-dressed line-ups below.
        step(5, "hide the HUD for the line-ups", () -> Minecraft.getInstance().options.hideGui = true);

        // Mobs: a line of the creatures, posed.
        step(5, "spawn a line of mobs", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // The order fixes each creature's slot in the line-up: the first seven form the front
            // row and the next seven the row behind.
            String[] order = {"glade_sprite", "moss_stag", "thornling", "crystal_golem",
                    "frost_wolf", "ember_imp", "mushroom_folk", "meadow_unicorn",
                    "bog_witch", "sand_serpent", "pearl_crab", "merfolk", "puffcap", "aurora_elk"};
            for (int i = 0; i < order.length; i++) {
                var mob = ModEntities.MOBS.get(order[i]).type().get().create(lv);
                if (mob == null) continue;
                // Seven columns 2 blocks apart (offsets -6 to +6 around the waygate), with rows 3
                // blocks further north. Index 9, for example, lands in column 9 % 7 = 2, so x =
                // arrival + 0.5 - 2, and in row 1, so z = arrival + 0.5 - 2 - 3.
                double x = arrival.getX() + 0.5 + ((i % 7) - 3) * 2.0;
                double z = arrival.getZ() + 0.5 - 2 - (i / 7) * 3.0;
                mob.moveTo(x, arrival.getY(), z, 0f, 0f);
                mob.finalizeSpawn(lv, lv.getCurrentDifficultyAt(mob.blockPosition()),
                        MobSpawnType.COMMAND, null);
                // No AI freezes the pose, persistence keeps the mob from despawning during the
                // later shots, and body and head rotation 0 turn it to face south, toward the
                // camera.
                mob.setNoAi(true);
                mob.setPersistenceRequired();
                mob.yBodyRot = 0;
                mob.yHeadRot = 0;
                lv.addFreshEntity(mob);
            }
            // Look down the line of mobs from behind the waygate.
            p.teleportTo(lv, arrival.getX() + 0.5, arrival.getY() + 1.0,
                    arrival.getZ() + 7.5, 180f, 12f);
        }));
        shot(60, "04_codex_creatures");

        // Bosses and a champion: two bosses and a champion ember imp, scattered, and the player
        // set back from them.
        step(5, "clear mobs, spawn a boss and a champion", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // Clear the line-up first.
            lv.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(40))
                    .forEach(Entity::discard);
            // Unlike the line-up loop above, these `create` results are used without a null check.
            var boss = ModBosses.ANCIENT_TREANT.type().get().create(lv);
            boss.moveTo(arrival.getX() + 0.5, arrival.getY(), arrival.getZ() - 4.5, 0f, 0f);
            boss.finalizeSpawn(lv, lv.getCurrentDifficultyAt(boss.blockPosition()), MobSpawnType.COMMAND, null);
            boss.setNoAi(true);  // posed for the shot
            lv.addFreshEntity(boss);
            var fae = ModBosses.FAE_QUEEN.type().get().create(lv);
            fae.moveTo(arrival.getX() + 5.5, arrival.getY(), arrival.getZ() - 2.5, 0f, 0f);
            fae.finalizeSpawn(lv, lv.getCurrentDifficultyAt(fae.blockPosition()), MobSpawnType.COMMAND, null);
            fae.setNoAi(true);
            lv.addFreshEntity(fae);
            var champ = ModEntities.EMBER_IMP.type().get().create(lv);
            champ.moveTo(arrival.getX() - 4.5, arrival.getY(), arrival.getZ() - 1.5, 0f, 0f);
            champ.finalizeSpawn(lv, lv.getCurrentDifficultyAt(champ.blockPosition()), MobSpawnType.COMMAND, null);
            champ.setNoAi(true); // posed for the shot
            lv.addFreshEntity(champ);
            // The imp is made a champion only after it has been added to the level.
            ChampionManager.makeChampion(champ, lv);
            // Back off to a distance that frames all three.
            p.teleportTo(lv, arrival.getX() + 0.5, arrival.getY() + 1.0, arrival.getZ() + 9.5, 180f, 5f);
        }));
        shot(60, "05_codex_bosses");
        // The champion from up close.
        step(5, "close-up of the champion", () -> onServer(p -> p.teleportTo(p.serverLevel(),
                arrival.getX() - 4.5, arrival.getY() + 0.3, arrival.getZ() + 2.0, 180f, 8f)));
        shot(40, "05b_codex_champion");
        step(5, "show the HUD again", () -> Minecraft.getInstance().options.hideGui = false);

        // 2. The waygate screen (real UI).
        step(5, "clear, open waygate screen", () -> onServer(p -> {
            // Clear the bosses and stand before the waygate.
            p.serverLevel().getEntitiesOfClass(Mob.class,
                            p.getBoundingBox().inflate(40)).forEach(Entity::discard);
            // Stand 2.5 blocks south of the waygate, facing north and tilted 30° down toward it.
            p.teleportTo(p.serverLevel(), arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 2.5, 180f, 30f);
            // Both calls target the block under `arrival`, within the same server task.
            WaygateManager.interact(p, arrival.below());
            WaygateManager.interact(p, arrival.below());
        }));
        shot(40, "06_waygate_screen");

        // 3. The biome title card.
        step(5, "close screen, biome title", () -> {
            // Closing the waygate screen first leaves the title card as the only thing over the
            // world view.
            Minecraft.getInstance().setScreen(null);
            BiomeTitleOverlay.show(
                    ModBiomes.WHISPERING_GLADE.location(), true);
        });
        shot(30, "07_biome_title");

        // 4. The advancements screen, after granting the advancements up to a boss.
        step(60, "advancements screen", () -> {
            // Run at permission level 4 with output suppressed, so no chat line shows in the shot.
            // "through" grants the named advancement together with its parents and children.
            onServer(p -> p.server.getCommands().performPrefixedCommand(
                    p.createCommandSourceStack().withPermission(4).withSuppressedOutput(),
                    "advancement grant @s through faerithia:boss/ember_drake"));
            // This screen opens in the same client tick, while the grant is still queued on the
            // server thread. The advancement data reaches the client afterwards, and the shot
            // waits 40 ticks.
            Minecraft mc = Minecraft.getInstance();
            mc.setScreen(new AdvancementsScreen(mc.player.connection.getAdvancements()));
        });
        shot(40, "08_advancements");
        step(5, "open the Codex", () -> {
            Minecraft.getInstance().setScreen(null);
            try {
                // Patchouli is reached by reflection: `PatchouliAPI.get()`, then `openBookGUI`
                // with the codex id. This class therefore does not depend on Patchouli at compile
                // time, and any failure, including the class being absent, is logged here so the
                // tour continues.
                Class<?> api = Class.forName("vazkii.patchouli.api.PatchouliAPI");
                Object inst = api.getMethod("get").invoke(null);
                inst.getClass().getMethod("openBookGUI", ResourceLocation.class)
                        .invoke(inst, Faerithia.id("codex"));
            } catch (Throwable t) {
                Faerithia.LOGGER.error("[CLIENTTEST] could not open the Codex", t);
            }
        });
        shot(40, "09_codex");
        step(5, "close screen", () -> Minecraft.getInstance().setScreen(null));

        // 5. Live entrance cutscene: summon the Storm Wyrm and let its cutscene play.
        step(5, "summon the Storm Wyrm (cutscene)", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // The player stands 6.5 blocks south of the waygate, facing north toward the spawn
            // spot.
            p.teleportTo(lv, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 6.5, 180f, 0f);
            var wyrm = ModBosses.STORM_WYRM.type().get().create(lv);
            // The wyrm appears 2 blocks up and 3.5 blocks north of the waygate, with its home set
            // 4 blocks north.
            wyrm.moveTo(arrival.getX() + 0.5, arrival.getY() + 2, arrival.getZ() - 3.5, 0f, 0f);
            wyrm.setHome(arrival.north(4));
            wyrm.finalizeSpawn(lv, lv.getCurrentDifficultyAt(wyrm.blockPosition()), MobSpawnType.EVENT, null);
            lv.addFreshEntity(wyrm);
        }));
        // Two shots 70 and 90 ticks apart catch the spawn sequence and then the wyrm in the air.
        shot(70, "09b_cutscene");
        shot(90, "09c_wyrm_flying");

        // 6. Make the Wyrm land and frame it at rest.
        step(5, "make the Wyrm land", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(SkyBossEntity.class, p.getBoundingBox().inflate(80))
                .forEach(w -> {
                    // Every `SkyBossEntity` within 80 blocks is told to land. The teleport sits
                    // inside the loop, so it repeats once per flier to the same spot; if none is
                    // found, the player stays put.
                    w.landNow();
                    p.teleportTo(p.serverLevel(), arrival.getX() + 0.5, arrival.getY() + 3,
                            arrival.getZ() + 12.5, 180f, 12f);
                })));
        shot(120, "09d_wyrm_resting");
        // This clears every mob within 80 blocks of the player, not only the wyrm.
        step(5, "remove the Wyrm", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(80))
                .forEach(Entity::discard)));

        // The Codex pages, one shot each.
        step(5, "hide the HUD", () -> {
            Minecraft mc = Minecraft.getInstance();
            mc.options.hideGui = true;
            // Dismiss the tutorial and the toasts so no hint box covers a shot.
            mc.getTutorial().setStep(TutorialSteps.NONE);
            mc.getToasts().clear();
        });
        // The arrival Waygate itself from a distance.
        step(5, "codex: the arrival Waygate", () -> onServer(p -> {
            // `fly` comes before the teleport so the player hangs at the new height instead of
            // dropping below the frame.
            fly(p);
            p.teleportTo(p.serverLevel(), arrival.getX() + 7.5, arrival.getY() + 4,
                    arrival.getZ() + 10.5, 145f, 18f);
        }));
        shot(80, "50_codex_arrival");
        // Same angle calculation as the earlier moon step, taken at the current game time.
        step(5, "codex: the moons", ClientSelfTest::lookAtMoon);
        shot(30, "51_codex_sky");
        // The seven trophies, set up for the page: real blocks, faced to the player.
        step(5, "codex: the seven trophies", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            var trophies = ModBlocks.TROPHIES;
            for (int i = 0; i < trophies.size(); i++) {
                // Offsets i - 3 place the trophies in a row one block north of the waygate; with
                // seven trophies that row runs from -3 to +3. FACING SOUTH turns their fronts
                // toward the player standing to the south. Flag 3 updates neighbours and sends the
                // change to clients.
                lv.setBlock(arrival.offset(i - 3, 0, -1), trophies.get(i).get().defaultBlockState()
                        .setValue(TrophyBlock.FACING, Direction.SOUTH), 3);
            }
            p.teleportTo(lv, arrival.getX() + 0.5, arrival.getY() + 0.6, arrival.getZ() + 3.2, 180f, 14f);
        }));
        shot(60, "55_codex_trophies");
        // The sky-biome fauna at close range.
        step(5, "codex: sky creatures", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // The same offsets as the trophy step, so exactly those cells are cleared before the
            // creatures stand there.
            for (int i = 0; i < ModBlocks.TROPHIES.size(); i++) {
                lv.removeBlock(arrival.offset(i - 3, 0, -1), false);
            }
            String[] sky = {"cloud_sheep", "griffin", "cloud_sheep"};
            for (int i = 0; i < sky.length; i++) {
                var mob = ModEntities.MOBS.get(sky[i]).type().get().create(lv);
                // The three creatures stand at offsets -2.6, 0 and +2.6 along x. Their rotations
                // of -20°, 0° and +20° fan them slightly toward the centre.
                mob.moveTo(arrival.getX() + 0.5 + (i - 1) * 2.6, arrival.getY(), arrival.getZ() - 1.5, 0f, 0f);
                mob.finalizeSpawn(lv, lv.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.COMMAND, null);
                mob.setNoAi(true);
                mob.setPersistenceRequired();
                mob.yBodyRot = 20f * (i - 1);
                mob.yHeadRot = 20f * (i - 1);
                lv.addFreshEntity(mob);
            }
            p.teleportTo(lv, arrival.getX() + 0.5, arrival.getY() + 0.8, arrival.getZ() + 4.5, 180f, 8f);
        }));
        shot(60, "56_codex_sky_creatures");
        // The endgame armor, each set posed for its own shot, in third person so the set reads on
        // a player and not only on the hand.
        step(5, "clear the creatures", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(40))
                .forEach(Entity::discard)));
        step(5, "codex: Lunarite armor", () -> {
            onServer(p -> {
                // Flying is turned off so the armor shots show the player standing. Yaw 0 faces
                // south, away from the waygate, and the front third-person camera then sees the
                // armor from the front.
                p.getAbilities().flying = false;
                p.onUpdateAbilities();
                p.teleportTo(p.serverLevel(), arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 2.5, 0f, 0f);
                wear(p, ModGear.LUNARITE_HELMET.get(), ModGear.LUNARITE_CHESTPLATE.get(),
                        ModGear.LUNARITE_LEGGINGS.get(), ModGear.LUNARITE_BOOTS.get());
            });
            // The camera option changes on the client at once, while the server task above is
            // still queued.
            Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        });
        shot(60, "52_codex_lunarite_armor");
        // Only the four pieces change; the position and camera from the previous step stay.
        step(5, "codex: Fae Crystal armor", () -> onServer(p -> wear(p,
                ModGear.FAE_CRYSTAL_HELMET.get(), ModGear.FAE_CRYSTAL_CHESTPLATE.get(),
                ModGear.FAE_CRYSTAL_LEGGINGS.get(), ModGear.FAE_CRYSTAL_BOOTS.get())));
        shot(40, "53_codex_fae_crystal_armor");
        step(5, "codex: Stormwing Elytra", () -> {
            onServer(p -> {
                // Only the wings.
                wear(p, null, ModGear.STORMWING_ELYTRA.get(), null, null);
                p.teleportTo(p.serverLevel(), arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 2.5, 180f, 10f);
            });
            // Yaw 180 turns the player north, and the back camera looks at the wings from behind.
            Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        });
        shot(40, "54_codex_stormwing_elytra");
        // Back to the eye, undressed and flying again.
        step(5, "back to first person", () -> {
            // All four slots are emptied, flying is restored and the camera returns to first
            // person for the following shots.
            onServer(p -> { wear(p, null, null, null, null); p.getAbilities().flying = true;
                    p.onUpdateAbilities(); });
            Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
        });

        // The biomes, looking at each from the sky so the book shows the world.
        int n = 10;
        // Each iteration adds two steps, a move and a shot, so the script grows by two entries per
        // biome in `ModBiomes.ALL` other than the skipped one.
        for (var biomeKey : ModBiomes.ALL) {
            if (biomeKey == ModBiomes.SKYBLOOM_ISLES) continue; // shown from afar further down
            String name = biomeKey.location().getPath();
            // The lambda captures this iteration's `biomeKey` and `name`, so each step searches
            // for its own biome when it runs, not when it is built.
            step(10, "go to " + name, () -> onServer(p -> {
                ServerLevel lv = p.serverLevel();
                // The search starts at y 70 above the waygate and spans up to 6400 blocks,
                // sampling every 64 blocks horizontally and vertically. It returns the nearest
                // sampled position, or null when the biome is not found.
                var found = lv.findClosestBiome3d(h -> h.is(biomeKey),
                        new BlockPos(arrival.getX(), 70, arrival.getZ()), 6400, 64, 64);
                if (found == null) {
                    Faerithia.LOGGER.error("[CLIENTTEST] biome {} not found", name);
                    return;
                }
                BlockPos at = found.getFirst();
                // The chunk is loaded before `groundY` reads it, so the ground height comes from
                // generated blocks.
                lv.getChunk(at);
                int ground = groundY(lv, at.getX(), at.getZ());
                fly(p);
                // The camera sits 9 blocks above the ground, facing south-west (yaw 45) and tilted
                // 22° down.
                p.teleportTo(lv, at.getX() + 0.5, ground + 9, at.getZ() + 0.5, 45f, 22f);
            }));
            // The long wait gives the far-off terrain time to load and render before the picture.
            shot(260, String.format("%02d_biome_%s", n++, name));
        }
        // Surface structures: find the nearest of each and frame it from the air.
        for (var def : List.of(
                ModStructures.FAE_COURT,
                ModStructures.TREEHOUSE_VILLAGE,
                ModStructures.DRAKE_NEST,
                ModStructures.SUNKEN_TEMPLE,
                ModStructures.MAGE_TOWER,
                ModStructures.DRAGON_SPINE_FORTRESS,
                ModStructures.SHARD_CATHEDRAL,
                ModStructures.ELVEN_RUINS,
                ModStructures.WISHING_WELL,
                ModStructures.WAYGATE_SHRINE,
                ModStructures.HEARTWOOD_GROVE,
                ModStructures.HAGS_HOLLOW,
                ModStructures.CRYSTAL_OBELISK,
                ModStructures.WITCH_HUT,
                ModStructures.FROZEN_SHRINE,
                ModStructures.STAR_CRATER,
                ModStructures.FAE_RING,
                ModStructures.MUSHROOM_VILLAGE,
                ModStructures.MERFOLK_VILLAGE,
                ModStructures.SKY_SANCTUM)) {
            // Every surface structure is framed by `viewStructure`, searching from the arrival
            // waygate; each framing also updates `lastView`.
            step(10, "go to " + def.name(), () -> onServer(p -> viewStructure(p, p.serverLevel(), def, arrival)));
            // `n` keeps counting from the biome loop, so structure numbers follow straight after
            // the biome numbers.
            shot(280, String.format("%02d_structure_%s", n++, def.name()));
        }
        // Buried structures: stand inside each and look across the room. Night vision first, so
        // the shot shows the rooms themselves.
        step(5, "light for the dark places", () -> onServer(p -> p.addEffect(new MobEffectInstance(
                MobEffects.NIGHT_VISION, 40000, 0, false, false))));
        for (var def : ModStructures.BURIED) {
            // `viewInside` does not set `lastView`, so after this loop `lastView` still points at
            // the last surface structure framed.
            step(10, "go inside " + def.name(), () -> onServer(p -> viewInside(p, p.serverLevel(), def, arrival)));
            shot(220, String.format("%02d_structure_%s", n++, def.name()));
        }
        // The effect is removed before the marsh shots, which are taken in normal light.
        step(5, "no more night vision", () -> onServer(p -> p.removeEffect(MobEffects.NIGHT_VISION)));
        // The marsh from near the ground: willows over the water and lilies on it.
        step(10, "codex: the marsh from the ground", () -> onServer(p -> standNear(p,
                ModBiomes.MOONLIT_MARSH,
                ModBlocks.WILLOW_LOG.get(), 11, 3)));
        // The wait covers the chunks loaded around the marsh before the shot.
        shot(260, "63_codex_marsh_willows");
        step(10, "codex: glow lilies on a marsh pool", () -> onServer(p -> standNear(p,
                ModBiomes.MOONLIT_MARSH,
                ModBlocks.GLOW_LILY.get(), 5, 2)));
        shot(200, "64_codex_marsh_pool");
        step(10, "codex: the desert's plants", () -> onServer(p -> standNear(p,
                ModBiomes.STARFALL_DESERT,
                ModBlocks.STAR_THISTLE.get(), 4, 1)));
        shot(200, "65_codex_desert_plants");
        // The cave creatures, lined up at the arrival.
        step(10, "codex: the cave creatures", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            lv.getEntitiesOfClass(Mob.class,
                    new AABB(arrival).inflate(40)).forEach(Entity::discard);
            // The four cave creatures line up 1.8 blocks apart at offsets -2.7, -0.9, 0.9 and 2.7,
            // two blocks north of the waygate.
            String[] order = {"cave_skitter", "stone_lurker", "gloom_bat", "glow_grub"};
            for (int i = 0; i < order.length; i++) {
                var mob = ModEntities.MOBS.get(order[i]).type().get().create(lv);
                if (mob == null) continue;
                // `gloom_bat` is raised one block above the others; the rest stand at the
                // waygate's height.
                mob.moveTo(arrival.getX() + 0.5 + (i - 1.5) * 1.8,
                        arrival.getY() + (order[i].equals("gloom_bat") ? 1.0 : 0.0),
                        arrival.getZ() + 0.5 - 2, 0f, 0f);
                mob.finalizeSpawn(lv, lv.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.COMMAND, null);
                mob.setNoAi(true);
                mob.setPersistenceRequired();
                mob.setTarget(p);
                mob.yBodyRot = 0;
                mob.yHeadRot = 0;
                lv.addFreshEntity(mob);
            }
            fly(p);
            // The camera is 2.8 blocks south of the waygate, 0.3 up, facing north with an 8°
            // downward tilt.
            p.teleportTo(lv, arrival.getX() + 0.5, arrival.getY() + 0.3,
                    arrival.getZ() + 2.8, 180f, 8f);
        }));
        shot(80, "66_codex_cave_creatures");
        // The box is built around `arrival` rather than the player, clearing every mob within 40
        // blocks of the waygate.
        step(5, "clear the cave creatures", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(Mob.class,
                        new AABB(arrival).inflate(40))
                .forEach(Entity::discard)));
        // Find an Updraft Anchor near the last structure framed (the Sky Sanctum), count the wind
        // blocks under it, and look up the shaft from beside its foot.
        step(10, "codex: the updraft under the Sky Sanctum", () -> onServer(p -> {
            // `viewStructure` leaves `lastView` unchanged when a structure is not found, so if the
            // Sky Sanctum was missing, the search centres on the structure framed before it.
            if (lastView == null) return;
            ServerLevel lv = p.serverLevel();
            BlockPos anchor = null;
            // Cast to int, then shift right by 4 to get the chunk coordinate. For x = -20.5, (int)
            // gives -20 and -20 >> 4 is -2, the chunk that holds block -20.
            int ccx = (int) lastView.x >> 4;
            int ccz = (int) lastView.z >> 4;
            // Searches a 7 by 7 chunk square around that point, loading each chunk, and stops at
            // the first anchor found. Only block-entity positions are checked, so an anchor is
            // found this way only if it carries a block entity.
            for (int cx = -3; cx <= 3 && anchor == null; cx++) {
                for (int cz = -3; cz <= 3 && anchor == null; cz++) {
                    var chunk = lv.getChunk(ccx + cx, ccz + cz);
                    for (BlockPos bp : chunk.getBlockEntitiesPos()) {
                        if (lv.getBlockState(bp).is(ModBlocks.UPDRAFT_ANCHOR.get())) {
                            anchor = bp.immutable();
                            break;
                        }
                    }
                }
            }
            if (anchor == null) {
                Faerithia.LOGGER.error("[CLIENTTEST] no Updraft Anchor found");
                return;
            }
            // Counts wind blocks straight down from one below the anchor to one below the ground.
            // With the anchor at y 120 and ground at 80, y runs from 119 to 79, 41 cells, while
            // the log reports them out of 40.
            int gy = groundY(lv, anchor.getX(), anchor.getZ());
            int shaft = 0;
            for (int y = anchor.getY() - 1; y > gy - 2; y--) {
                if (lv.getBlockState(new BlockPos(anchor.getX(), y, anchor.getZ()))
                        .is(ModBlocks.UPDRAFT.get())) shaft++;
            }
            Faerithia.LOGGER.info("[CLIENTTEST] updraft in a real game: anchor at {}, wind blocks under it = {} of {}",
                    anchor, shaft, anchor.getY() - gy);
            fly(p);
            // The camera sits 7.5 blocks east and south of the anchor, 3 above the ground, facing
            // north-west; pitch -38 looks up the shaft.
            p.teleportTo(lv, anchor.getX() + 7.5, gy + 3, anchor.getZ() + 7.5, 135f, -38f);
        }));
        shot(200, "59_codex_updraft");
        // The Skybloom Isles from afar.
        step(10, "codex: the islands from afar", () -> onServer(p -> {
            // Without a framed structure there is no point to offset from, so the step does
            // nothing.
            if (lastView == null) return;
            fly(p);
            // The camera goes 105 blocks east and south of the sanctum and 60 above its base,
            // facing north-west and tilted down.
            p.teleportTo(p.serverLevel(), lastView.x + 105, lastView.y + 60,
                    lastView.z + 105, 135f, 24f);
        }));
        shot(320, "60_codex_skybloom_isles");
        // The boss: summon the Storm Wyrm over the sanctum and frame it.
        step(10, "codex: the Storm Wyrm at its sanctum", () -> onServer(p -> {
            if (lastView == null) return;
            ServerLevel lv = p.serverLevel();
            // The wyrm's home is 16 blocks above the base of the framed sanctum.
            BlockPos sanctum = BlockPos.containing(lastView.x, lastView.y + 16, lastView.z);
            fly(p);
            // South-east of it, a little above its home, looking level.
            p.teleportTo(lv, lastView.x + 26, lastView.y + 22, lastView.z + 26, 135f, 0f);
            var wyrm = ModBosses.STORM_WYRM.type().get().create(lv);
            wyrm.moveTo(sanctum.getX() + 0.5, sanctum.getY() + 2, sanctum.getZ() + 0.5, 0f, 0f);
            wyrm.setHome(sanctum);
            // The difficulty is read at the home position before the wyrm is added.
            wyrm.finalizeSpawn(lv, lv.getCurrentDifficultyAt(sanctum), MobSpawnType.EVENT, null);
            lv.addFreshEntity(wyrm);
        }));
        shot(100, "61_codex_storm_wyrm");
        shot(120, "61b_wyrm_in_flight");
        // A wide radius of 120 also catches the wyrm if it has flown off from its home.
        step(5, "remove the Wyrm", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(120))
                .forEach(Entity::discard)));
        // The rift shrine in the Overworld: set midday and find one.
        step(10, "codex: a Rift Shrine in the Overworld", () -> onServer(p -> {
            ServerLevel ow = p.server.overworld();
            // 6000 is midday in Overworld time. The search starts at the world origin, and
            // `viewStructure` moves the player across into the Overworld.
            ow.setDayTime(6000);
            viewStructure(p, ow,
                    ModStructures.RIFT_SHRINE, BlockPos.ZERO);
        }));
        shot(320, "62_codex_rift_shrine");

        // The last step of the Faerithia tour; stopping the client ends the run.
        step(20, "finish", () -> {
            Faerithia.LOGGER.info("[CLIENTTEST] done");
            Minecraft.getInstance().stop();
        });
    }

    // ==================================================================
    // The Empyrean tour: the gate, its keeper, the bosses, the creatures,
    // the biomes, the structures and the Celestial Gate isle.
    // ==================================================================

    /** The gatekeeper near the gate's origin, or null if he is not there. */
    private static GatekeeperEntity oriel(ServerLevel empyrean) {
        // Looks only within 10 blocks of the gate origin and returns the first match found, so a
        // gatekeeper that has wandered further away counts as absent.
        var list = empyrean.getEntitiesOfClass(GatekeeperEntity.class,
                new AABB(EmpyreanGate.ORIGIN).inflate(10));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The Empyrean script. It resets the dimension's state, films the gatekeeper and gate
     * sequence, then the bosses, creatures, biomes and structures, and ends at a Celestial Gate in
     * Faerithia. Later steps read `lastView` and `lastSocket` set by earlier ones.
     */
    private static void empyreanSteps() {
        final BlockPos origin = EmpyreanGate.ORIGIN;

        // The beginning. Oriel is put back to sleep so the listening shots that follow have
        // something to wake.
        step(100, "creative + go to the Empyrean", () -> onServer(p -> {
            p.setGameMode(GameType.CREATIVE);
            ServerLevel empyrean = p.server.getLevel(ModDimensions.EMPYREAN_LEVEL);
            // Reset the Empyrean's state so the tour starts fresh.
            var data = EmpyreanWorldData.get(p.server);
            // Clears the saved Empyrean progress so the gate, gatekeeper and boss steps below all
            // start from the unplayed state.
            data.resetForTest();
            // The arrival area is made sure of before the player is placed at `ARRIVAL`.
            EmpyreanGate.ensureArrival(empyrean);
            var at = EmpyreanGate.ARRIVAL;
            p.teleportTo(empyrean, at.x, at.y, at.z, 180f, -8f);
        }));
        step(60, "put Oriel back to sleep", () -> onServer(p -> {
            var oriel = oriel(p.serverLevel());
            if (oriel == null) {
                Faerithia.LOGGER.error("[CLIENTTEST] FAIL: Oriel is not at his post");
            } else {
                // If he is missing, the failure is logged and the tour goes on; every later
                // gatekeeper step checks for null on its own.
                oriel.setAsleep(true);
            }
            // Stand on foot for these shots.
            p.getAbilities().flying = false;
            // Flying stays off until a later step calls `fly`.
            p.onUpdateAbilities();
        }));
        shot(200, "70_codex_heavens_gate");
        // Yaw 0 faces south, the opposite way from the arrival yaw of 180.
        step(5, "turn round to the return portal", () -> look(0f, -5f));
        shot(40, "70b_return_portal");
        // 5.5 blocks south of the origin and one up, facing north toward where the gatekeeper
        // stands.
        step(5, "walk up to Oriel", () -> onServer(p -> p.teleportTo(p.serverLevel(),
                origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 5.5, 180f, 0f)));
        shot(80, "71_oriel_asleep");
        step(5, "wake him", () -> onServer(p -> {
            var oriel = oriel(p.serverLevel());
            // The same main-hand interaction is used to wake him, to hear each line and to ask
            // again later.
            if (oriel != null) p.interactOn(oriel, InteractionHand.MAIN_HAND);
        }));
        shot(50, "72_oriel_awake");
        // Listen to his story line by line; the gate cutscene follows.
        for (int i = 0; i < 6; i++) {
            // Six interactions, 16 ticks apart, advance his lines one at a time.
            step(16, "listen to his story " + i, () -> onServer(p -> {
                var oriel = oriel(p.serverLevel());
                if (oriel != null) p.interactOn(oriel, InteractionHand.MAIN_HAND);
            }));
        }
        // The gate cutscene, frame by frame.
        shot(30, "73_gate_cutscene_start");
        // Frames are 50, 40 and 40 ticks apart, timed to catch successive parts of the sequence.
        shot(50, "73b_gate_cutscene_doors");
        shot(40, "73c_gate_cutscene_through");
        shot(40, "73d_gate_cutscene_beyond");
        // Log whether the gate opened and the camera came back to the player.
        step(40, "the cutscene is over", () -> onServer(p -> {
            var data = EmpyreanWorldData.get(p.server);
            // The log records gate state, arena count and whether the client camera is back on the
            // player.
            Faerithia.LOGGER.info("[CLIENTTEST] after the cutscene: gate open = {}, camera is the player = {}, arenas = {}",
                    data.gateOpen(),
                    Minecraft.getInstance().getCameraEntity()
                            == Minecraft.getInstance().player,
                    data.arenas().size());
        }));
        shot(20, "74_gate_open");
        step(5, "ask him what is left", () -> onServer(p -> {
            var oriel = oriel(p.serverLevel());
            if (oriel != null) p.interactOn(oriel, InteractionHand.MAIN_HAND);
        }));
        shot(40, "74b_oriel_waiting");
        // Across the threshold.
        step(5, "step through the gate", () -> onServer(p -> p.teleportTo(p.serverLevel(),
                0.5, origin.getY() + 1, -12.5, 180f, 2f)));
        // The player is placed 12.5 blocks north of the world origin, past the gate, facing north.
        shot(100, "75_beyond_the_gate");

        // The plateau: two bosses down already, so the tracker is on the page.
        step(5, "two bosses down, for the tracker", () -> onServer(p -> {
            var data = EmpyreanWorldData.get(p.server);
            // Two bosses are marked defeated in the saved data, and `syncAll` then runs before the
            // tracker is photographed.
            data.defeat("cloud_titan");
            data.defeat("tempest_roc");
            EmpyreanEvents.syncAll(p.server);
            // Up and well back, the gate room below.
            fly(p);
            // The camera rises 30 above the origin at z -40.5, tilted 25° down.
            p.teleportTo(p.serverLevel(), 0.5, origin.getY() + 30,
                    -40.5, 180f, 25f);
        }));
        shot(100, "76_plateau_and_tracker");
        step(5, "look back at the gate", () -> onServer(p -> {
            fly(p);
            p.teleportTo(p.serverLevel(), 30.5, origin.getY() + 22, -60.5,
                    30f, 18f);
        }));
        shot(100, "76b_gate_from_beyond");

        // The bosses: lined up for the gallery, then each framed from up close.
        step(5, "hide the HUD", () -> Minecraft.getInstance().options.hideGui = true);
        // The Empyrean's three ground-bound bosses; the two fliers each get their own shots next.
        step(5, "line up the five bosses", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // The three ground bosses stand 8 blocks apart at x -7.5, 0.5 and 8.5, on z -80.5,
            // facing south. Unlike the Faerithia line-ups, `finalizeSpawn` is not called on them.
            String[] ground = {"fallen_seraph", "cloud_titan", "hollow_cantor"};
            for (int i = 0; i < ground.length; i++) {
                var mob = ModBosses.BOSSES.get(ground[i]).type().get().create(lv);
                if (mob == null) continue;
                mob.moveTo(0.5 + (i - 1) * 8, origin.getY() + 1, -80.5, 0f, 0f);
                mob.setNoAi(true);            // posed for the gallery
                mob.setPersistenceRequired();
                mob.yBodyRot = 0;
                mob.yHeadRot = 0;
                lv.addFreshEntity(mob);
            }
            fly(p);
            // The camera is 22 blocks south of the line, 5 up, looking north.
            p.teleportTo(lv, 0.5, origin.getY() + 5, -58.5, 180f, 6f);
        }));
        shot(80, "77_the_five");
        for (int i = 0; i < 3; i++) {
            // `i` changes after the lambda is built, so each close-up captures its own copy in
            // `idx`.
            int idx = i;
            step(5, "close-up of boss " + i, () -> onServer(p -> {
                fly(p);
                // Each close-up uses its boss's x, 9 blocks south of it at z -71.5 and 3.5 up.
                p.teleportTo(p.serverLevel(), 0.5 + (idx - 1) * 8, origin.getY() + 3.5,
                        -71.5, 180f, 4f);
            }));
            // Adding i to 'b' gives the suffixes 77b, 77c and 77d.
            shot(40, "77" + (char) ('b' + i) + "_boss_closeup");
        }
        // The two fliers: each is summoned, shot in its cutscene and in flight, then made to land.
        for (String id : new String[] {"tempest_roc", "dawn_serpent"}) {
            step(5, "summon " + id, () -> onServer(p -> {
                ServerLevel lv = p.serverLevel();
                // Every boss within 120 blocks is discarded first: on the first pass this removes
                // the posed ground bosses, on the second the previous flier.
                lv.getEntitiesOfClass(BossEntity.class,
                        p.getBoundingBox().inflate(120)).forEach(Entity::discard);
                var mob = ModBosses.BOSSES.get(id).type().get().create(lv);
                // Home is fixed at (0, origin+2, -80); the flier spawns 2 blocks above it.
                BlockPos home = new BlockPos(0, origin.getY() + 2, -80);
                mob.moveTo(home.getX() + 0.5, home.getY() + 2.0, home.getZ() + 0.5, 0f, 0f);
                mob.finalizeSpawn(lv, lv.getCurrentDifficultyAt(home), MobSpawnType.EVENT, null);
                mob.setHome(home);
                mob.setNeverAbandon(true);
                lv.addFreshEntity(mob);
                fly(p);
                p.teleportTo(lv, 0.5, origin.getY() + 3, -62.5, 180f, -10f);
            }));
            shot(75, "79_cutscene_" + id);
            shot(90, "79_flying_" + id);
            // Make it land and frame it at rest.
            step(5, "make it land", () -> onServer(p -> p.serverLevel()
                    .getEntitiesOfClass(SkyBossEntity.class,
                            p.getBoundingBox().inflate(120)).forEach(w -> {
                        // Same landing and reframing as the Faerithia wyrm step, from a fixed spot
                        // 17.5 blocks south of home.
                        w.landNow();
                        p.teleportTo(p.serverLevel(), 0.5, origin.getY() + 3,
                                -62.5, 180f, 5f);
                    })));
            shot(130, "79_resting_" + id);
        }
        // The Empyrean's creatures, lined up.
        step(5, "clear, line up the creatures", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // This clears bosses only, so the last flier is gone before the creatures take its
            // place.
            lv.getEntitiesOfClass(BossEntity.class,
                    p.getBoundingBox().inflate(80)).forEach(Entity::discard);
            String[] order = {"cherub", "sunlamb", "fallen_sentinel", "storm_harpy", "gloomwisp"};
            for (int i = 0; i < order.length; i++) {
                var mob = ModEntities.MOBS.get(order[i]).type().get().create(lv);
                if (mob == null) continue;
                // Five creatures 2.5 blocks apart, from x -4.5 to 5.5 on the bosses' line.
                mob.moveTo(0.5 + (i - 2) * 2.5, origin.getY() + 1, -80.5, 0f, 0f);
                mob.setNoAi(true);            // posed for the gallery
                mob.setPersistenceRequired();
                mob.yBodyRot = 0;
                mob.yHeadRot = 0;
                lv.addFreshEntity(mob);
            }
            fly(p);
            p.teleportTo(lv, 0.5, origin.getY() + 1.6, -74, 180f, 6f);
        }));
        shot(60, "78_creatures");
        // The filter spares the gatekeeper, so later steps can still find him at the origin.
        step(5, "clear the creatures", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(Mob.class,
                        p.getBoundingBox().inflate(60), m -> !(m instanceof GatekeeperEntity))
                .forEach(Entity::discard)));

        // The Empyrean biomes, each seen from the sky.
        int n = 80;
        // Each biome is searched from (0, 128, -400), beyond the gate.
        for (var biomeKey : ModEmpyrean.BIOMES) {
            String name = biomeKey.location().getPath();
            step(10, "go to " + name, () -> onServer(p -> {
                ServerLevel lv = p.serverLevel();
                var found = lv.findClosestBiome3d(h -> h.is(biomeKey),
                        new BlockPos(0, 128, -400), 6400, 64, 64);
                if (found == null) {
                    Faerithia.LOGGER.error("[CLIENTTEST] biome {} not found", name);
                    return;
                }
                BlockPos at = found.getFirst();
                fly(p);
                // The camera goes to a fixed height of 150 rather than to ground level, since the
                // search result's chunk is not loaded here.
                p.teleportTo(lv, at.getX() + 0.5, 150, at.getZ() + 0.5, 45f, 24f);
            }));
            shot(260, String.format("%02d_biome_%s", n++, name));
        }
        // One shot standing on an island below the last biome view.
        step(10, "stand on an island", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // Any sky-grass top in range with room to stand will do.
            BlockPos spot = p.blockPosition();
            // Scans 81 by 23 by 81 positions below the player, from 30 down to 8 down, about
            // 150,900 checks. The first match in iteration order wins, not the nearest one. If
            // none matches, the player stays where the last biome shot left them.
            for (BlockPos b : BlockPos.betweenClosed(spot.offset(-40, -30, -40),
                    spot.offset(40, -8, 40))) {
                if (lv.getBlockState(b).is(ModBlocks.SKY_GRASS.get())
                        && lv.getBlockState(b.above()).isAir()
                        && lv.getBlockState(b.above(2)).isAir()) {
                    p.getAbilities().flying = false;
                    p.onUpdateAbilities();
                    p.teleportTo(lv, b.getX() + 0.5, b.getY() + 1, b.getZ() + 0.5, 45f, 4f);
                    return;
                }
            }
        }));
        shot(120, "84_on_an_island");
        // The Empyrean's structures.
        for (var def : ModStructures.CLOUD_DEFS) {
            // Structures are searched from the gate origin.
            step(10, "go to " + def.name(), () -> onServer(p -> viewStructure(p, p.serverLevel(), def, origin)));
            // Pre-increment, unlike the biome loop, so the first structure number is one past the
            // value `n` reached. For example, after biomes 80 to 83, `n` is 84 and the first
            // structure is 85_structure_….
            shot(280, String.format("%02d_structure_%s", ++n, def.name()));
        }
        // Walk into the Seraph Bastion and summon its boss at the altar.
        step(10, "inside the Seraph Bastion, boss summoned", () -> onServer(p -> {
            var lv = p.serverLevel();
            var data = EmpyreanWorldData.get(p.server);
            // The arena map is keyed by boss id; a missing entry ends the step with no summon.
            var altar = data.arenas().get("fallen_seraph");
            if (altar == null) return;
            // The altar's chunk is loaded before the player is placed and the offer is made.
            lv.getChunk(altar);
            // Offered as a player would, in survival, from in front of the altar.
            p.setGameMode(GameType.SURVIVAL);
            // The player stands 12 blocks south of the altar and one block below it, facing north
            // toward it.
            p.teleportTo(lv, altar.getX() + 0.5, altar.getY() - 1.0,
                    altar.getZ() + 12.5, 180f, -4f);
            // The offer is made with an empty stack while the player is in survival; creative is
            // restored right after, within the same server task.
            BossAltars.tryOffer(lv, altar, p,
                    ItemStack.EMPTY, "fallen_seraph");
            p.setGameMode(GameType.CREATIVE);
        }));
        // The HUD was hidden for the gallery; the fight shot wants it back.
        step(5, "show the HUD", () -> Minecraft.getInstance().options.hideGui = false);
        // The fight shot comes 65 ticks after the summon.
        shot(60, "93_seraph_fight");
        step(5, "remove it", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(BossEntity.class,
                        p.getBoundingBox().inflate(80)).forEach(Entity::discard)));

        // Island summoning: find a real Celestial Gate, set its gem and shoot the island rising.
        step(10, "go to a Celestial Gate", () -> onServer(p -> {
            // Faerithia is set to its fixed time, and the search starts from its arrival waygate,
            // made if needed. `viewStructure` moves the player into that dimension.
            var lv = p.server.getLevel(ModDimensions.FANTASY_LEVEL);
            lv.setDayTime(ModDimensionTypes.FIXED_TIME);
            viewStructure(p, lv,
                    ModStructures.CELESTIAL_GATE,
                    FaerithiaWorldData.get(lv).ensureArrivalWaygate(lv));
        }));
        shot(280, "94_structure_celestial_gate");
        step(10, "stand before the socket and set the gem", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            // Searches a 7 by 7 by 7 cube centred 11 blocks above the framed gate's base. Each
            // match overwrites the last, so the final one in iteration order is kept.
            BlockPos c = BlockPos.containing(lastView.x, lastView.y + 11, lastView.z);
            BlockPos socketPos = null;
            for (BlockPos b : BlockPos.betweenClosed(c.offset(-3, -3, -3), c.offset(3, 3, 3))) {
                if (lv.getBlockState(b).is(ModBlocks.GEM_SOCKET.get())) socketPos = b.immutable();
            }
            if (socketPos == null) {
                Faerithia.LOGGER.error("[CLIENTTEST] FAIL: no gem socket in the Celestial Gate at {}", c);
                return;
            }
            // The player stands three blocks from the socket on the side opposite its `FACING`,
            // one block lower, and faces the `FACING` direction. For FACING SOUTH, they stand
            // three blocks north and yaw 0 looks south at the socket.
            Direction facing = lv.getBlockState(socketPos).getValue(GemSocketBlock.FACING);
            // A few paces out in front of the socket.
            BlockPos stand = socketPos.relative(facing.getOpposite(), 3).below();
            // On foot, like a player.
            p.getAbilities().flying = false;
            p.onUpdateAbilities();
            p.teleportTo(lv, stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5, facing.toYRot(), 0f);
            Faerithia.LOGGER.info("[CLIENTTEST] gem socket at {} facing {}", socketPos, facing);
            // Saved for the lighting step and the portal step below; a failed search leaves any
            // earlier value in place.
            lastSocket = socketPos;
        }));
        step(5, "show the HUD", () -> Minecraft.getInstance().options.hideGui = false);
        shot(60, "95_gem_socket");
        step(5, "set the gem", () -> onServer(p -> {
            // Nothing happens if no socket was found.
            if (lastSocket != null) GemSocketBlock.light(p.serverLevel(), lastSocket);
        }));
        // The island rises over these three frames.
        shot(35, "96_isle_rising_1");
        // Frames 35, 40 and 40 ticks apart after lighting.
        shot(40, "96b_isle_rising_2");
        shot(40, "96c_isle_rising_3");
        // Log whether the camera came back to the player after the cutscene.
        step(60, "after the cutscene", () -> {
            // The result is logged only; the tour goes on either way.
            Faerithia.LOGGER.info("[CLIENTTEST] after the island: camera is the player = {}",
                    Minecraft.getInstance().getCameraEntity()
                            == Minecraft.getInstance().player);
        });
        shot(20, "97_isle_from_the_ruin");
        // And the island portal, seen from a few paces off in line with the socket.
        step(5, "walk to the portal", () -> onServer(p -> {
            // The socket's `FACING` fixes both the island portal position and the line the camera
            // stands on.
            if (lastSocket == null) return;
            ServerLevel lv = p.serverLevel();
            Direction facing = lv.getBlockState(lastSocket).getValue(GemSocketBlock.FACING);
            BlockPos portal = GemSocketBlock.islePortal(GemSocketBlock.isleCorner(lastSocket, facing));
            // The camera stands nine blocks from the portal on the side opposite the socket's
            // facing, looking along `FACING` and tilted 6° up.
            BlockPos stand = portal.relative(facing.getOpposite(), 9);
            Faerithia.LOGGER.info("[CLIENTTEST] island portal block = {}", lv.getBlockState(portal));
            p.teleportTo(lv, stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5, facing.toYRot(), -6f);
        }));
        shot(100, "98_codex_isle_portal");
    }

    /**
     * Frame the nearest structure of a kind from the air, south-east of its first piece and
     * above it, and remember where it stands in {@code lastView}.
     */
    private static void viewStructure(ServerPlayer p, ServerLevel lv,
            ModStructures.Def def, BlockPos near) {
        // Throws if the structure key is not in the level's registry; the step's own try logs it
        // and the tour goes on.
        var holder = lv.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .getHolderOrThrow(def.key());
        // Searches up to 200 chunks from `near`, including structures already found before (the
        // false argument). The result is null when none is in range.
        var found = lv.getChunkSource().getGenerator().findNearestMapStructure(
                lv, HolderSet.direct(holder), near, 200, false);
        if (found == null) {
            Faerithia.LOGGER.error("[CLIENTTEST] structure {} not found", def.name());
            return;
        }
        BlockPos at = found.getFirst();
        // The structure's chunk is loaded so its start and the ground under it can be read.
        lv.getChunk(at);
        StructureStart start = lv.structureManager().getStartForStructure(
                SectionPos.of(at), holder.value(), lv.getChunk(at));
        double cx = at.getX();
        double cz = at.getZ();
        int bottom = groundY(lv, at.getX(), at.getZ());
        // The defaults, ground height, 8 high and 20 wide, apply when no valid start with pieces
        // comes back.
        int height = 8;
        int size = 20;
        // Only the first piece's box is used, so for a structure with several pieces the frame
        // centres on that piece alone.
        if (start != null && start.isValid() && !start.getPieces().isEmpty()) {
            var box = start.getPieces().get(0).getBoundingBox();
            cx = (box.minX() + box.maxX()) / 2.0;
            cz = (box.minZ() + box.maxZ()) / 2.0;
            bottom = box.minY();
            height = box.getYSpan();
            size = Math.max(box.getXSpan(), box.getZSpan());
        }
        // Pull back until the footprint's long axis fits the frame.
        double back = Math.max(size, height) * 0.8 + 7.0;
        // The camera goes `back` blocks east and south of the centre. With size 20 and height 8,
        // back = 20 × 0.8 + 7 = 23.
        double camX = cx + back, camZ = cz + back;
        lv.getChunk(BlockPos.containing(camX, 0, camZ));
        int ground = groundY(lv, (int) camX, (int) camZ);
        // The camera stands three-quarters of the way up the box plus 3, but at least 4 above the
        // ground under it. With bottom 64 and height 8, that is 73 unless the ground there is
        // above 69.
        double y = Math.max(bottom + height * 0.75 + 3, ground + 4);
        double lookAtY = bottom + height * 0.45;
        // The tilt comes from the height above the aim point and the diagonal distance (back ×
        // √2). For the example, (73 + 1.6 − 67.6) = 7 over 32.5 gives about 12.2° down.
        float pitch = (float) Math.toDegrees(Math.atan2(y + 1.6 - lookAtY, back * 1.414));
        // Records the piece's centre at its base; later steps offset from this, and only a
        // successful find updates it.
        lastView = new Vec3(cx, bottom, cz);
        fly(p);
        // Yaw 135 faces north-west, back toward the structure from the south-east.
        p.teleportTo(lv, camX, y, camZ, 135f, pitch);
    }

    /**
     * The Infernum script. It starts at the gate and its surroundings, then covers biomes and
     * structures searched from (0, 70, 0), and ends with creatures and the boss posed in the
     * arrival cave.
     */
    private static void infernumSteps() {
        BlockPos c = new BlockPos(0, 70, 0);

        // The way in: arrive at the Infernal Gate.
        step(100, "creative + go to the Infernum", () -> onServer(p -> {
            p.setGameMode(GameType.CREATIVE);
            ServerLevel inf = p.server.getLevel(ModDimensions.INFERNUM_LEVEL);
            // The arrival is made sure of before the player is placed 3 blocks south of it, facing
            // north.
            InfernumGate.ensureArrival(inf);
            var at = InfernumGate.ARRIVAL;
            fly(p);
            p.teleportTo(inf, at.x, at.y, at.z + 3, 180f, -4f);
        }));
        step(5, "hide the HUD", () -> Minecraft.getInstance().options.hideGui = true);
        shot(240, "10_codex_infernal_gate");
        step(5, "turn round to the way back up", () -> look(0f, -5f));
        shot(40, "11_codex_infernum_return_portal");

        // Out of the cave mouth, over the shelf.
        step(10, "out of the cave mouth, over the shelf", () -> onServer(p -> p.teleportTo(p.serverLevel(),
                InfernumGate.CENTRE_X, InfernumGate.FLOOR_Y + 6,
                InfernumGate.MOUTH_Z - 14, 180f, 14f)));
        // The wait covers the shelf's chunks loading after the move.
        shot(260, "12_codex_infernum_shore");

        // Looking back at the hill over the cave mouth.
        step(10, "looking back at the hill over the cave", () -> onServer(p -> p.teleportTo(p.serverLevel(),
                InfernumGate.CENTRE_X + 18,
                InfernumGate.FLOOR_Y + 14,
                InfernumGate.MOUTH_Z - 40, 25f, 16f)));
        shot(260, "13_codex_infernum_cave_mouth");

        // The Infernum biomes, seen from the sky.
        int n = 20;
        // Biome and structure shots share one counter starting at 20.
        for (var biomeKey : ModInfernum.BIOMES) {
            String name = biomeKey.location().getPath();
            step(10, "go to " + name, () -> onServer(p -> {
                ServerLevel lv = p.serverLevel();
                var found = lv.findClosestBiome3d(h -> h.is(biomeKey), c, 6400, 64, 64);
                if (found == null) {
                    Faerithia.LOGGER.error("[CLIENTTEST] biome {} not found", name);
                    return;
                }
                BlockPos at = found.getFirst();
                lv.getChunk(at);
                // The camera never sits below 10 above sea level, even where `groundY` finds a
                // lower floor.
                int ground = Math.max(groundY(lv, at.getX(), at.getZ()), ModInfernum.SEA_LEVEL); // never below sea level
                fly(p);
                p.teleportTo(lv, at.getX() + 0.5, ground + 10, at.getZ() + 0.5, 45f, 22f);
            }));
            shot(260, String.format("%02d_biome_%s", n++, name));
        }

        // The Infernum's structures.
        for (var def : ModStructures.INFERNUM_DEFS) {
            // Structures are searched from the fixed point `c`, not from the gate's arrival.
            step(10, "go to " + def.name(), () -> onServer(p -> viewStructure(p, p.serverLevel(), def, c)));
            shot(280, String.format("%02d_structure_%s", n++, def.name()));
        }

        // The Infernum's creatures, lined up in the arrival cave.
        step(10, "line up the creatures in the arrival cave", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            var at = InfernumGate.ARRIVAL;
            String[] mobs = {"cinder_hound", "ash_wraith", "magma_brute", "soot_imp", "ember_moth"};
            for (int i = 0; i < mobs.length; i++) {
                var mob = ModEntities.MOBS.get(mobs[i]).type().get().create(lv);
                if (mob == null) continue;
                // Five creatures 2.4 blocks apart (offsets -4.8 to 4.8), 9 blocks north of the
                // arrival, facing south.
                mob.moveTo(at.x + ((i - 2) * 2.4), at.y, at.z - 9, 0f, 0f);
                mob.setNoAi(true);
                mob.setPersistenceRequired();
                mob.yBodyRot = 0;
                mob.yHeadRot = 0;
                lv.addFreshEntity(mob);
            }
            fly(p);
            // The camera is 2 blocks north of the arrival and 0.6 up, facing north along the cave
            // toward the line.
            p.teleportTo(lv, at.x, at.y + 0.6, at.z - 2, 180f, 6f);
        }));
        shot(120, "60_codex_infernum_creatures");

        // The Ember Tyrant, posed in the arrival cave.
        step(10, "clear them, stand the Ember Tyrant there", () -> onServer(p -> {
            ServerLevel lv = p.serverLevel();
            var at = InfernumGate.ARRIVAL;
            // The creature line-up is cleared first so only the tyrant is in frame.
            lv.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(40))
                    .forEach(Entity::discard);
            // Posed for the shot, nothing more.
            var tyrant = ModBosses.BOSSES.get("ember_tyrant")
                    .type().get().create(lv);
            // A null `create` result just leaves the cave empty for the shot.
            if (tyrant != null) {
                // The tyrant stands 12 blocks north of the arrival; the camera goes 1 block north
                // and 1.5 up, tilted 4° up.
                tyrant.moveTo(at.x, at.y, at.z - 12, 0f, 0f);
                tyrant.setNoAi(true);
                tyrant.setPersistenceRequired();
                tyrant.yBodyRot = 0;
                tyrant.yHeadRot = 0;
                lv.addFreshEntity(tyrant);
            }
            p.teleportTo(lv, at.x, at.y + 1.5, at.z - 1, 180f, -4f);
        }));
        shot(120, "61_codex_ember_tyrant");
        // Clear every mob around the cave.
        step(5, "remove him", () -> onServer(p -> p.serverLevel()
                .getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(60))
                .forEach(Entity::discard)));
    }

    /**
     * Stand in the open air inside a buried structure and look across the room toward its centre.
     */
    private static void viewInside(ServerPlayer p, ServerLevel lv,
            ModStructures.Def def, BlockPos near) {
        // Same lookup and search as `viewStructure`, but a structure with no valid start ends
        // here, since there is no room to stand in.
        var holder = lv.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .getHolderOrThrow(def.key());
        var found = lv.getChunkSource().getGenerator().findNearestMapStructure(
                lv, HolderSet.direct(holder), near, 200, false);
        if (found == null) {
            Faerithia.LOGGER.error("[CLIENTTEST] structure {} not found", def.name());
            return;
        }
        BlockPos at = found.getFirst();
        // Loads the 3 by 3 chunks around the found position so the blocks of the first piece can
        // be read.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            lv.getChunk((at.getX() >> 4) + dx, (at.getZ() >> 4) + dz);
        }
        StructureStart start = lv.structureManager().getStartForStructure(
                SectionPos.of(at), holder.value(), lv.getChunk(at));
        if (start == null || !start.isValid() || start.getPieces().isEmpty()) {
            Faerithia.LOGGER.error("[CLIENTTEST] structure {} did not generate", def.name());
            return;
        }
        BoundingBox box =
                start.getPieces().get(0).getBoundingBox();
        double gx = (box.minX() + box.maxX()) / 2.0, gz = (box.minZ() + box.maxZ()) / 2.0;
        // The standable air block farthest from the centre of the footprint, to look across from.
        BlockPos spot = null;
        double best = -1;
        // Scans inside the first piece's box, one block in from each side and from the floor, and
        // up to two below the top so the head cell above stays inside. A cell qualifies if it and
        // the cell above are air and the block below blocks movement.
        for (BlockPos bp : BlockPos.betweenClosed(box.minX() + 1, box.minY() + 1, box.minZ() + 1,
                box.maxX() - 1, box.maxY() - 2, box.maxZ() - 1)) {
            if (!lv.getBlockState(bp).isAir() || !lv.getBlockState(bp.above()).isAir()) continue;
            if (!lv.getBlockState(bp.below()).blocksMotion()) continue;
            // Squared horizontal distance from the centre; the strict > keeps the first cell found
            // among equally far ones.
            double d = (bp.getX() - gx) * (bp.getX() - gx) + (bp.getZ() - gz) * (bp.getZ() - gz);
            if (d > best) {
                best = d;
                spot = bp.immutable();
            }
        }
        if (spot == null) {
            Faerithia.LOGGER.error("[CLIENTTEST] structure {} has no room to stand in", def.name());
            return;
        }
        // Face the centre of the footprint, nearly level.
        double dx = gx - (spot.getX() + 0.5), dz = gz - (spot.getZ() + 0.5);
        // Converts the direction to the centre into a yaw. A centre straight south (dx 0, dz > 0)
        // gives 0; one straight east (dx > 0, dz 0) gives -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        fly(p);
        // The player is placed 0.2 above the cell's floor and tilted 4° down.
        p.teleportTo(lv, spot.getX() + 0.5, spot.getY() + 0.2, spot.getZ() + 0.5, yaw, 4f);
    }

    /**
     * Find the biome, then the block nearest its found centre, and stand off diagonally from that
     * block looking toward it.
     */
    private static void standNear(ServerPlayer p, ResourceKey<Biome> biome,
            Block block, double dist, double up) {
        // Uses `arrival` as its search origin, so it only works after the Faerithia tour's first
        // step has set it.
        ServerLevel lv = p.serverLevel();
        var found = lv.findClosestBiome3d(h -> h.is(biome),
                new BlockPos(arrival.getX(), 70, arrival.getZ()), 6400, 64, 64);
        if (found == null) {
            Faerithia.LOGGER.error("[CLIENTTEST] biome {} not found", biome.location());
            return;
        }
        BlockPos center = found.getFirst();
        BlockPos hit = null;
        double best = Double.MAX_VALUE;
        // Checks 81 by 81 columns within 40 blocks of the biome point, and in each, five heights
        // from 2 below to 2 above `groundY`. Strict < keeps the first hit among equally near ones.
        for (int dx = -40; dx <= 40; dx++) for (int dz = -40; dz <= 40; dz++) {
            int gy = groundY(lv, center.getX() + dx, center.getZ() + dz);
            for (int y = gy - 2; y <= gy + 2; y++) {
                BlockPos bp = new BlockPos(center.getX() + dx, y, center.getZ() + dz);
                if (lv.getBlockState(bp).is(block) && dx * dx + dz * dz < best) {
                    best = dx * dx + dz * dz;
                    hit = bp;
                }
            }
        }
        if (hit == null) {
            Faerithia.LOGGER.error("[CLIENTTEST] no {} found in {}", block, biome.location());
            // With no block found, the ground at the biome point stands in as the target, and the
            // shot still goes ahead.
            hit = new BlockPos(center.getX(), groundY(lv, center.getX(), center.getZ()), center.getZ());
        }
        // Stepping dist × 0.707 along both x and z puts the camera about `dist` away on the
        // diagonal, south-east of the target.
        double s = dist * 0.707;
        double camX = hit.getX() + 0.5 + s, camZ = hit.getZ() + 0.5 + s;
        // Stand above the feature, but never below the ground under the camera.
        double camY = Math.max(hit.getY() + up, groundY(lv, (int) camX, (int) camZ) + 0.5);
        double dy = camY + 1.6 - (hit.getY() + 1.0);
        // With camY at hit + up, dy = up + 0.6. For the willows that is 3.6 over 11, about 18.1°
        // down. The horizontal distance used here is `dist`, not the exact diagonal.
        float pitch = (float) Math.toDegrees(Math.atan2(dy, dist));
        fly(p);
        p.teleportTo(lv, camX, camY, camZ, 135f, pitch);
    }

    // ------------------------------------------------------------------

    private static void lookAtMoon() {
        Minecraft mc = Minecraft.getInstance();
        // Same formula as the moon step in the Faerithia script; the angle depends only on the
        // current game time.
        double az = (mc.level.getGameTime() % 1_000_000L) * 0.0004 + 0.6;
        look((float) Math.toDegrees(Math.atan2(-Math.cos(az), Math.sin(az))),
                (float) -Math.toDegrees(0.8));
    }

    /** Switch the player to flying. */
    private static void fly(ServerPlayer p) {
        p.getAbilities().flying = true;
        // Sends the changed abilities to the client, so the flying state holds there too.
        p.onUpdateAbilities();
    }

    /** Dress the player in the given armor; a null piece empties its slot. */
    private static void wear(ServerPlayer p, Item head,
            Item chest, Item legs,
            Item boots) {
        // Every call sets all four slots, so anything worn before is replaced or removed.
        p.setItemSlot(EquipmentSlot.HEAD, head == null ? ItemStack.EMPTY
                : new ItemStack(head));
        p.setItemSlot(EquipmentSlot.CHEST, chest == null ? ItemStack.EMPTY
                : new ItemStack(chest));
        p.setItemSlot(EquipmentSlot.LEGS, legs == null ? ItemStack.EMPTY
                : new ItemStack(legs));
        p.setItemSlot(EquipmentSlot.FEET, boots == null ? ItemStack.EMPTY
                : new ItemStack(boots));
    }

    /**
     * Order of calls is order of running; each call appends one entry to `STEPS`.
     */
    private static void step(int waitTicks, String name, Runnable action) {
        STEPS.add(new Step(waitTicks, name, action));
    }

    private static void shot(int waitTicks, String name) {
        // The wait is the settle time before the capture. The name is prefixed with "faerithia_"
        // and the file goes under the game directory; the capture's message callback is ignored.
        step(waitTicks, "screenshot " + name, () -> {
            Minecraft mc = Minecraft.getInstance();
            Screenshot.grab(mc.gameDirectory, "faerithia_" + name + ".png",
                    mc.getMainRenderTarget(), c -> {});
        });
    }

    /** The y just above the first solid block or fluid at (x, z), searching down from y 150. */
    private static int groundY(ServerLevel lv, int x, int z) {
        // Starts at y 150, so anything solid above that is never seen.
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(x, 150, z);
        // Stops on the first block that blocks movement or holds any fluid, so water surfaces
        // count as ground. If nothing is found, the search stops at the world's bottom and returns
        // the bottom + 1.
        while (m.getY() > lv.getMinBuildHeight() && !lv.getBlockState(m).blocksMotion()
                && lv.getFluidState(m).isEmpty()) {
            m.move(0, -1, 0);
        }
        return m.getY() + 1;
    }

    private static void look(float yaw, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        // Only the client's rotation is set; this runs before the next shot and needs no server
        // round trip.
        if (mc.player != null) {
            mc.player.setYRot(yaw);
            mc.player.setXRot(pitch);
        }
    }

    /** Run a server-side action for the (single-player host) player. */
    private static void onServer(Consumer<ServerPlayer> action) {
        // Does nothing before play has started or when there is no integrated server.
        Minecraft mc = Minecraft.getInstance();
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null || mc.player == null) {
            return;
        }
        // The client player and the server player are separate objects, so the server one is
        // looked up by UUID on the server thread.
        UUID id = mc.player.getUUID();
        // `execute` queues the action on the server thread, so the calling step returns before the
        // action runs; client changes made in the same step happen first.
        server.execute(() -> {
            ServerPlayer sp = server.getPlayerList().getPlayer(id);
            if (sp != null) {
                // Errors on the server thread are caught here, since the step's try in
                // `onClientTick` has already finished by the time this runs.
                try {
                    action.accept(sp);
                } catch (Throwable t) {
                    Faerithia.LOGGER.error("[CLIENTTEST] FAIL on server", t);
                }
            }
        });
    }
}
