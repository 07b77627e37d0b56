/*
 * Runs the fae creatures on a live server. It covers on-hit effects and special bodies, swarm
 * targeting, ranged attacks, damage rules, breeding, flyers, water sprites, traders and their
 * maps, mounts, pets and the gate demon fight. Most mobs spawn in the overworld through spawn(),
 * each test within its own x range so mobs from different tests don't meet. Many tests use prey()
 * as a motionless target and tickUntil() to wait, up to a limit, for an outcome. Elven ruins are
 * recorded in two chunks before any test runs, and the wisp, trader and loot checks rely on those
 * exact spots.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.tick;
import static com.calravan.faerithia.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calravan.faerithia.entity.FaeAnimal;
import com.calravan.faerithia.entity.FaeFlyer;
import com.calravan.faerithia.entity.FaeMonster;
import com.calravan.faerithia.entity.FaeMount;
import com.calravan.faerithia.entity.FaePet;
import com.calravan.faerithia.entity.FaeTrader;
import com.calravan.faerithia.entity.FaeWaterSprite;
import com.calravan.faerithia.entity.GateDemonEntity;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModLootTables;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.ModDimensions;
import com.calravan.faerithia.world.structure.ModStructures;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The fae creatures as the game runs them (goals, hits, taming, riding, trades). */
class CreatureTest {
    /**
     * One server, started before all tests and stopped after them.
     */
    static MinecraftServer server;
    /**
     * level is the overworld, where spawn() places mobs; fae is the Faerithia dimension.
     */
    static ServerLevel level, fae;
    /** Where elven ruins lie in Faerithia: the middle of chunk (20, 0); the overworld has some in chunk (120, 18). */
    static final BlockPos RUINS = new BlockPos(20 * 16 + 8, 0, 8);

    @BeforeAll
    static void start() {
        server = TestServer.start();
        level = server.overworld();
        fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
        // Recorded before any test so wisps, traders and loot functions find ruins at known spots.
        ruins(fae, 20, 0);
        ruins(level, 120, 18);
    }

    /** The stand-in generates no structures: elven ruins are recorded in a chunk as world generation would. */
    static void ruins(ServerLevel at, int x, int z) {
        // Stores a start for the elven ruins structure with no pieces in chunk (x, z), which the
        // map, compass and wisp searches below then find.
        Structure ruins = at.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ModStructures.ELVEN_RUINS.key());
        at.getChunk(x, z).setStartForStructure(ruins, new StructureStart(ruins, new ChunkPos(x, z), 0, new PiecesContainer(List.of())));
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    // Placed far from the player (and kept, as a named mob would be) so nothing goes for "Dev".
    @SuppressWarnings("unchecked")
    static <T extends Mob> T spawn(Entry entry, double x, double y, double z) {
        // Always created in the overworld. The unchecked cast relies on the caller asking for the
        // entry's real class.
        T mob = (T) entry.type().get().create(level);
        mob.moveTo(x, y, z, 0, 0);
        // Persistence keeps the mob from despawning while a test waits many ticks.
        mob.setPersistenceRequired();
        level.addFreshEntity(mob);
        return mob;
    }

    /** A still target (a moss stag without AI) for a monster to go for. */
    static Mob prey(double x, double z) {
        Mob stag = spawn(MOSS_STAG, x, 63, z);
        // Without AI the stag neither moves nor flees, so distances and hits stay predictable.
        stag.setNoAi(true);
        return stag;
    }

    static boolean tickUntil(int max, BooleanSupplier done) {
        // Ticks until done holds or max ticks pass, then checks once more, so a condition met on
        // the last tick still counts. Returns false if it never held.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) tick(1);
        return done.getAsBoolean();
    }

    /** A monster of the entry set on fresh prey 3 blocks away; returns the prey once bitten. */
    static Mob bitten(Entry monster, double x) {
        // Prey at (x, 200.5) and the monster 3 blocks east of it. The monster gets up to 200 ticks
        // to cause any damage.
        Mob prey = prey(x, 200.5);
        spawn(monster, x + 3, 63, 200.5).setTarget(prey);
        assertTrue(tickUntil(200, () -> prey.getHealth() < prey.getMaxHealth()), monster.type().getId().toString());
        return prey;
    }

