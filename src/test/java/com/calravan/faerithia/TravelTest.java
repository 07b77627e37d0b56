/*
 * Walks through waygates, rift gates, the Empyrean, the Cleansing, the demon fight, ghost revives,
 * respawns and the leviathan's temple on one shared server. Tests run in @Order sequence because
 * later ones rely on state earlier ones leave: attuned waygates, Empyrean world data, defeated
 * bosses, an open gate. Helpers build pieces straight into the world: waygates, runestone frames,
 * stone floors and extra players. The tests then drive real server paths — useItemOn for right
 * clicks, a WaygateTravelPayload sent as the player, forward walking tick by tick.
 * TestServer.printed captures the output, so assertions can match chat text, payload records and
 * titles.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.player;
import static com.calravan.faerithia.TestServer.printed;
import static com.calravan.faerithia.TestServer.run;
import static com.calravan.faerithia.TestServer.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravan.faerithia.block.GemSocketBlock;
import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.boss.SeaBossEntity;
import com.calravan.faerithia.entity.GateDemonEntity;
import com.calravan.faerithia.entity.GatekeeperEntity;
import com.calravan.faerithia.network.WaygateTravelPayload;
import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.FaerithiaWorldData;
import com.calravan.faerithia.world.InfernumGate;
import com.calravan.faerithia.world.ModDimensions;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Waygates, the rift gate, the Empyrean, Oriel and the endgame, revive, respawn, the temple; in story order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TravelTest {
    /**
     * Shared by every test through TestServer.start, so world data, attachments and the Dev player
     * carry over from one ordered test to the next.
     */
    static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        // Natural spawns would wander into the arenas and combat checks.
        run("gamerule doMobSpawning false");
    }

    @AfterAll
    static void stop() {
        // Runs once after all nine tests; nothing between tests resets the world.
        server.stopServer();
    }

    /** The player right-clicks the block's face with what they hold; returns what they were told. */
    static String use(ServerPlayer player, BlockPos pos, Direction face) {
        // The hit lands on the block's centre with the given face, and the block is the one
        // clicked. The item used is whatever the player holds in the main hand. printed returns
        // everything the server printed during the click, which is where messages and payloads
        // show up.
        return printed(() -> player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false)));
    }

    /** The first free cell above the ground at (x, z). */
    static BlockPos top(ServerLevel level, int x, int z) {
        // MOTION_BLOCKING gives the y just above the highest blocking block at (x, z), so a block
        // set at this position rests on the surface.
        return new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z);
    }

    /** A waygate set on the ground at (x, z). */
    static BlockPos gate(ServerLevel level, int x, int z) {
        BlockPos pos = top(level, x, z);
        // Placed with block updates at the surface cell, so the gate rests on the ground at (x,
        // z).
        level.setBlockAndUpdate(pos, ModBlocks.WAYGATE.get().defaultBlockState());
        return pos;
    }

    static void stand(ServerPlayer player, ServerLevel level, BlockPos on) {
        // Puts the player on top of the given block: one cell up, centred, yaw 0 and pitch 0, so
        // facing +z.
        player.teleportTo(level, on.getX() + 0.5, on.getY() + 1, on.getZ() + 0.5, 0, 0);
    }

    static String travel(ServerPlayer player, BlockPos from, BlockPos to) {
        // The sender supplier is pointed at this player before sending, so the travel request is
        // handled as theirs. printed captures the server's reply.
        PacketDistributor.sender = () -> player;
        return printed(() -> PacketDistributor.sendToServer(new WaygateTravelPayload(from, to)));
    }

    /** A runestone frame round a 2 x 3 opening running along X, its bottom-left opening cell at the ground of (x, z). */
    static BlockPos frame(ServerLevel level, int x, int z) {
        BlockPos inside = top(level, x, z);
        // dx runs from -1 to 2 and dy from -1 to 3, a 4 by 5 rectangle in the plane of the inside
        // cell's z. Only the border becomes bricks; the 2 by 3 inside is cleared to air. For
        // example, an inside cell at y 64 gives bricks from y 63 to 67.
        for (int dx = -1; dx <= 2; dx++) {
            for (int dy = -1; dy <= 3; dy++) {
                boolean edge = dx == -1 || dx == 2 || dy == -1 || dy == 3;
                level.setBlockAndUpdate(inside.offset(dx, dy, 0),
                        (edge ? ModBlocks.RUNESTONE_BRICKS.get() : Blocks.AIR).defaultBlockState());
            }
        }
        // Returns the bottom-left opening cell. Its below() is the bottom frame brick that a spark
        // is used on.
        return inside;
    }

    /** The player walks south from just in front of the opening cell until the rift takes them elsewhere. */
    static void walkInto(ServerPlayer player, BlockPos opening) {
        // The level is noted first so the loop can stop the moment the player ends up in another
        // dimension.
        ServerLevel from = player.serverLevel();
        // Stands the player on the ground two cells north of the opening, facing south, so walking
        // forward carries them into it.
        stand(player, from, opening.offset(0, -1, -2));
        for (int i = 0; i < 100 && player.level() == from; i++) {
            // zza is the forward movement input. Setting it before each tick makes the server move
            // the player forward, for at most 100 ticks.
            player.zza = 1;
            tick(1);
        }
        // Clears the input so the player does not keep walking after arrival.
        player.zza = 0;
    }

    static String lang(String key) {
        // Resolves the key to the text the server prints for it, so checks match the mod's
        // messages.
        return Component.translatable(key).getString();
    }

    static void floor(ServerLevel level, BlockPos from, BlockPos to) {
        // betweenClosed includes both corners, so the whole box from one corner to the other
        // becomes stone.
        BlockPos.betweenClosed(from, to).forEach(p -> level.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState()));
    }

    static ServerPlayer join(String name, ServerLevel level, BlockPos on) {
        // The UUID is derived from the name, so each join under the same name gets the same id.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        stand(player, level, on);
        // placeNewPlayer adds the player to the server's list. The tests call remove when done so
        // later tests start without them.
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    @Test
    @Order(1)
    void waygatesAttuneOpenTheListAndTravelForASpark() {
        ServerPlayer dev = player();
        ServerLevel fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
        // Two gates 200 blocks apart along x, both on the Faerithia ground.
        BlockPos a = gate(fae, 200, 200), b = gate(fae, 400, 200);
        tick(600 - (int) fae.getGameTime()); // the world is older than one waygate cooldown
        stand(dev, fae, b);
        // The first use of a gate attunes it for the player.
        assertTrue(use(dev, b, Direction.UP).contains("attuned"));
        stand(dev, fae, a);
        assertTrue(use(dev, a, Direction.UP).contains("attuned"));
        // With both gates attuned, another use on a opens the list. The printed payload must name
        // both gates, a cost of 1 and no cooldown.
        String open = use(dev, a, Direction.UP);
        assertTrue(open.contains("OpenWaygatePayload") && open.contains("cost=1, cooldownTicks=0")
                && open.contains("x=400") && open.contains("x=200"), open);

        // Without a Fae Spark in hand the travel request is refused, and the reply names the
        // spark.
        String refused = travel(dev, a, b);
        assertTrue(refused.contains("Fae Spark"), refused);
        ItemStack sparks = new ItemStack(ModItems.FAE_SPARK.get(), 3);
        dev.setItemInHand(InteractionHand.MAIN_HAND, sparks);
        travel(dev, a, b);
        // The player arrives standing on top of gate b, and one of the three sparks is spent.
        assertEquals(b.above(), dev.blockPosition());
        assertEquals(2, sparks.getCount());
        // An immediate trip back is refused, and the reply must contain 30.
        assertTrue(travel(dev, b, a).contains("30"));

        // Breaking the gate must also drop it from the world data's waygate map.
        fae.destroyBlock(a, false);
        assertFalse(FaerithiaWorldData.get(fae).waygates().containsKey(a));
    }

    @Test
    @Order(2)
    void theServerRefusesTravelToUnknownGatesFromAfarOutsideFaerithiaAndInCombat() {
        ServerPlayer dev = player();
        ServerLevel fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
        // stranger is never attuned, and home is a waygate placed in the overworld.
        BlockPos a = gate(fae, 200, 300), b = gate(fae, 400, 300), stranger = gate(fae, 300, 300), home = gate(server.overworld(), 5, 5);
        stand(dev, fae, b);
        use(dev, b, Direction.UP);
        stand(dev, fae, a);
        use(dev, a, Direction.UP);
        // The player never attuned stranger, so the server refuses it as unknown.
        assertTrue(travel(dev, a, stranger).contains(lang("faerithia.waygate.unknown")));
        // The player last stood at a, so a trip claimed to start at b is refused as too far.
        assertTrue(travel(dev, b, a).contains(lang("faerithia.waygate.too_far")));
        tick(600); // the last trip's cooldown
        // The thornling is created but never added to the world; it only supplies a mob attack
        // source for the hit below.
        Mob thornling = ModEntities.THORNLING.type().get().create(fae);
        // One point of mob damage puts the player in combat, and travel is refused for it.
        dev.hurt(dev.damageSources().mobAttack(thornling), 1);
        assertTrue(travel(dev, a, b).contains(lang("faerithia.waygate.in_combat")));
        stand(dev, server.overworld(), home);
        // A waygate outside Faerithia refuses the right click with the wrong-dimension message.
        assertTrue(use(dev, home, Direction.UP).contains(lang("faerithia.waygate.wrong_dimension")));
    }

    @Test
    @Order(3)
    void aSparkLightsAFrameAndTheRiftLinksTheOverworldAndTheArrivalWaygate() {
        ServerPlayer dev = player();
        ServerLevel overworld = server.overworld(), fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
        // Two sparks: a failed light must spend none, and a successful light one.
        ItemStack sparks = new ItemStack(ModItems.FAE_SPARK.get(), 2);
        dev.setItemInHand(InteractionHand.MAIN_HAND, sparks);
        BlockPos here = frame(overworld, 40, 10);
        stand(dev, overworld, here.offset(0, -1, -2));
        use(dev, here.offset(5, -1, 0), Direction.UP); // no frame there
        assertEquals(2, sparks.getCount());
        // The bottom frame brick is clicked from the player's spot two cells south of it.
        use(dev, here.below(), Direction.UP);
        // offset(1, 2, 0) is the top-right opening cell. Finding rift gate there shows the whole 2
        // by 3 opening was filled.
        assertTrue(overworld.getBlockState(here.offset(1, 2, 0)).is(ModBlocks.RIFT_GATE.get()));
        assertEquals(1, sparks.getCount());

        // The Faerithia land nearest the origin, at (-32, -32) on the stand-in, rises to y 149 here.
        floor(fae, new BlockPos(-40, 63, -40), new BlockPos(-24, 149, -24));
        // The walk through the rift is captured, so the arrival's attune message and title can be
        // checked.
        String arrival = printed(() -> walkInto(dev, here));
        // The arrival position is the cell above the waygate, so below() gives the gate itself.
        BlockPos waygate = FaerithiaWorldData.get(fae).getArrivalPos().below();
        // The arrival waygate stands at (-32, 149, -32), on top of the floor laid just before.
        assertEquals(new BlockPos(-32, 149, -32), waygate);
        assertEquals(fae, dev.level());
        assertEquals(waygate.above(), dev.blockPosition());
        assertTrue(fae.getBlockState(waygate).is(ModBlocks.WAYGATE.get()));
        assertTrue(arrival.contains("attuned") && arrival.contains("(title)"), arrival);
        // Discovered waygates are stored as packed longs in the player's attachment.
        assertTrue(dev.getData(ModAttachments.DISCOVERED_WAYGATES).contains(waygate.asLong()));
        // The next visit reuses the shrine as it stands, with what a player built there.
        fae.setBlockAndUpdate(waygate.offset(2, 1, 2), Blocks.LANTERN.defaultBlockState());
        // A second call must return the same arrival cell and leave the lantern in place instead
        // of rebuilding the shrine.
        assertEquals(waygate.above(), FaerithiaWorldData.get(fae).ensureArrivalWaygate(fae));
        assertTrue(fae.getBlockState(waygate.offset(2, 1, 2)).is(Blocks.LANTERN));

        // A second frame 4 blocks east and 3 south of the arrival waygate, lit from the same
        // stack's last spark.
        BlockPos there = frame(fae, waygate.getX() + 4, waygate.getZ() + 3);
        use(dev, there.below(), Direction.UP);
        tick(60); // the rift's three-second cooldown
        walkInto(dev, there);
        assertEquals(overworld, dev.level());
        // distSqr of at most 25 means the player comes back within 5 blocks of the overworld
        // frame.
        assertTrue(dev.blockPosition().distSqr(here) <= 25);
    }

    @Test
    @Order(4)
    void theGemWakesTheSocketAndTheVeilTakesPlayersToTheEmpyreanAndBack() {
        ServerPlayer dev = player();
        ServerLevel fae = server.getLevel(ModDimensions.FANTASY_LEVEL), sky = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        // A single gem: waking the socket must use it up.
        ItemStack gem = new ItemStack(ModItems.EMPYREAN_GEM.get());
        dev.setItemInHand(InteractionHand.MAIN_HAND, gem);
        // A socket in the overworld must refuse the gem with the wrong-world message.
        BlockPos cold = top(server.overworld(), 60, 60);
        server.overworld().setBlockAndUpdate(cold, ModBlocks.GEM_SOCKET.get().defaultBlockState());
        // The player stands three cells south of the socket and clicks its south face.
        stand(dev, server.overworld(), cold.offset(0, -1, 3));
        assertTrue(use(dev, cold, Direction.SOUTH).contains(lang("faerithia.socket.wrong_world")));
        BlockPos socket = top(fae, 600, 600);
        fae.setBlockAndUpdate(socket, ModBlocks.GEM_SOCKET.get().defaultBlockState());
        stand(dev, fae, socket.offset(0, -1, 3));
        assertTrue(use(dev, socket, Direction.SOUTH).contains("gate_awakens"));
        // In Faerithia the gem is consumed and the socket's LIT property turns on.
        assertTrue(gem.isEmpty() && fae.getBlockState(socket).getValue(GemSocketBlock.LIT));
        EmpyreanWorldData data = EmpyreanWorldData.get(server);
        // The world data's return portal must equal the portal spot derived from the socket
        // through isleCorner, taken facing north, and then islePortal.
        assertEquals(GemSocketBlock.islePortal(GemSocketBlock.isleCorner(socket, Direction.NORTH)), data.returnPortal());

        // A two-high veil of Empyrean portal blocks on the ground.
        BlockPos veil = top(fae, 610, 640);
        fae.setBlockAndUpdate(veil, ModBlocks.EMPYREAN_PORTAL.get().defaultBlockState());
        fae.setBlockAndUpdate(veil.above(), ModBlocks.EMPYREAN_PORTAL.get().defaultBlockState());
        tick(130); // the reveal's cutscene holds the player; no empyrean_isle template ships, so no isle rises
        walkInto(dev, veil);
        assertEquals(sky, dev.level());
        // The player arrives within half a block of EmpyreanGate.ARRIVAL.
        assertTrue(dev.position().distanceTo(EmpyreanGate.ARRIVAL) < 0.5);
        // The return point is kept in the player's persistent data as a packed long, within one
        // block of the veil used.
        assertTrue(BlockPos.of(dev.getPersistentData().getLong("FaerithiaEmpyreanReturn")).distSqr(veil) <= 1);
        // No heavens_gate template ships, so nothing holds the player up: they fall out below y 60.
        tick(10);
        // In the Empyrean the player's gravity attribute must drop below 0.06.
        assertTrue(dev.getAttributeValue(Attributes.GRAVITY) < 0.06);
        String fell = printed(() -> {
            // Ticks for up to 300 ticks, until the fall takes the player out of the Empyrean.
            for (int i = 0; i < 300 && dev.level() == sky; i++) tick(1);
        });
        assertTrue(fell.contains(lang("faerithia.empyrean.fell")), fell);
        assertEquals(fae, dev.level());
        // The fall brings the player back within 5 blocks of the veil they entered by.
        assertTrue(dev.blockPosition().distSqr(veil) <= 25);

        // Back up, and down by the veil beside the arrival.
        floor(sky, new BlockPos(-2, 122, 20), new BlockPos(2, 122, 27));
        // A portal block on the new floor, beside the arrival, as the way down.
        sky.setBlockAndUpdate(new BlockPos(0, 123, 26), ModBlocks.EMPYREAN_PORTAL.get().defaultBlockState());
        tick(20);
        walkInto(dev, veil);
        tick(20);
        assertEquals(sky, dev.level());
        // Stepping into the portal beside the arrival sends the player back to Faerithia near the
        // veil.
        walkInto(dev, new BlockPos(0, 123, 26));
        sky.removeBlock(new BlockPos(0, 123, 26), false);
        assertEquals(fae, dev.level());
        assertTrue(dev.blockPosition().distSqr(veil) <= 25);
        tick(10);
        // Back in Faerithia, gravity returns to 0.08 within 10 ticks.
        assertEquals(0.08, dev.getAttributeValue(Attributes.GRAVITY), 1e-9);
    }

    @Test
    @Order(5)
    void theShutGateHoldsPlayersBackAndTheLastGateBossBringsTheCleansing() {
        ServerPlayer dev = player();
        ServerLevel sky = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        EmpyreanWorldData data = EmpyreanWorldData.get(server);
        data.setArrivalBuilt(); // as the heavens_gate template would have been placed
        // Ground under the spot where the player is set, so they stand rather than fall.
        floor(sky, new BlockPos(-4, 128, -14), new BlockPos(4, 128, 0));
        stand(dev, sky, new BlockPos(0, 128, -12));
        String held = printed(() -> tick(4));
        // Within four ticks the shut gate prints its message and puts the player back at z -6.5.
        assertTrue(held.contains(lang("faerithia.empyrean.gate_shut")) && dev.getZ() == -6.5, held);

        // Every boss but the cloud titan is marked defeated, so the titan's death completes the
        // list.
        EmpyreanGate.BOSSES.stream().filter(boss -> !boss.equals("cloud_titan")).forEach(data::defeat);
        Mob thornling = ModEntities.THORNLING.type().get().create(sky), titan = ModBosses.CLOUD_TITAN.type().get().create(sky);
        // A thornling near the titan shows whether the Cleansing clears other mobs.
        thornling.moveTo(3.5, 129, -2.5);
        titan.moveTo(-2.5, 129, -2.5);
        sky.addFreshEntity(thornling);
        sky.addFreshEntity(titan);
        dev.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 300, 4)); // the titan hits back
        String cleansed = printed(() -> {
            // Up to 20 rounds of a 1000-damage player hit, 11 ticks apart, until the titan dies.
            for (int i = 0; i < 20 && titan.isAlive(); i++) {
                titan.hurt(dev.damageSources().playerAttack(dev), 1000);
                tick(11);
            }
        });
        // The Cleansing must remove the thornling and set the cleansed flag.
        assertTrue(thornling.isRemoved() && data.cleansed());
        assertTrue(cleansed.contains(lang("faerithia.empyrean.cleansed")) && cleansed.contains("EmpyreanProgressPayload[defeated=31"),
                cleansed);
    }

    @Test
    @Order(6)
    void orielOpensTheGateTheDemonRisesAndFallsAndTheCorruptedPortalLeadsToTheInfernum() {
        ServerPlayer dev = player();
        ServerLevel sky = server.getLevel(ModDimensions.EMPYREAN_LEVEL), infernum = server.getLevel(ModDimensions.INFERNUM_LEVEL);
        EmpyreanWorldData data = EmpyreanWorldData.get(server);
        floor(sky, new BlockPos(-24, 128, -34), new BlockPos(24, 128, 12));
        floor(sky, new BlockPos(-24, 122, 13), new BlockPos(24, 122, 34)); // the fight's walls send strays to the arrival
        floor(sky, new BlockPos(-3, 129, -9), new BlockPos(3, 136, -9)); // the shut gate's doors
        // Oriel stands at the centre of the floor, three blocks north of the player.
        GatekeeperEntity oriel = ModEntities.GATEKEEPER.get().create(sky);
        oriel.moveTo(0.5, 129, 0.5, 0, 0);
        sky.addFreshEntity(oriel);
        stand(dev, sky, new BlockPos(0, 128, 3));
        String talks = printed(() -> {
            // Seven talks, 13 ticks apart, followed by 170 quiet ticks for the gate to open.
            for (int i = 0; i < 7; i++) {
                dev.interactOn(oriel, InteractionHand.MAIN_HAND);
                tick(13);
            }
            tick(170);
        });
        // split yields one more piece than there are "<Oriel>" lines, hence the minus one.
        assertEquals(8, talks.split("<Oriel>").length - 1, talks); // wake, five story talks, open, go
        assertTrue(talks.contains("titleKey=faerithia.cutscene.gate_opens") && talks.contains("defeated=31, visible=true"), talks);
        // The gate counts as open, and a cell of the doors laid at z -9 is air again.
        assertTrue(data.gateOpen() && sky.getBlockState(new BlockPos(0, 132, -9)).isAir());

        dev.interactOn(oriel, InteractionHand.MAIN_HAND); // after the Cleansing: the scythe, and the demon rises
        assertTrue(dev.getInventory().items.stream().anyMatch(stack -> stack.is(ModGear.GATEKEEPERS_SCYTHE.get())));
        // The demon event starts in RISING right after the talk and must reach FIGHT 260 ticks
        // later.
        assertEquals("RISING", DemonEvent.stageName());
        tick(260);
        assertEquals("FIGHT", DemonEvent.stageName());
        // The demon is captured once; the loop below reads its exhaustion each tick.
        GateDemonEntity demon = DemonEvent.demon();
        tick(21); // the rise's hold ends
        // Resistance for the whole fight, which may run to 4000 ticks.
        dev.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20000, 4));
        String fall = printed(() -> {
            // Runs until the demon event reports idle, or 4000 ticks.
            for (int i = 0; i < 4000 && !DemonEvent.idle(); i++) {
                if (demon.isExhausted() && DemonEvent.stageName().equals("FIGHT")) { // a returned fireball reaches it
                    LargeFireball fireball = new LargeFireball(sky, dev, Vec3.ZERO, 1);
                    // A motionless fireball owned by the player, set two blocks above the demon.
                    fireball.setPos(demon.getX(), demon.getY() + 2, demon.getZ());
                    sky.addFreshEntity(fireball);
                }
                tick(1);
            }
        });
        assertTrue(data.demonDefeated() && fall.contains(lang("faerithia.demon.portal_hint")), fall);
        // The corrupted portal must stand two blocks above DemonEvent.NEW_PORTAL.
        assertTrue(sky.getBlockState(DemonEvent.NEW_PORTAL.above(2)).is(ModBlocks.CORRUPTED_PORTAL.get()));

        String descent = printed(() -> {
            // The walk and 25 further ticks are captured, so both cutscene titles can be checked.
            walkInto(dev, DemonEvent.NEW_PORTAL);
            tick(25);
        });
        // The portal leads to the Infernum, and both the descent and the Infernum titles must have
        // been sent.
        assertEquals(infernum, dev.level());
        assertTrue(dev.position().subtract(InfernumGate.ARRIVAL).horizontalDistance() < 0.5); // the bare tunnel has no floor
        assertTrue(descent.contains("titleKey=faerithia.cutscene.descent") && descent.contains("titleKey=faerithia.cutscene.infernum"), descent);

        // A one-block floor with a corrupted portal block on top, where the player is set.
        floor(infernum, new BlockPos(0, 70, 3), new BlockPos(0, 70, 3));
        infernum.setBlockAndUpdate(new BlockPos(0, 71, 3), ModBlocks.CORRUPTED_PORTAL.get().defaultBlockState());
        stand(dev, infernum, new BlockPos(0, 70, 3));
        tick(60);
        // Sixty ticks on that portal return the player to the Empyrean, exactly at the arrival
        // point.
        assertEquals(sky, dev.level());
        assertEquals(EmpyreanGate.ARRIVAL, dev.position());
    }

    @Test
    @Order(7)
    void aGhostIsRevivedByAnAllyDiesWhenTheArenaEmptiesAndGetsItsModeBackOnRelog() {
        ServerPlayer dev = player();
        ServerLevel fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
        // The treant's home is the ground at (800, 800). The player stands 6 blocks east of it and
        // the ally 6 west.
        BlockPos home = top(fae, 800, 800);
        BossEntity treant = (BossEntity) ModBosses.ANCIENT_TREANT.type().get().create(fae);
        treant.moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5);
        treant.setHome(home);
        fae.addFreshEntity(treant);
        stand(dev, fae, home.offset(6, -1, 0));
        dev.removeAllEffects(); // milk after the demon fight
        ServerPlayer ally = join("Ally", fae, home.offset(-6, -1, 0));
        // The ally gets resistance so the fight cannot down them too.
        ally.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 2000, 4));
        // A 100-damage hit from the treant must turn the Dev player into a living spectator ghost
        // and tell the ally.
        String down = printed(() -> dev.hurt(treant.damageFrom(treant.position()), 100));
        assertTrue(dev.isSpectator() && dev.isAlive() && down.contains("[to Ally] Dev is down!"), down);
        // The ghost's marker is the block under where they went down; the ally must stand on it.
        BlockPos marker = dev.blockPosition().below();
        String back = printed(() -> {
            for (int i = 0; i < 200 && dev.isSpectator(); i++) { // the ally holds their ground by the light
                // The ally is set back on the marker every tick until the revive ends the ghost
                // state, for at most 200 ticks.
                stand(ally, fae, marker);
                tick(1);
            }
        });
        assertTrue(!dev.isSpectator() && back.contains("Dev is back, thanks to Ally!"), back);

        tick(11);
        // A second knockdown, then the ally moves 200 blocks away. With no one left standing in
        // the arena, everyone is down and the ghost truly dies.
        dev.hurt(treant.damageFrom(treant.position()), 100);
        stand(ally, fae, home.offset(200, -1, 0));
        String all = printed(() -> tick(5));
        assertTrue(all.contains(lang("faerithia.revive.all_down")) && dev.isDeadOrDying() && !dev.isSpectator(), all);
        // Respawning after a death in a boss arena prints the boss respawn message.
        String woke = printed(() -> server.getPlayerList().respawn(dev, false));
        assertTrue(woke.contains(lang("faerithia.respawn.boss")), woke);

        stand(ally, fae, home.offset(-6, -1, 0));
        ally.removeAllEffects();
        // The tick lets the boss count the ally in its arena before the hit.
        tick(1); // the boss sees its arena once a tick
        ally.hurt(treant.damageFrom(treant.position()), 100);
        // The ghost's state is saved before the ally is removed, as an autosave would have kept
        // it.
        CompoundTag autosaved = ally.saveWithoutId(new CompoundTag());
        server.getPlayerList().remove(ally);
        // Removal ends the ghost, so the ally is dying and no longer a spectator.
        assertTrue(ally.isDeadOrDying() && !ally.isSpectator());
        ServerPlayer relogged = new ServerPlayer(server, fae, ally.getGameProfile());
        // Loading the saved tag gives back spectator mode. Joining again must restore the normal
        // mode.
        relogged.load(autosaved);
        assertTrue(relogged.isSpectator());
        server.getPlayerList().placeNewPlayer(relogged);
        assertFalse(relogged.isSpectator());
        // Both the ally and the treant are removed so later tests start without them.
        server.getPlayerList().remove(relogged);
        treant.discard();
    }

    @Test
    @Order(8)
    void playersWakeAtTheArrivalNearWhereTheyFellOrBesideAFriendKeepingWhatDeathKeeps() {
        ServerLevel fae = server.getLevel(ModDimensions.FANTASY_LEVEL), sky = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        ServerLevel infernum = server.getLevel(ModDimensions.INFERNUM_LEVEL);
        // A one-element array lets the lambda hand out the text printed during each respawn.
        String[] woke = new String[1];
        // dieAt stands the Dev player on a block, kills them and respawns them, then returns
        // player() again, because a respawn replaces the ServerPlayer object.
        BiFunction<ServerLevel, BlockPos, ServerPlayer> dieAt = (level, on) -> {
            ServerPlayer dev = player();
            stand(dev, level, on);
            dev.kill();
            woke[0] = printed(() -> server.getPlayerList().respawn(dev, false));
            return player();
        };
        ServerPlayer dev = dieAt.apply(sky, new BlockPos(300, 100, 300)); // no ground in reach
        // With no ground in reach the player wakes exactly at EmpyreanGate.ARRIVAL.
        assertTrue(woke[0].contains(lang("faerithia.respawn.arrival")) && dev.level() == sky && dev.position().equals(EmpyreanGate.ARRIVAL));
        BlockPos fell = top(infernum, 300, 300);
        // Dying on the Infernum surface wakes the player nearby, within 26 blocks of the spot
        // where they fell.
        dev = dieAt.apply(infernum, fell.below());
        assertTrue(woke[0].contains(lang("faerithia.respawn.nearby")) && dev.level() == infernum, woke[0]);
        assertTrue(dev.blockPosition().distSqr(fell) <= 26 * 26);
        // The ally joins 100 blocks east of where the Dev player dies.
        ServerPlayer ally = join("Ally", fae, top(fae, 1100, 1000));
        dev = dieAt.apply(fae, top(fae, 1000, 1000));
        // With a friend in the same dimension, the player wakes beside them, within 6 blocks.
        assertTrue(woke[0].contains(lang("faerithia.respawn.friend")) && dev.level() == fae && dev.distanceTo(ally) < 6);
        // Discovered waygates survive death.
        assertFalse(dev.getData(ModAttachments.DISCOVERED_WAYGATES).isEmpty());
        // Removes the ally so no extra player stays online for the next test.
        server.getPlayerList().remove(ally);
    }

    @Test
    @Order(9)
    void theLeviathanBreaksItsTempleAndADueRestoreWithoutATemplateIsDropped() {
        ServerPlayer dev = player();
        ServerLevel fae = server.getLevel(ModDimensions.FANTASY_LEVEL);
        // The altar sits two blocks above the ground. Three prismarine pieces lie 5 to 12 blocks
        // east of it at different heights, and one plain stone block sits 6 east.
        BlockPos home = top(fae, 1200, 1200).above(2), above = home.offset(5, 0, 0), below = home.offset(5, -3, 0);
        BlockPos outer = home.offset(12, 1, 0), plain = home.offset(6, 0, 0);
        fae.setBlockAndUpdate(home, ModBlocks.LEVIATHAN_ALTAR.get().defaultBlockState());
        // Water under the lower piece, so that cell must become water rather than air once the
        // piece is broken.
        fae.setBlockAndUpdate(home.offset(5, -4, 0), Blocks.WATER.defaultBlockState());
        for (BlockPos pos : new BlockPos[] {above, below, outer}) fae.setBlockAndUpdate(pos, Blocks.PRISMARINE_BRICKS.defaultBlockState());
        fae.setBlockAndUpdate(plain, Blocks.STONE.defaultBlockState());
        SeaBossEntity leviathan = (SeaBossEntity) ModBosses.LEVIATHAN.type().get().create(fae);
        // The leviathan starts four blocks below its altar.
        leviathan.moveTo(home.getX() + 0.5, home.getY() - 4, home.getZ() + 0.5);
        leviathan.setHome(home);
        fae.addFreshEntity(leviathan);
        // The player waits 12 blocks west and three lower, out of the collapse, with resistance
        // for the fight.
        stand(dev, fae, home.offset(-12, -3, 0));
        dev.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 4));
        // 205 ticks must be enough for the collapse message and the break.
        String collapse = printed(() -> tick(205));
        assertTrue(collapse.contains(lang("faerithia.boss.leviathan_collapse")), collapse);
        // The upper and outer pieces must become air, and the lower one water.
        assertTrue(fae.getBlockState(above).isAir() && fae.getBlockState(outer).isAir() && fae.getBlockState(below).is(Blocks.WATER));
        // Stone is not a temple block and must survive the collapse.
        assertTrue(fae.getBlockState(plain).is(Blocks.STONE));

        FaerithiaWorldData data = FaerithiaWorldData.get(fae);
        data.scheduleTempleRestore(home, 0, fae.getGameTime()); // as a leviathan that knew its temple piece schedules it
        tick(40);
        assertTrue(data.templeRestores().isEmpty()); // no sunken_temple template ships: the restore is forgotten
        // The leviathan is discarded so it does not keep acting on the shared world.
        leviathan.discard();
    }
}
