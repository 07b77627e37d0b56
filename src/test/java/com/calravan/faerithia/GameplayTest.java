/*
 * Drives gameplay rules on one server started before all tests, with the single player Dev moved
 * between the overworld and the Faerithia level by put. Each test ticks the server, captures what
 * is printed meanwhile, and checks payload text, attached data, counters, effects and health. The
 * server, Dev and the mod's config persist across tests, so tests first reset what they rely on:
 * position, game mode, health and counters. Some tests also restore config or discard their mobs
 * at the end. Helpers such as fall, fish, spawn and login build the situations the tests need.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.printed;
import static com.calravan.faerithia.TestServer.run;
import static com.calravan.faerithia.TestServer.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravan.faerithia.champion.ChampionManager;
import com.calravan.faerithia.event.StoryProgress;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.util.PlayerCounters;
import com.mojang.authlib.GameProfile;
import com.calravan.faerithia.entity.FaeMonster;
import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.world.ModDimensions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The gameplay rules, run through the runner as Dev meets them. */
class GameplayTest {
    /**
     * Shared by every test: one server, the player Dev and the Faerithia level, set once in start.
     */
    static MinecraftServer server;
    static ServerPlayer dev;
    static ServerLevel fae;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        dev = TestServer.player();
        fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    /** Dev stands on the ground of the level at (x, z). */
    static void put(ServerLevel level, int x, int z) {
        // MOTION_BLOCKING height is the Y just above the top solid or liquid block, and the 0.5
        // offsets centre Dev in the column, so he stands on the ground rather than inside it.
        dev.teleportTo(level, x + 0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5, 0, 0);
    }

    /** The biome of the 128-block square centred at (x, 64): Dev stays in it if knocked about. */
    static String biome(int x) {
        // Samples only at y 64 and z 64, and callers step x by 128. unwrapKey().orElseThrow()
        // fails for a biome holder without a registry key.
        return fae.getBiome(new BlockPos(x, 64, 64)).unwrapKey().orElseThrow().location().toString();
    }

    @Test
    void biomeTitleOnFirstVisitThenOnlyAfterTheCooldownInANewBiome() {
        put(server.overworld(), 0, 0);
        // Waiting outside Faerithia and emptying the discovered set make the next entry into
        // Faerithia a first visit.
        tick(200);
        dev.setData(ModAttachments.DISCOVERED_BIOMES, new HashSet<>());
        // Starting one square east at 192, x moves 128 at a time (192, 320, 448, ...) until its
        // biome differs from the one at 64.
        int other = 64 + 128;
        while (biome(other).equals(biome(64))) other += 128;
        put(fae, 64, 64);
        // The payload is matched by its printed record text, so field names and order in the
        // expected string must match.
        String first = printed(() -> tick(20));
        assertTrue(first.contains("BiomeTitlePayload[biome=" + biome(64) + ", firstVisit=true]"), first);
        assertTrue(dev.getData(ModAttachments.DISCOVERED_BIOMES).contains(biome(64)));
        put(fae, other, 64);
        // No title in the first 100 ticks but one in the next 120 brackets the cooldown between
        // those two marks.
        assertFalse(printed(() -> tick(100)).contains("BiomeTitlePayload"));
        assertTrue(printed(() -> tick(120)).contains("BiomeTitlePayload[biome=" + biome(other) + ", firstVisit=true]"));
        put(fae, 64, 64);
        // A biome already discovered still gets a title, with firstVisit false.
        assertTrue(printed(() -> tick(220)).contains("BiomeTitlePayload[biome=" + biome(64) + ", firstVisit=false]"));
    }

    static List<EntityType<?>> monstersAt(BlockPos pos) {
        // Passes the biome's monster list through NeoForge's potential-spawns event, so changes
        // that handlers make for this position are included. The result is reduced to entity
        // types.
        return EventHooks.getPotentialSpawns(fae, MobCategory.MONSTER, pos, fae.getBiome(pos).value().getMobSettings().getMobs(MobCategory.MONSTER))
                .unwrap().stream().<EntityType<?>>map(d -> d.type).toList();
    }