    @Test
    void monsterBitesCarryTheirOnHitTraits() {
        // Each monster fights at its own x so the fights don't overlap. The thornling's slowness
        // has amplifier 4, the ice wraith freezes at least 120 ticks with slowness amplifier 1,
        // the salamander sets fire and the wisp lure poisons.
        assertEquals(4, bitten(THORNLING, 200).getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        Mob frozen = bitten(ICE_WRAITH, 240);
        assertTrue(frozen.getTicksFrozen() >= 120 && frozen.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier() == 1);
        assertTrue(bitten(MAGMA_SALAMANDER, 280).getRemainingFireTicks() > 0);
        assertTrue(bitten(WISP_LURE, 320).hasEffect(MobEffects.POISON));
        // The salamander chasing on the ground leaves fire behind it.
        assertTrue(tickUntil(60, () -> {
            for (BlockPos p : BlockPos.betweenClosed(new BlockPos(275, 63, 195), new BlockPos(290, 64, 206))) {
                if (level.getBlockState(p).is(Blocks.FIRE)) return true;
            }
            return false;
        }));
    }

    @Test
    void hiddenClimbingAndAmbushingBodies() {
        Mob serpentPrey = prey(412.5, 200.5);
        // The serpent starts 12 blocks from its prey and is hidden one tick after taking its
        // target. It must surface within 200 ticks, and by then be within 6.5 blocks of the prey.
        FaeMonster serpent = spawn(SAND_SERPENT, 400.5, 63, 200.5);
        serpent.setTarget(serpentPrey);
        tick(1);
        assertTrue(serpent.isInvisible());
        assertTrue(tickUntil(200, () -> !serpent.isInvisible()));
        assertTrue(serpent.distanceTo(serpentPrey) < 6.5);

        // A 4-block stone pillar at y 63 to 66, with the stag on top at 67. The skitter can only
        // get above 65.5 by climbing the pillar.
        for (int y = 63; y < 67; y++) level.setBlockAndUpdate(new BlockPos(452, y, 200), Blocks.STONE.defaultBlockState());
        Mob perch = spawn(MOSS_STAG, 452.5, 67, 200.5);
        perch.setNoAi(true);
        FaeMonster skitter = spawn(CAVE_SKITTER, 450.5, 63, 200.5);
        skitter.setTarget(perch);
        assertTrue(tickUntil(200, () -> skitter.getY() > 65.5), "climbs the wall");

        // A 3×3×2 pool at y 61 to 62. Within 60 ticks the lurker in it must gain strength and
        // dolphin's grace.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(499, 61, 199), new BlockPos(501, 62, 201))) {
            level.setBlockAndUpdate(p, Blocks.WATER.defaultBlockState());
        }
        FaeMonster lurker = spawn(MIRE_LURKER, 500.5, 61, 200.5);
        assertTrue(tickUntil(60, () -> lurker.hasEffect(MobEffects.DAMAGE_BOOST) && lurker.hasEffect(MobEffects.DOLPHINS_GRACE)));
    }

