/*
 * Runs JUnit tests that drive boss altars on a shared server with the test player and a second
 * player, "Ally". An offering is a right-click whose printed replies are captured. The summoned
 * boss is found by searching near the altar while skipping decoys. The tests check how health
 * scales with the number of fighters, the boss bar, phases, the boss returning home, death
 * messages, counters, drops and removal, and refunds for abandoned fights. They also cover the sky
 * and sea bosses and the hag's decoys. Each test builds its arena at its own x coordinate, from 0
 * to 12000. Ally is either moved into the arena or left far away, which sets how many fighters the
 * boss counts.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.printed;
import static com.calravan.faerithia.TestServer.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravan.faerithia.boss.BossAltars;
import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.boss.BossScripts;
import com.calravan.faerithia.boss.SkyBossEntity;
import com.calravan.faerithia.client.ClientCutscene;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.world.ModDimensions;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Boss altars, a fight, the sky and sea bosses and the boss events, as players meet them. */
class BossTest {
    static MinecraftServer server;
    /**
     * Ally is shared by every test, so each test places it or relies on it being far from that
     * test's arena.
     */
    static ServerPlayer ally;

    @BeforeAll
    static void start() {
        server = TestServer.start("--client");
        // placeNewPlayer adds Ally to the player list like a player who joined, so bosses, boss
        // bars and broadcasts see it.
        ally = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Ally"));
        server.getPlayerList().placeNewPlayer(ally);
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    /** Puts the player on a stone floor at x, y, z of the level (healed); returns it. */
    static ServerPlayer at(ServerPlayer player, ServerLevel level, int x, int y, int z) {
        // Lays a 25 by 25 stone floor, 12 blocks each way, just under the player's feet.
        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) level.setBlock(new BlockPos(x + dx, y - 1, z + dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        player.teleportTo(level, x + 0.5, y, z + 0.5, 0, 0);
        // Healing to 20 keeps damage from an earlier test from affecting the health checks.
        player.setHealth(20);
        return player;
    }

    static BlockPos altar(ServerLevel level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return pos;
    }

    /** The player right-clicks the altar holding stack; returns what the player was told. */
    static String offer(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The click goes to the player's current level, so moving the player to another dimension
        // is enough to use an altar there.
        return printed(() -> player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    static <T extends BossEntity> T boss(ServerLevel level, BlockPos pos, Class<T> type) {
        // Decoys share the boss class, so they are filtered out. Exactly one real boss must be
        // within 8 blocks of the altar.
        List<T> bosses = level.getEntitiesOfClass(type, new AABB(pos).inflate(8), b -> !b.isDecoy());
        assertEquals(1, bosses.size());
        return bosses.getFirst();
    }

    static List<ItemEntity> items(ServerLevel level, Vec3 at, double radius) {
        // The box is a cube of side 2 × radius centred on the point, not a sphere.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(at, at).inflate(radius));
    }

    @Test
    void theRightOfferingSummonsTheBossAtTheAltar() {
        ServerLevel level = server.overworld();
        ServerPlayer dev = at(TestServer.player(), level, 0, 70, 0);
        // Ally is sent 5000 blocks away so the boss counts a single fighter.
        at(ally, level, -5000, 70, 0);
        BlockPos pos = altar(level, new BlockPos(0, 70, 6), ModBlocks.TREANT_ALTAR.get());
        ItemStack seed = new ItemStack(ModItems.HEARTWOOD_SEED.get());
        offer(dev, pos, seed);
        BossEntity boss = boss(level, pos, BossEntity.class);
        // The boss appears two blocks above the altar at y 70, centred on the block.
        assertEquals(new Vec3(0.5, 72, 6.5), boss.position());
        assertEquals(pos, boss.home());
        assertTrue(seed.isEmpty());
        // Solo, max health is 350 × 0.65 = 227.5.
        assertEquals(350 * 0.65, boss.getMaxHealth(), 0.01); // alone: the solo stats
        boss.discard();
    }

    @Test
    void theAltarRefusesWithTheModsAnswers() {
        ServerLevel level = server.overworld();
        ServerPlayer dev = at(TestServer.player(), level, 2000, 70, 0);
        BlockPos pos = altar(level, new BlockPos(2000, 70, 6), ModBlocks.TREANT_ALTAR.get());
        // tryOffer is called directly with an empty stack here, instead of through a click.
        assertTrue(printed(() -> BossAltars.tryOffer(level, pos, dev, ItemStack.EMPTY, "nobody")).contains("The altar is silent."));
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        assertTrue(offer(dev, pos, diamond).contains("The altar awaits an offering: Heartwood Seed"));
        ItemStack seeds = new ItemStack(ModItems.HEARTWOOD_SEED.get(), 2);
        offer(dev, pos, seeds);
        // The first of the two seeds summoned the boss. The second offer is refused while that
        // boss is alive, so one seed stays in the stack.
        assertTrue(offer(dev, pos, seeds).contains("Something already answers this altar..."));
        assertEquals(1, seeds.getCount());
        boss(level, pos, BossEntity.class).discard();

        ServerLevel empyrean = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        at(dev, empyrean, 2000, 100, 0);
        BlockPos titanAltar = altar(empyrean, new BlockPos(2000, 100, 6), ModBlocks.TITAN_ALTAR.get());
        BlockPos rocAltar = altar(empyrean, new BlockPos(2006, 100, 0), ModBlocks.ROC_ALTAR.get());
        // The titan altar takes an empty hand.
        offer(dev, titanAltar, ItemStack.EMPTY);
        BossEntity titan = boss(empyrean, titanAltar, BossEntity.class);
        String cold = offer(dev, rocAltar, ItemStack.EMPTY);
        // The roc altar refuses while the titan is alive anywhere in the Empyrean, not only at its
        // own altar.
        assertTrue(cold.contains("The altar stays cold: The Cloud Titan is already awake somewhere in the Empyrean."), cold);
        titan.setHealth(1);
        // One hit from 1 health kills the titan. After that its altar no longer summons.
        titan.hurt(dev.damageSources().playerAttack(dev), 10);
        assertTrue(offer(dev, titanAltar, ItemStack.EMPTY).contains("Whatever slept here is gone for good."));
    }

    @Test
    void aPartyFightsTheBossToItsCollapse() throws Exception {
        ServerLevel level = server.overworld();
        ServerPlayer dev = at(TestServer.player(), level, 4000, 70, 0);
        at(ally, level, 4003, 70, 0);
        BlockPos pos = altar(level, new BlockPos(4000, 70, 8), ModBlocks.TREANT_ALTAR.get());
        offer(dev, pos, new ItemStack(ModItems.HEARTWOOD_SEED.get()));
        BossEntity boss = boss(level, pos, BossEntity.class);
        assertEquals(2, boss.fighters());
        // With two fighters, max health is 350 × 1.5 = 525, and the boss spawns at full health.
        assertEquals(350 * 1.5, boss.getMaxHealth(), 0.01);
        assertEquals(boss.getMaxHealth(), boss.getHealth());
        // The check of the bar's players runs one tick after the summon.
        tick(1);
        // The bar is a private field, so it is read through reflection.
        Field field = BossEntity.class.getDeclaredField("bossBar");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(boss);
        assertEquals(Set.of(dev, ally), Set.copyOf(bar.getPlayers()));

        String said = printed(() -> {
            boss.hurt(dev.damageSources().playerAttack(dev), 1000);
            // Twelve ticks pass between the blows, more than the vanilla ten-tick hurt window, so
            // the second hit is not absorbed by it.
            tick(12);
            boss.hurt(ally.damageSources().playerAttack(ally), 1000);
            tick(1);
        });
        // Two blows of 1000 against 525 health leave the boss alive in phase 2.
        assertEquals(2, boss.phase());
        // The bar tracks health as a fraction of max health.
        assertEquals(boss.getHealth() / boss.getMaxHealth(), bar.getProgress(), 1e-6);
        assertTrue(said.contains("[to Dev (action bar)] Phase 2 of 3") && said.contains("[to Ally (action bar)] Phase 2 of 3"), said);

        // Standing on pillars out of its reach, the players are struck only by its scripted attacks.
        for (int x : new int[] {4000, 4003}) {
            // Stone columns from y 70 to 74 lift both players to y 75, out of melee reach.
            for (int y = 70; y < 75; y++) level.setBlock(new BlockPos(x, y, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        dev.teleportTo(4000.5, 75, 0.5);
        ally.teleportTo(4003.5, 75, 0.5);
        tick(60);
        assertTrue(dev.getHealth() < 20 || ally.getHealth() < 20);

        // Moved about 57 blocks from its altar, the boss is back at its spawn spot after one tick.
        boss.teleportTo(4040, 70, 40);
        tick(1);
        assertEquals(new Vec3(4000.5, 72, 8.5), boss.position());

        said = printed(() -> {
            dev.setHealth(20);
            ally.setHealth(20);
            DamageSource blow = dev.damageSources().playerAttack(dev);
            // The players are healed first. Then a 1000-point blow lands every 31 ticks until the
            // boss dies.
            for (boss.hurt(blow, 1000); boss.isAlive(); boss.hurt(blow, 1000)) tick(31);
        });
        // Ally gets the death broadcast, and Dev gets the ranking line.
        assertTrue(said.contains("[to Ally] Ancient Treant fell in") && said.contains("[to Dev] 1. Dev: "), said);
        // Both fighters are credited with the kill. The count of 1 assumes no earlier treant kill
        // on this server.
        for (ServerPlayer p : List.of(dev, ally)) assertEquals(1, PlayerCounters.get(p, "boss_ancient_treant"));
        assertTrue(items(level, boss.position(), 3).stream().anyMatch(i -> i.getItem().is(ModItems.PRISM_CORE.get())));
        // The body stays for 79 ticks after death and is removed on the 80th, when the bar also
        // drops its players.
        tick(79);
        assertFalse(boss.isRemoved());
        tick(1);
        assertTrue(boss.isRemoved() && bar.getPlayers().isEmpty());
    }

    @Test
    void anAbandonedFightEndsAndRefundsTheOffering() {
        ServerLevel level = server.overworld();
        ServerPlayer dev = at(TestServer.player(), level, 6000, 70, 0);
        BlockPos pos = altar(level, new BlockPos(6000, 70, 8), ModBlocks.TREANT_ALTAR.get());
        offer(dev, pos, new ItemStack(ModItems.HEARTWOOD_SEED.get()));
        BossEntity boss = boss(level, pos, BossEntity.class);
        // One hit of damage means the fight was taken up.
        boss.hurt(dev.damageSources().playerAttack(dev), 5);
        // Moving Dev 200 blocks away abandons the fight.
        at(dev, level, 6200, 70, 0);
        tick(10);
        assertTrue(boss.isRemoved());
        // The refund lands within 2 blocks of the altar's centre.
        assertTrue(items(level, Vec3.atCenterOf(pos), 2).stream().anyMatch(i -> i.getItem().is(ModItems.HEARTWOOD_SEED.get())));
        // A fight nobody took up ends after 500 ticks with no one near.
        at(dev, level, 6000, 70, 0);
        offer(dev, pos, new ItemStack(ModItems.HEARTWOOD_SEED.get()));
        BossEntity idle = boss(level, pos, BossEntity.class);
        at(dev, level, 6200, 70, 0);
        // At 500 ticks the idle boss is still present. It must be gone within the next 20.
        tick(500);
        assertFalse(idle.isRemoved());
        tick(20);
        assertTrue(idle.isRemoved());
    }

    @Test
    void theStormWyrmRisesCirclesPerchesAndTakesASecondWind() {
        ServerLevel level = server.overworld();
        ServerPlayer dev = at(TestServer.player(), level, 8000, 70, 0);
        BlockPos pos = altar(level, new BlockPos(8000, 70, 8), ModBlocks.TEMPEST_ALTAR.get());
        offer(dev, pos, new ItemStack(ModItems.STORM_SIGIL.get()));
        SkyBossEntity wyrm = boss(level, pos, SkyBossEntity.class);
        tick(1);
        // One tick after the summon, the cutscene is playing on the client and the player has
        // damage resistance.
        assertTrue(ClientCutscene.playing());
        assertTrue(dev.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        tick(110);
        // After 110 ticks the wyrm has climbed above y 75.
        assertTrue(wyrm.getY() > 75, "" + wyrm.position());
        boolean perched = false;
        for (int t = 0; t < 300 && !perched; t++) {
            // Dev is healed every tick during the wait of up to 300 ticks, so the wyrm's attacks
            // cannot end the test early.
            dev.setHealth(20);
            tick(1);
            perched = wyrm.isResting();
        }
        assertTrue(perched);
        // The perch ends within 61 ticks.
        tick(61);
        assertFalse(wyrm.isResting());

        wyrm.setHealth(50);
        // A 500-point blow against 50 health is reported as a hit, yet the wyrm survives and
        // becomes enraged.
        String said = printed(() -> assertTrue(wyrm.hurt(dev.damageSources().playerAttack(dev), 500)));
        assertTrue(wyrm.isAlive() && wyrm.isEnraged());
        assertTrue(said.contains("The Storm Wyrm refuses to fall!"), said);
        tick(100);
        // After 100 ticks, health is back to at least half of max.
        assertTrue(wyrm.getHealth() >= wyrm.getMaxHealth() / 2);
        assertNotNull(wyrm.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(Faerithia.id("wyrm_rage")));
        wyrm.discard();
    }

    @Test
    void theLeviathanTakesToThePoolAtItsAltar() {
        ServerLevel level = server.overworld();
        ServerPlayer dev = at(TestServer.player(), level, 10000, 70, 0);
        BlockPos pos = new BlockPos(10000, 70, 8);
        for (int dx = -9; dx <= 9; dx++) {
            for (int dz = -9; dz <= 9; dz++) {
                // Water fills y 60 to 68 in a 19 by 19 area under the floor at y 69, giving the
                // leviathan a pool.
                for (int y = 60; y <= 68; y++) level.setBlock(pos.offset(dx, y - 70, dz), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        altar(level, pos, ModBlocks.LEVIATHAN_ALTAR.get());
        offer(dev, pos, new ItemStack(ModItems.ABYSSAL_PEARL.get()));
        BossEntity leviathan = boss(level, pos, BossEntity.class);
        // Within 20 ticks the temple warning is printed, Dev gets water breathing and the
        // leviathan is in the water.
        String said = printed(() -> tick(20));
        assertTrue(said.contains("The temple is breaking apart!"));
        assertTrue(dev.hasEffect(MobEffects.WATER_BREATHING));
        assertTrue(leviathan.isInWater());
        leviathan.discard();
    }

    @Test
    void flawlessCreditPartyLootAndDecoys() {
        ServerLevel level = server.overworld();
        ServerPlayer dev = at(TestServer.player(), level, 12000, 70, 0);
        at(ally, level, 12003, 70, 0);
        BlockPos pos = altar(level, new BlockPos(12000, 70, 8), ModBlocks.HAG_ALTAR.get());
        offer(dev, pos, new ItemStack(ModItems.CURSED_EFFIGY.get()));
        BossEntity hag = boss(level, pos, BossEntity.class);
        // The hag hitting Ally costs Ally the flawless credit.
        hag.doHurtTarget(ally);
        // Two decoys are made, and both are found within 16 blocks of the altar.
        BossScripts.mirrorClones(hag, 2);
        List<BossEntity> decoys = level.getEntitiesOfClass(BossEntity.class, new AABB(pos).inflate(16), BossEntity::isDecoy);
        assertEquals(2, decoys.size());
        BossEntity decoy = decoys.getFirst();
        decoy.hurt(dev.damageSources().playerAttack(dev), 10);
        assertTrue(decoy.isDeadOrDying());
        // A decoy dies to 10 damage and drops nothing within 2 blocks.
        assertTrue(items(level, decoy.position(), 2).isEmpty());

        // The counters are read first, because earlier tests may already have raised them.
        int devFlawless = PlayerCounters.get(dev, "boss_flawless"), allyFlawless = PlayerCounters.get(ally, "boss_flawless");
        hag.setHealth(1);
        // From 1 health, a single hit kills the hag.
        String said = printed(() -> hag.hurt(dev.damageSources().playerAttack(dev), 10));
        assertTrue(said.contains("[to Ally] Everyone who fought has their own share of the spoils at their feet."), said);
        assertEquals(devFlawless + 1, PlayerCounters.get(dev, "boss_flawless"));
        assertEquals(allyFlawless, PlayerCounters.get(ally, "boss_flawless"));
        for (ServerPlayer p : List.of(dev, ally)) {
            // Each fighter finds its own hag trophy within a block of its feet.
            assertTrue(items(level, p.position(), 1).stream().anyMatch(i -> i.getItem().is(ModBlocks.HAG_TROPHY.get().asItem())));
        }
        // The decoy still alive is removed when the hag dies.
        assertTrue(decoys.get(1).isRemoved());
    }
}