    @Test
    void caveFaunaStayInTheSpawnListsOfCavesOnly() {
        EntityType<?> skitter = ModEntities.CAVE_SKITTER.type().get();
        // y 30 stands for cave depth at (0, 0), while the heightmap gives the surface of the same
        // column.
        assertTrue(monstersAt(new BlockPos(0, 30, 0)).contains(skitter));
        assertFalse(monstersAt(new BlockPos(0, fae.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0)).contains(skitter));
        assertFalse(monstersAt(new BlockPos(0, 30, 0)).isEmpty());
    }

    /** Ticks until a fae monster spawns naturally near Dev. */
    static FaeMonster nextNaturalMonster() {
        // Monsters already within 80 blocks are recorded by UUID, so only one appearing afterwards
        // is returned. The box stays where Dev stood when the call began.
        Set<UUID> known = new HashSet<>();
        AABB around = dev.getBoundingBox().inflate(80);
        fae.getEntitiesOfClass(FaeMonster.class, around).forEach(m -> known.add(m.getUUID()));
        // Gives up with an AssertionError after 4000 single ticks.
        for (int i = 0; i < 4000; i++) {
            tick(1);
            for (FaeMonster m : fae.getEntitiesOfClass(FaeMonster.class, around)) if (!known.contains(m.getUUID())) return m;
        }
        throw new AssertionError("no natural spawn");
    }

    @Test
    void naturalSpawnsInFaerithiaBecomeChampionsUnderTheCap() {
        // Chance 1 makes each spawn eligible, but a cap of 0 nearby champions blocks them all, so
        // the first spawn must be plain. Raising the cap to 16 lets the next one through.
        run("faerithia config championChance 1");
        run("faerithia config championMaxNearby 0");
        dev.setGameMode(GameType.CREATIVE); // safe from the monsters while waiting
        put(fae, 0, 0);
        assertFalse(ChampionManager.isChampion(nextNaturalMonster()));
        run("faerithia config championMaxNearby 16");
        FaeMonster champion = nextNaturalMonster();
        assertTrue(ChampionManager.isChampion(champion));
        // A fresh instance of the same type, never added to the level, gives the base max health;
        // a base of 20 means a champion at 60.
        Mob plain = (Mob) champion.getType().create(fae);
        assertEquals(3 * plain.getMaxHealth(), champion.getHealth(), 0.01);
        assertTrue(champion.getCustomName().getString().contains("Champion " + plain.getType().getDescription().getString()));
        assertTrue(List.of(1, 2).contains(ChampionManager.affixes(champion).size()));
        for (int i = 0; i < 3 && champion.isAlive(); i++) { // a kind that rises again does so once
            champion.hurt(fae.damageSources().playerAttack(dev), 10000);
            if (champion.isAlive()) tick(41);
        }
        // Shards are summed over stack counts, since one item entity can carry several. Only
        // entities within 2 blocks of the champion's box count.
        int shards = fae.getEntitiesOfClass(ItemEntity.class, champion.getBoundingBox().inflate(2), e -> e.getItem().is(ModItems.FAE_SHARD.get()))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
        assertTrue(shards >= 4 && shards <= 8, shards + " shards");
        // Sets both settings back to these values so the forced champion rules do not carry into
        // other tests.
        run("faerithia config championChance 0.04");
        run("faerithia config championMaxNearby 1");
    }

    static Mob spawn(ModEntities.Entry entry, ServerLevel level, int dz) {
        // Spawns by command at Dev's block shifted dz along z. EntityType.spawn can return null if
        // the spawn is refused.
        return entry.type().get().spawn(level, dev.blockPosition().offset(0, 0, dz), MobSpawnType.COMMAND);
    }