    @Test
    void swarmsRallyAndRangedSpeciesShoot() {
        Mob stag = prey(600.5, 210.5), stag2 = prey(700.5, 210.5);
        Mob[] swarm = {spawn(SHARDLING, 600.5, 63, 200.5), spawn(SHARDLING, 602.5, 63, 200.5), spawn(SHARDLING, 598.5, 63, 200.5)};
        Mob[] loners = {spawn(THORNLING, 700.5, 63, 200.5), spawn(THORNLING, 702.5, 63, 200.5)};
        // Two ticks let the new mobs join the level before they are hurt.
        tick(2);
        // One member of each group is hurt by its own stag. Every shardling then targets that
        // stag, but only the hurt thornling targets its attacker and the other stays without a
        // target.
        swarm[0].hurt(level.damageSources().mobAttack(stag), 1.0f);
        loners[0].hurt(level.damageSources().mobAttack(stag2), 1.0f);
        tick(2);
        for (Mob m : swarm) assertSame(stag, m.getTarget());
        assertSame(stag2, loners[0].getTarget());
        assertNull(loners[1].getTarget());

        Mob burnt = prey(808.5, 200.5), hexed = prey(908.5, 200.5);
        // The ranged attackers start 8 blocks from their targets. The ember imp must set its
        // target alight and the bog witch must lay at least one of slowness, weakness or poison.
        spawn(EMBER_IMP, 800.5, 63, 200.5).setTarget(burnt);
        spawn(BOG_WITCH, 900.5, 63, 200.5).setTarget(hexed);
        assertTrue(tickUntil(200, () -> burnt.getRemainingFireTicks() > 0));
        assertTrue(tickUntil(200, () -> hexed.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) || hexed.hasEffect(MobEffects.WEAKNESS)
                || hexed.hasEffect(MobEffects.POISON)));
    }

    @Test
    void reflectionResurrectionAndSporeBurst() {
        ServerPlayer player = TestServer.player();
        FaeMonster golem = spawn(CRYSTAL_GOLEM, 1000.5, 63, 200.5);
        golem.setNoAi(true);
        // The arrow is never launched; it only gives the damage source the player as shooter.
        Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), ItemStack.EMPTY);
        int landed = 0;
        // 30 shots of 2 damage, 11 ticks apart so the previous hit's hurt cooldown has passed. At
        // the 60% glance rate the message names, roughly 12 land; the bounds 1 to 24 allow for
        // chance.
        for (int i = 0; i < 30; i++, tick(11)) {
            if (golem.hurt(level.damageSources().arrow(arrow, player), 2.0f)) landed++;
        }
        assertTrue(landed > 0 && landed < 25, "60% of arrows glance off: " + landed);
        assertTrue(golem.hurt(level.damageSources().playerAttack(player), 2.0f), "blades are not reflected");

        FaeMonster revenant = spawn(ASH_REVENANT, 1100.5, 63, 200.5);
        // A 1000-point hit would kill it, yet the first death is refused and it stands at exactly
        // half its max health. 45 ticks later the same hit kills it for good.
        revenant.hurt(level.damageSources().playerAttack(player), 1000);
        assertTrue(revenant.isAlive() && revenant.getHealth() == revenant.getMaxHealth() / 2);
        tick(45);
        revenant.hurt(level.damageSources().playerAttack(player), 1000);
        assertTrue(revenant.isDeadOrDying(), "rises only once");
        FaeMonster outOfWorld = spawn(ASH_REVENANT, 1110.5, 63, 200.5);
        // Damage from falling out of the world kills it with no rising.
        outOfWorld.hurt(level.damageSources().fellOutOfWorld(), 1000);
        assertTrue(outOfWorld.isDeadOrDying(), "no rising from the void");

        Mob stag = prey(1202.5, 200.5);
        FaeMonster puffcap = spawn(PUFFCAP, 1200.5, 63, 200.5);
        puffcap.setTarget(stag);
        // At 20 ticks the 30-tick fuse hasn't run out, and within 20 more the puffcap dies.
        tick(20);
        assertTrue(puffcap.isAlive(), "the fuse takes 30 ticks");
        assertTrue(tickUntil(20, puffcap::isDeadOrDying));
        // Five ticks after death exactly one spore cloud lies in the box around it. The stag 2
        // blocks away must then get poison and nausea within 40 ticks.
        tick(5);
        assertEquals(1, level.getEntitiesOfClass(AreaEffectCloud.class, new AABB(1190, 55, 190, 1210, 75, 210)).size(),
                "one burst, not one a tick while it dies");
        assertTrue(tickUntil(40, () -> stag.hasEffect(MobEffects.POISON) && stag.hasEffect(MobEffects.CONFUSION)));
    }

    static ServerPlayer holding(ItemStack stack) {
        // Puts the stack in the shared player's main hand and returns that player.
        ServerPlayer player = TestServer.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player;
    }

    static boolean advancement(ServerPlayer player, String path) {
        // True once the player has completed the mod's advancement at that path.
        return player.getAdvancements().getOrStartProgress(server.getAdvancements().get(Faerithia.id(path))).isDone();
    }

    @Test
    void animalsBreedOnTheirFoodAndDropTheirGifts() {
        FaeAnimal a = spawn(MOSS_STAG, 1300.5, 63, 300.5), b = spawn(MOSS_STAG, 1301.5, 63, 300.5);
        ServerPlayer player = holding(new ItemStack(Items.CARROT));
        // Carrots are refused: nothing is consumed and no love mode is set.
        assertFalse(player.interactOn(a, InteractionHand.MAIN_HAND).consumesAction());
        assertFalse(a.isInLove(), "carrots are not a stag's food");
        // Two wheat feed each stag once, leaving the hand empty. Up to 300 ticks are given for a
        // baby moss stag to appear in the pen box.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 2));
        player.interactOn(a, InteractionHand.MAIN_HAND);
        player.interactOn(b, InteractionHand.MAIN_HAND);
        assertTrue(player.getMainHandItem().isEmpty());
        AABB pen = new AABB(1280, 55, 280, 1320, 75, 320);
        assertTrue(tickUntil(300, () -> !level.getEntitiesOfClass(FaeAnimal.class, pen, FaeAnimal::isBaby).isEmpty()));
        assertSame(MOSS_STAG.type().get(), level.getEntitiesOfClass(FaeAnimal.class, pen, FaeAnimal::isBaby).getFirst().getType());

        FaeAnimal hog = spawn(GEM_HOG, 1400.5, 63, 300.5);
        // The gem hog gets up to 8000 ticks to drop an amethyst shard within 3 blocks of it.
        assertTrue(tickUntil(8000, () -> !level.getEntitiesOfClass(ItemEntity.class, hog.getBoundingBox().inflate(3),
                e -> e.getItem().is(Items.AMETHYST_SHARD)).isEmpty()));
    }

    @Test
    void flyersFeedTheirFriendHealAlliesAndTheWispGuides() {
        FaeFlyer pixie = spawn(POLLEN_PIXIE, 1500.5, 65, 300.5);
        // Without AI the pixie stays in place for the feeding.
        pixie.setNoAi(true);
        ServerPlayer player = holding(new ItemStack(Items.STICK));
        assertFalse(player.interactOn(pixie, InteractionHand.MAIN_HAND).consumesAction());
        player.removeAllEffects();
        // One of two sunpetals is eaten, giving regeneration and speed. Effects are cleared before
        // and after so only this feeding counts.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.SUNPETAL.get(), 2));
        assertTrue(player.interactOn(pixie, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(player.hasEffect(MobEffects.REGENERATION) && player.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertEquals(1, player.getMainHandItem().getCount());
        player.removeAllEffects();

        // A stag 1 block away, hurt by 4, must regain health within 61 ticks from the pixie
        // nearby.
        Mob hurt = prey(1501.5, 301.5);
        hurt.hurt(level.damageSources().magic(), 4.0f);
        float health = hurt.getHealth();
        assertTrue(tickUntil(61, () -> hurt.getHealth() > health), "healed by the pixie");

        // This overworld wisp at x -1600.5 is far from the overworld ruins in chunk (120, 18),
        // around block (1928, 296), so it names nothing.
        FaeFlyer lost = spawn(WISP, -1600.5, 65, 300.5);
        assertTrue(TestServer.printed(() -> player.interactOn(lost, InteractionHand.MAIN_HAND)).contains("knows of nothing nearby"));
        // In Faerithia the wisp leads a following player toward the recorded ruins.
        FaeFlyer wisp = (FaeFlyer) WISP.type().get().create(fae);
        wisp.moveTo(200.5, 66, 8.5, 0, 0);
        fae.addFreshEntity(wisp);
        player.teleportTo(fae, 200.5, 63, 10.5, 0, 0);
        assertTrue(TestServer.printed(() -> player.interactOn(wisp, InteractionHand.MAIN_HAND)).contains("Follow it!"));
        // For 400 ticks the player is kept 2 blocks south of the wisp, as a follower would be. The
        // wisp must end past x 220, having moved east toward the ruins.
        for (int i = 0; i < 400; i++, tick(1)) player.teleportTo(wisp.getX(), 63, wisp.getZ() + 2);
        assertTrue(wisp.getX() > 220, "led east toward the ruins");
        // Back to the overworld for the tests that follow.
        player.teleportTo(level, 0.5, 63, 0.5, 0, 0);
    }

    @Test
    void waterSpritesSwimOnlyInWater() {
        // Water fills x 1690 to 1710 and z 290 to 310, from y 55 to 62.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(1690, 55, 290), new BlockPos(1710, 62, 310))) {
            level.setBlockAndUpdate(p, Blocks.WATER.defaultBlockState());
        }
        // One sprite in the water at y 58 and one 50 blocks east in open air at y 66. After 200
        // ticks the first has moved more than 0.3 blocks while still in water, and the second lies
        // on the ground at y 63.
        FaeWaterSprite sprite = spawn(SEA_SPRITE, 1700.5, 58, 300.5), stranded = spawn(SEA_SPRITE, 1750.5, 66, 300.5);
        tick(200);
        assertTrue(sprite.isInWater() && sprite.position().distanceTo(new Vec3(1700.5, 58, 300.5)) > 0.3);
        assertTrue(stranded.onGround() && stranded.getY() == 63, "out of water it falls");
    }

    @Test
    void tradersTradeAndSellMapsToWhatLiesNear() {
        // At x 1800.5 this trader is about 130 blocks from the overworld ruins near (1928, 296),
        // yet outside Faerithia its 4 to 6 offers must hold no maps.
        FaeTrader folk = spawn(MUSHROOM_FOLK, 1800.5, 63, 300.5);
        ServerPlayer player = holding(ItemStack.EMPTY);
        assertTrue(player.interactOn(folk, InteractionHand.MAIN_HAND).consumesAction());
        assertSame(player, folk.getTradingPlayer());
        assertTrue(folk.getOffers().size() >= 4 && folk.getOffers().size() <= 6, "no maps outside Faerithia, though ruins lie near");
        // On a trade the merchant screen tells the trader, who rewards it.
        folk.notifyTrade(folk.getOffers().getFirst());
        assertFalse(level.getEntitiesOfClass(ExperienceOrb.class, folk.getBoundingBox().inflate(2)).isEmpty());
        // Releases the trader from the player.
        folk.setTradingPlayer(null);

        // In Faerithia the maps point at the recorded ruins; no dwarven forge lies near.
        FaeTrader faeFolk = (FaeTrader) MUSHROOM_FOLK.type().get().create(fae);
        faeFolk.moveTo(0.5, 63, 0.5, 0, 0);
        fae.addFreshEntity(faeFolk);
        player.interactOn(faeFolk, InteractionHand.MAIN_HAND);
        List<ItemStack> wares = faeFolk.getOffers().stream().map(MerchantOffer::getResult).toList();
        ItemStack map = wares.stream().filter(w -> w.is(Items.FILLED_MAP)).findFirst().orElseThrow();
        ItemStack compass = wares.stream().filter(w -> w.is(Items.COMPASS)).findFirst().orElseThrow();
        // Exactly two offers are a map or a compass, and the two findFirst calls above found one
        // of each.
        assertEquals(2, wares.stream().filter(w -> w.is(Items.FILLED_MAP) || w.is(Items.COMPASS)).count());
        assertEquals(RUINS, marked(map));
        assertEquals(RUINS, compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos());
        assertTrue(map.get(DataComponents.LORE).lines().getFirst().getString().contains("east"));

        // The GuidedMap loot function: a chest's blank map is drawn to the ruins from the chest, kept blank far away.
        LootTable village = server.reloadableRegistries().getLootTable(ModLootTables.chest("treehouse_village"));
        assertEquals(RUINS, marked(chestMap(village, fae, new Vec3(40, 63, 40), Items.FILLED_MAP)));
        chestMap(village, fae, new Vec3(40000, 63, 40), Items.MAP);
    }

    static BlockPos marked(ItemStack map) {
        // Reads the decoration stored under "+" in the map's custom data and keeps only x and z,
        // with y 0 to match RUINS.
        CompoundTag x = map.get(DataComponents.CUSTOM_DATA).copyTag().getCompound("Decorations").getCompound("+");
        return new BlockPos(x.getInt("x"), 0, x.getInt("z"));
    }

    static ItemStack chestMap(LootTable table, ServerLevel at, Vec3 origin, Item expected) {
        // Tries loot seeds 0 to 49 and returns the first map of either kind, after asserting it is
        // the expected kind. Fails if none of the 50 rolls yields a map.
        LootParams params = new LootParams.Builder(at).withParameter(LootContextParams.ORIGIN, origin).create(LootContextParamSets.CHEST);
        for (long seed = 0; seed < 50; seed++) {
            for (ItemStack stack : table.getRandomItems(params, seed)) {
                if (stack.is(Items.MAP) || stack.is(Items.FILLED_MAP)) {
                    assertTrue(stack.is(expected));
                    return stack;
                }
            }
        }
        return fail("no map in 50 chests");
    }

    /** Rides an untamed mount until it accepts the rider (it throws them off now and then). */
    static void breakIn(ServerPlayer player, FaeMount mount) {
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(tickUntil(6000, () -> {
            // Each tick the player remounts if thrown off. Taming gets up to 6000 ticks.
            if (!player.isPassenger()) player.interactOn(mount, InteractionHand.MAIN_HAND);
            return mount.isTamed();
        }));
        // Once dismounted, one saddle interaction saddles the mount and uses the saddle. A second,
        // empty-handed interaction seats the player as the controlling passenger.
        player.stopRiding();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SADDLE));
        player.interactOn(mount, InteractionHand.MAIN_HAND);
        assertTrue(mount.isSaddled() && player.getMainHandItem().isEmpty());
        player.interactOn(mount, InteractionHand.MAIN_HAND);
        assertTrue(player.isPassenger() && mount.getControllingPassenger() == player);
    }

    @Test
    void mountsAreBrokenInSaddledAndRiddenAndTheGriffinFlies() {
        ServerPlayer player = holding(new ItemStack(Items.RABBIT));
        FaeMount griffin = spawn(GRIFFIN, 1900.5, 63, 300.5), unicorn = spawn(MEADOW_UNICORN, 1950.5, 63, 300.5);
        // Rabbit is no mount food: an untamed griffin rears and takes no rider.
        assertTrue(player.interactOn(griffin, InteractionHand.MAIN_HAND).consumesAction());
        // The interaction counts as consumed, yet no one is mounted and the rabbit is not eaten.
        assertFalse(player.isPassenger());
        assertEquals(1, player.getMainHandItem().getCount());

        breakIn(player, unicorn);
        // Forward input set on each of 40 ticks must carry the unicorn from z 300.5 past z 305.
        for (int i = 0; i < 40; i++, tick(1)) player.zza = 1.0f;
        assertTrue(unicorn.getZ() > 305, "walks where its rider steers");
        // The rider's jump reaches the mount, then the server hears of it.
        unicorn.onPlayerJump(90);
        unicorn.handleStartJump(90);
        assertFalse(unicorn.isFlying(), "a unicorn only jumps");
        player.stopRiding();

        breakIn(player, griffin);
        // Taming the griffin completes the sky rider advancement.
        assertTrue(advancement(player, "main/sky_rider"));
        griffin.onPlayerJump(90);
        griffin.handleStartJump(90);
        assertTrue(griffin.isFlying());
        // Pitch -40 looks up, and 60 ticks of forward input must lift the griffin above y 67 while
        // it is still flying.
        player.setXRot(-40.0f);
        for (int i = 0; i < 60; i++, tick(1)) player.zza = 1.0f;
        assertTrue(griffin.getY() > 67 && griffin.isFlying(), "climbs with its rider's look");
        player.stopRiding();
        // Health is taken before landing. The griffin gets up to 600 ticks to land, and its health
        // must be unchanged.
        float health = griffin.getHealth();
        assertTrue(tickUntil(600, () -> !griffin.isFlying()), "lands once unridden");
        assertEquals(health, griffin.getHealth(), "and takes no fall damage");
        player.teleportTo(0.5, 63, 0.5);
    }

    @Test
    void petsAreTamedWithTheirFoodSitFollowAndBite() {
        ServerPlayer player = holding(new ItemStack(Items.WHEAT, 64));
        // The player stands 3 blocks from where the wolf spawns.
        player.teleportTo(2000.5, 63, 300.5);
        FaePet wolf = spawn(FROST_WOLF, 2003.5, 63, 300.5);
        // Wheat is refused, and the stack stays at 64.
        assertFalse(player.interactOn(wolf, InteractionHand.MAIN_HAND).consumesAction(), "wheat is no frost wolf's food");
        assertEquals(64, player.getMainHandItem().getCount());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.RABBIT, 64));
        // Rabbits are fed up to 60 times, stopping as soon as the wolf is tame.
        for (int i = 0; i < 60 && !wolf.isTame(); i++) player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertTrue(wolf.isOwnedBy(player));
        FaePet drake = spawn(DRAKE_HATCHLING, 2005.5, 63, 305.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.MAGMA_CREAM, 64));
        // The drake is tamed the same way with magma cream, and doing so completes the dragon
        // whisperer advancement.
        for (int i = 0; i < 60 && !drake.isTame(); i++) player.interactOn(drake, InteractionHand.MAIN_HAND);
        assertTrue(advancement(player, "secret/dragon_whisperer"), "taming fires the trigger");

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty-handed interaction orders each pet to sit.
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        player.interactOn(drake, InteractionHand.MAIN_HAND);
        tick(2);
        assertTrue(wolf.isInSittingPose() && wolf.isResting());
        // The player moves 10 blocks east. After 40 ticks the sitting wolf must still be more than
        // 9 blocks away.
        player.teleportTo(2013.5, 63, 300.5);
        tick(40);
        assertTrue(wolf.distanceTo(player) > 9, "a sitting pet stays");
        // A second interaction releases the wolf, which must come within 3 blocks in up to 200
        // ticks.
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertTrue(tickUntil(200, () -> wolf.distanceTo(player) < 3), () -> "then follows its owner " + wolf + wolf.isOrderedToSit() + wolf.isInSittingPose() + wolf.getTarget() + player);

        // The stag, 3 blocks past the player, hurts the wolf. The wolf then bites it, and the stag
        // must be frozen for at least 120 ticks and slowed.
        Mob stag = prey(2016.5, 300.5);
        tick(1);
        wolf.hurt(level.damageSources().mobAttack(stag), 1.0f);
        assertTrue(tickUntil(200, () -> stag.getHealth() < stag.getMaxHealth()));
        assertTrue(stag.getTicksFrozen() >= 120 && stag.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "its bite freezes");
        // Back near the origin for the tests that follow.
        player.teleportTo(0.5, 63, 0.5);
    }

    @Test
    void theGateDemonRotatesItsAttacksTiresAndTakesReturnedFireballs() {
        ServerLevel empyrean = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        // A 25×25 stone floor at y 128, centred on the origin.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-12, 128, -12), new BlockPos(12, 128, 12))) {
            empyrean.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState());
        }
        ServerPlayer player = holding(ItemStack.EMPTY);
        // The player stands 4 blocks south of the centre at yaw 180, facing north toward it.
        player.teleportTo(empyrean, 0.5, 129, 4.5, 180, 0);
        DemonEvent.start(empyrean);
        // 261 ticks bring the event to its FIGHT stage.
        tick(261);
        GateDemonEntity demon = DemonEvent.demon();
        assertEquals("FIGHT", DemonEvent.stageName());
        // Hitting the demon before it tires prints an action-bar hint and costs it no health.
        assertTrue(TestServer.printed(() -> player.attack(demon)).contains("(action bar)"), "a hint, no harm");
        assertEquals(demon.getMaxHealth(), demon.getHealth());
        // Six attacks, then it tires; the fighter is patched up after every blow to stay in the fight.
        float[] worst = {0};
        // Records the most health lost since the last tick, then heals the player, puts out fire
        // and adds 5 ticks of resistance so the player outlasts the attack cycle.
        Runnable patchUp = () -> {
            worst[0] = Math.max(worst[0], player.getMaxHealth() - player.getHealth());
            player.setHealth(player.getMaxHealth());
            player.clearFire();
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 5, 1));
        };
        // The demon gets up to 600 ticks to tire. A loss of at least 5 health at some point shows
        // its attacks hit.
        assertTrue(tickUntil(600, () -> {
            patchUp.run();
            return demon.isExhausted();
        }));
        assertTrue(worst[0] >= 5, "its attacks land: " + worst[0]);
        // A fireball owned by the player, placed 2 blocks south of and 3 above the demon and
        // heading north (-Z), toward it.
        LargeFireball returned = new LargeFireball(empyrean, player, new Vec3(0, 0, -1), 1);
        returned.setPos(demon.getX(), demon.getY() + 3, demon.getZ() + 2);
        empyrean.addFreshEntity(returned);
        tick(2);
        assertTrue(returned.isRemoved());
        // The fireball is used up and costs the demon one eighth of its max health: with a max of
        // 400, 350 would remain.
        assertEquals(demon.getMaxHealth() * 7 / 8, demon.getHealth(), 0.01);
        // Then up to 200 ticks for the demon to recover from exhaustion.
        assertTrue(tickUntil(200, () -> {
            patchUp.run();
            return !demon.isExhausted();
        }), "it recovers");
        // Back to the overworld for the tests that follow.
        player.teleportTo(level, 0.5, 63, 0.5, 0, 0);
    }
}