    @Test
    void bestiaryCountsAKilledHostileAndAMetFriendlyOnceEach() {
        ServerLevel world = server.overworld();
        put(world, 40, 0);
        // Counters are cleared so the totals below come from this test alone.
        dev.setData(ModAttachments.COUNTERS, new HashMap<>());
        // The round runs twice: the second kill and meeting of the same kinds must add nothing,
        // leaving bestiary at 2.
        for (int i = 0; i < 2; i++) {
            spawn(ModEntities.THORNLING, world, 3).hurt(world.damageSources().playerAttack(dev), 1000);
            dev.interactOn(spawn(ModEntities.MOSS_STAG, world, 3), InteractionHand.MAIN_HAND);
            // A friendly killed and a hostile met are not entries.
            spawn(ModEntities.SNOW_HARE, world, 3).hurt(world.damageSources().playerAttack(dev), 1000);
            dev.interactOn(spawn(ModEntities.WISP_LURE, world, 3), InteractionHand.MAIN_HAND);
        }
        assertEquals(2, PlayerCounters.get(dev, "bestiary"));
        assertEquals(1, PlayerCounters.get(dev, "bestiary_thornling"));
        assertEquals(1, PlayerCounters.get(dev, "bestiary_moss_stag"));
        assertEquals(0, PlayerCounters.get(dev, "bestiary_snow_hare") + PlayerCounters.get(dev, "bestiary_wisp_lure"));
    }

    /** Ticks until Dev lands; returns the health lost. */
    static float fall(ServerLevel level, int x, int height) {
        // Dev is put on the ground at (x, 0), then lifted height blocks, so the drop ends on that
        // same ground.
        put(level, x, 0);
        dev.teleportTo(level, dev.getX(), dev.getY() + height, dev.getZ(), 0, 0);
        float health = dev.getHealth();
        // Stops at the first tick on the ground or after 200 ticks; damage taken later is not
        // counted.
        for (int i = 0; i < 200; i++) {
            tick(1);
            if (dev.onGround()) break;
        }
        return health - dev.getHealth();
    }

    @Test
    void armourSetEffectsAndTheLongFallOutOfFaerithiasSky() {
        dev.setGameMode(GameType.SURVIVAL);
        put(server.overworld(), 80, 0);
        dev.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModGear.TREANT_BARK_CHESTPLATE.get()));
        dev.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModGear.DRAKESCALE_LEGGINGS.get()));
        dev.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModGear.QUEENS_CROWN.get()));
        dev.removeAllEffects();
        // The 60 ticks give the worn pieces time to apply their effects after removeAllEffects
        // cleared any left over.
        tick(60);
        assertTrue(dev.hasEffect(MobEffects.REGENERATION) && dev.hasEffect(MobEffects.FIRE_RESISTANCE) && dev.hasEffect(MobEffects.NIGHT_VISION));
        assertEquals(1, dev.getEffect(MobEffects.LUCK).getAmplifier());

        // Each lunarite piece goes into the slot of its armour type, replacing whatever was worn
        // there.
        ModGear.LUNARITE_ARMOR.forEach(piece -> dev.setItemSlot(piece.get().getType().getSlot(), new ItemStack(piece.get())));
        dev.removeAllEffects();
        tick(60);
        assertTrue(dev.hasEffect(MobEffects.NIGHT_VISION) && !dev.hasEffect(MobEffects.REGENERATION));
        dev.setHealth(20);
        int wrongTurns = PlayerCounters.get(dev, "wrong_turn");
        // A 70-block drop in Faerithia in lunarite costs no health and adds one wrong_turn. x 3000
        // keeps it away from columns other tests use.
        assertEquals(0, fall(fae, 3000, 70));
        assertEquals(wrongTurns + 1, PlayerCounters.get(dev, "wrong_turn"));
        // Bare, a short fall hurts and is no wrong turn; a long one outside Faerithia is none either.
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            dev.setItemSlot(slot, ItemStack.EMPTY);
        }
        dev.removeAllEffects();
        // Bare and without effects, vanilla fall damage is the distance less 3, so 10 blocks costs
        // 10 minus 3 = 7.
        assertEquals(7, fall(fae, 3000, 10));
        dev.setGameMode(GameType.CREATIVE);
        fall(server.overworld(), 80, 70);
        dev.setGameMode(GameType.SURVIVAL);
        assertEquals(wrongTurns + 1, PlayerCounters.get(dev, "wrong_turn"));
        dev.setHealth(20);
    }

    /** Dev casts into a pool dug before him in the level, waits for the hook to float, and reels in. */
    static List<ItemStack> fish(ServerLevel level) {
        put(level, 120, 0);
        BlockPos feet = dev.blockPosition();
        // betweenClosed is inclusive, so the pool is 5 wide, 2 deep and 8 long (80 water blocks).
        // It starts one block ahead along z, where Dev faces at yaw 0.
        for (BlockPos p : BlockPos.betweenClosed(feet.offset(-2, -2, 1), feet.offset(2, -1, 8))) {
            level.setBlockAndUpdate(p, Blocks.WATER.defaultBlockState());
        }
        // Pitch 30 aims the cast down toward the pool.
        dev.setXRot(30);
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        Items.FISHING_ROD.use(level, dev, InteractionHand.MAIN_HAND);
        FishingHook hook = dev.fishing;
        // Waits up to 60 ticks for the hook to reach water. The second use reels in, and the catch
        // is read from item entities within 1 block of the hook.
        for (int i = 0; i < 60 && !hook.isInWater(); i++) tick(1);
        Items.FISHING_ROD.use(level, dev, InteractionHand.MAIN_HAND);
        return level.getEntitiesOfClass(ItemEntity.class, hook.getBoundingBox().inflate(1)).stream().map(ItemEntity::getItem).toList();
    }

    @Test
    void fishingInFaerithiaLandsItsOwnFish() {
        List<ItemStack> caught = fish(fae);
        assertEquals(1, caught.size());
        assertTrue(caught.getFirst().is(ModItems.PEARLFIN.get()) || caught.getFirst().is(ModItems.GLOWFIN.get()));
        assertTrue(fish(server.overworld()).getFirst().is(Items.COD));
    }

    @Test
    void shieldsHoldLittleAgainstTheGateDemonAndBosses() {
        ServerLevel world = server.overworld();
        dev.setGameMode(GameType.SURVIVAL);
        put(world, 160, 0);
        dev.setHealth(20);
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        // startUsingItem raises the shield, so the hits below meet a blocking player.
        dev.startUsingItem(InteractionHand.MAIN_HAND);
        Mob demon = ModEntities.GATE_DEMON.get().spawn(world, dev.blockPosition().offset(0, 0, 2), MobSpawnType.COMMAND);
        String said = printed(() -> dev.hurt(world.damageSources().mobAttack(demon), 6));
        // All 6 damage passes the raised shield: 20 minus 6 leaves 14, and the shield stays up.
        assertEquals(14, dev.getHealth());
        assertTrue(said.contains("No shield stops that") && dev.isBlocking(), said);
        tick(20);
        dev.setHealth(20);
        Mob boss = ModBosses.ANCIENT_TREANT.type().get().spawn(world, dev.blockPosition().offset(0, 0, 2), MobSpawnType.COMMAND);
        dev.hurt(world.damageSources().mobAttack(boss), 10);
        // Of the boss's 10, only 4 gets through (20 minus 4 is 16). On the next tick the shield is
        // knocked down and put on cooldown.
        assertEquals(16, dev.getHealth(), 0.01);
        assertTrue(printed(() -> tick(1)).contains("knocks your shield aside") && !dev.isBlocking());
        assertTrue(dev.getCooldowns().isOnCooldown(Items.SHIELD));
        // Both mobs are removed and health reset so later tests meet neither.
        demon.discard();
        boss.discard();
        dev.setHealth(20);
    }

    @Test
    void objectiveIsSentOnChangeOnly() {
        put(server.overworld(), 0, 0);
        tick(20);
        // After 20 ticks to settle, 40 more ticks with nothing changed must send no objective.
        assertFalse(printed(() -> tick(40)).contains("ObjectivePayload"));
        // The counters are copied into a new map and set back, so the attachment gets a fresh
        // value rather than one changed in place.
        Map<String, Integer> counters = new HashMap<>(dev.getData(ModAttachments.COUNTERS));
        counters.put("boss_ember_tyrant", 1);
        dev.setData(ModAttachments.COUNTERS, counters);
        put(server.getLevel(ModDimensions.INFERNUM_LEVEL), 0, 0);
        String there = printed(() -> tick(60));
        // Splitting on the visible=true marker gives one more piece than there are matches: one
        // send makes two pieces, and 2 minus 1 is 1.
        assertEquals(1, there.split("ObjectivePayload\\[visible=true").length - 1, there);
        assertTrue(there.contains("way_home"));
        put(server.overworld(), 0, 0);
        assertTrue(printed(() -> tick(20)).contains("ObjectivePayload[visible=false"));
    }

    /** A player joins as a login would, with the counters saved from an earlier visit. */
    static void login(String name, Map<String, Integer> savedCounters) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        // Counters are attached before placeNewPlayer so join handling sees them as if saved from
        // an earlier visit.
        player.setData(ModAttachments.COUNTERS, savedCounters);
        server.getPlayerList().placeNewPlayer(player);
    }

    @Test
    void loginReplaysCountersAndTellsCoopPlayersOnce() {
        String joined = printed(() -> login("Alex", Map.of("waygates_attuned", 6)));
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        // The saved count is past both milestones; the replay completes both.
        assertTrue(StoryProgress.has(alex, "waygate/attuned") && StoryProgress.has(alex, "waygate/pathfinder"));
        // With a second player present, both Dev and Alex are told about multiplayer.
        assertTrue(joined.contains("[to Dev] Faerithia: multiplayer") && joined.contains("[to Alex] Faerithia: multiplayer"), joined);
        String third = printed(() -> login("Sam", Map.of()));
        // A third join tells only the newcomer; players already told hear nothing more.
        assertTrue(third.contains("[to Sam] Faerithia: multiplayer") && !third.contains("[to Dev] Faerithia") && !third.contains("[to Alex] Faerithia"));
        // Alex and Sam are removed so later tests see Dev alone again.
        for (String name : List.of("Alex", "Sam")) server.getPlayerList().remove(server.getPlayerList().getPlayerByName(name));
    }

    static DisplayInfo display(String path) {
        // Throws if the advancement has no display. Its x is the column set when the tab was laid
        // out.
        return server.getAdvancements().get(Faerithia.id(path)).value().display().orElseThrow();
    }

    @Test
    void countersCompleteAdvancementsThatTheStoryCardCounts() {
        // The tab was laid out at the data pack sync of Dev's login, each page a column right of its parent.
        assertEquals(0, display("root").getX());
        assertEquals(1, display("bestiary/root").getX());
        assertEquals(2, display("main/through_the_rift").getX());
        // The first number is the count done and the second the total, matching the card text
        // checked below.
        int[] before = StoryProgress.advancements(dev);
        ServerLevel world = server.overworld();
        put(world, 200, 0);
        // Killing a gloom bat is its first bestiary entry, which completes both the bestiary root
        // and the bat's own page.
        spawn(ModEntities.GLOOM_BAT, world, 3).hurt(world.damageSources().playerAttack(dev), 1000);
        assertTrue(StoryProgress.has(dev, "bestiary/root") && StoryProgress.has(dev, "bestiary/gloom_bat"));
        int[] after = StoryProgress.advancements(dev);
        assertTrue(after[0] > before[0]);
        // The card is the output of the faerithia command run as Dev, and must agree with the
        // counts after the kill.
        String card = run(dev.createCommandSourceStack(), "faerithia");
        assertTrue(card.contains("Advancements: " + after[0] + " of " + after[1]), card);
        assertTrue(card.contains("Bestiary: " + PlayerCounters.get(dev, "bestiary") + " of 50"), card);
    }
}
