/*
 * Runs JUnit tests of the mod's blocks on one server started once for the class, together with a
 * client whose particle engine one test reads. The helpers place blocks with neighbour updates and
 * right-click the top face of a block as the player would. They also spawn moss stags as test
 * creatures and tick the server until a condition holds. The level and the player are shared, so
 * each test works at its own x coordinate (100 to 600) to keep its blocks apart from the others.
 * Several tests take the natural ground to be stone at y 62.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.tick;
import static org.junit.jupiter.api.Assertions.*;

import com.calravan.faerithia.block.TrophyBlock;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.util.PlayerCounters;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's blocks in use, placed and touched by the player and creatures (with the client for particles). */
class BlockUseTest {
    static MinecraftServer server;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        // The particle test reads Minecraft.getInstance(), which needs the client this argument
        // asks for.
        server = TestServer.start("--client");
        level = server.overworld();
        player = TestServer.player();
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    /**
     * setBlockAndUpdate notifies neighbours, so columns form, plants break and bushes react as
     * they would in play.
     */
    static void set(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    /** The player right-clicks the top of the block at pos with stack in hand. */
    static InteractionResult click(BlockPos pos, ItemStack stack) {
        // The same ItemStack object goes into the hand and into the call. Anything the block uses
        // up shrinks this object, which the tests then count.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is on the UP face with inside false, so an item placed this way lands in the
        // block above pos.
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Moss stags serve as ordinary creatures for measuring lift, fall damage and thorn pricks by
     * their health.
     */
    static Mob stag(double x, double y, double z) {
        Mob stag = ModEntities.MOSS_STAG.type().get().create(level);
        stag.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(stag);
        return stag;
    }

    /**
     * The condition is checked before each tick, so at most max ticks run. A condition that
     * already holds costs none. The return value is the final check, so a timeout gives false.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) tick(1);
        return done.getAsBoolean();
    }

    @Test
    void anUpdraftAnchorHangsAColumnThatLiftsAndFallsApartWithoutIt() {
        BlockPos anchor = new BlockPos(100, 80, 100);
        set(anchor, ModBlocks.UPDRAFT_ANCHOR.get());
        // Twelve ticks give the anchor time to hang its column.
        tick(12);
        // The column fills y 63 to 79, the 17 blocks between the anchor and the stone below.
        for (int y = 63; y < 80; y++) assertTrue(level.getBlockState(new BlockPos(100, y, 100)).is(ModBlocks.UPDRAFT.get()), "y " + y);
        assertTrue(level.getBlockState(new BlockPos(100, 62, 100)).is(Blocks.STONE), "down to the first solid block");
        // The stag spawns at the foot of the column, inside the updraft.
        Mob stag = stag(100.5, 63, 100.5);
        assertTrue(tickUntil(100, () -> stag.getY() > 75), "rises in the wind");
        set(anchor, Blocks.AIR);
        // No tick runs between removing the anchor and this check, so the whole column has to
        // vanish through the update alone.
        for (int y = 63; y < 80; y++) assertTrue(level.getBlockState(new BlockPos(100, y, 100)).isAir());
        assertTrue(tickUntil(100, stag::onGround));
        assertTrue(stag.getHealth() < stag.getMaxHealth(), "without the wind it is a fall");
    }

    @Test
    void aWishingStoneGrantsABlessingForAGift() {
        BlockPos stone = new BlockPos(200, 63, 100);
        set(stone, ModBlocks.WISHING_STONE.get());
        // Clearing effects first means a later removeAllEffects returns true only if the stone
        // granted one.
        player.removeAllEffects();
        ItemStack stick = new ItemStack(Items.STICK);
        String hint = TestServer.printed(() -> click(stone, stick));
        // A stick gets the hint and is not taken.
        assertTrue(hint.contains("It wants an emerald or a Fae Shard") && stick.getCount() == 1);
        assertFalse(player.removeAllEffects(), "no blessing for a stick");
        ItemStack emeralds = new ItemStack(Items.EMERALD, 2);
        assertTrue(TestServer.printed(() -> click(stone, emeralds)).contains("Your wish is granted"));
        // Of two emeralds one is taken, so the offering costs a single item.
        assertEquals(1, emeralds.getCount());
        assertTrue(player.removeAllEffects());
        // The counter reads 1 only if no earlier test made a wish.
        assertEquals(1, PlayerCounters.get(player, "wishes_made"));
    }

    @Test
    void cloudWoolTakesTheHarmOutOfAFall() {
        set(new BlockPos(300, 63, 100), ModBlocks.CLOUD_WOOL.get());
        // Both stags drop about 20 blocks. Only the one at x 300.5 lands on the wool; the other
        // lands on the ground 4 blocks away.
        Mob soft = stag(300.5, 84, 100.5), hard = stag(304.5, 84, 100.5);
        assertTrue(tickUntil(100, () -> soft.onGround() && hard.onGround()));
        assertEquals(soft.getMaxHealth(), soft.getHealth());
        assertTrue(hard.getHealth() < hard.getMaxHealth());
    }

    @Test
    void aRipeGlowberryBushIsPicked() {
        BlockPos bush = new BlockPos(350, 63, 100);
        set(bush.below(), Blocks.GRASS_BLOCK);
        level.setBlockAndUpdate(bush, ModBlocks.GLOWBERRY_BUSH.get().defaultBlockState().setValue(SweetBerryBushBlock.AGE, 3));
        assertTrue(click(bush, ItemStack.EMPTY).consumesAction());
        // Picking a ripe bush (age 3) sets it back to age 1, which is why the second empty-handed
        // click finds nothing.
        assertEquals(1, level.getBlockState(bush).getValue(SweetBerryBushBlock.AGE));
        int berries = level.getEntitiesOfClass(ItemEntity.class, new AABB(bush).inflate(1)).stream()
                .mapToInt(e -> e.getItem().is(ModItems.GLOWBERRIES.get()) ? e.getItem().getCount() : 0).sum();
        assertTrue(berries >= 2 && berries <= 3, "berries " + berries);
        assertFalse(click(bush, ItemStack.EMPTY).consumesAction(), "nothing to pick yet");
    }

    @Test
    void plantsGrowOnlyWhereTheyCanAndBreakWhenTheirGroundGoes() {
        BlockPos sand = new BlockPos(400, 62, 100);
        set(sand, ModBlocks.PEARL_SAND.get());
        set(sand.offset(1, 0, 0), Blocks.WATER);
        ItemStack reeds = new ItemStack(ModBlocks.GLOW_REED.get(), 8);
        // Each click lands on the block just placed, so reeds fill y 63, 64 and 65. The fourth
        // click, on the third reed, must fail.
        for (int i = 0; i < 3; i++) assertTrue(click(sand.above(i), reeds).consumesAction(), "reed " + (i + 1));
        assertEquals(InteractionResult.FAIL, click(sand.above(3), reeds), "three high at most");
        assertEquals(InteractionResult.FAIL, click(new BlockPos(410, 62, 100), reeds), "no water beside the stone");
        level.destroyBlock(sand, false);
        // Destroying the sand alone must take down the whole stack of reeds.
        for (int i = 1; i <= 3; i++) assertTrue(level.getBlockState(sand.above(i)).isAir(), "reed " + i + " broke");

        BlockPos ground = new BlockPos(420, 62, 100);
        assertTrue(click(ground, new ItemStack(ModBlocks.FAE_CRYSTAL_CLUSTER.get())).consumesAction());
        level.destroyBlock(ground, false);
        assertTrue(level.getBlockState(ground.above()).isAir(), "the cluster fell with its stone");

        assertEquals(InteractionResult.FAIL, click(new BlockPos(430, 62, 100), new ItemStack(ModBlocks.STAR_BLOOM.get())), "sand only");
        set(new BlockPos(440, 62, 100), ModBlocks.PEARL_SAND.get());
        assertTrue(click(new BlockPos(440, 62, 100), new ItemStack(ModBlocks.STAR_THISTLE.get())).consumesAction());
        Mob walker = stag(440.5, 63, 100.5);
        tick(2);
        assertTrue(walker.getHealth() < walker.getMaxHealth(), "the thistle pricks");
    }

    @Test
    void trophiesFaceThePlayerWhoSetsThemDown() {
        // A yaw of 0 looks south, so a trophy facing north faces back at the player. A yaw of -90
        // looks east, and the trophy faces west.
        player.setYRot(0);
        click(new BlockPos(500, 62, 100), new ItemStack(ModBlocks.COLOSSUS_TROPHY.get()));
        assertEquals(Direction.NORTH, level.getBlockState(new BlockPos(500, 63, 100)).getValue(TrophyBlock.FACING));
        player.setYRot(-90);
        click(new BlockPos(502, 62, 100), new ItemStack(ModBlocks.COLOSSUS_TROPHY.get()));
        assertEquals(Direction.WEST, level.getBlockState(new BlockPos(502, 63, 100)).getValue(TrophyBlock.FACING));
    }

    @Test
    void glowLeavesAndEmittersDriftParticlesOnlyFromOpenFaces() {
        // The stone shell, y 69 to 71, sits six blocks above the player, inside the range where
        // the client runs block display ticks.
        player.teleportTo(600.5, 63, 100.5);
        // Leaves and aurora ice, boxed in stone: the display ticks of blocks near the player find no open face.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(597, 69, 97), new BlockPos(605, 71, 105))) {
            // Only y 70 strictly inside the shell is filled: halo leaves where z is 98 to 100 and
            // aurora ice where z is 101 to 104.
            boolean inside = p.getY() == 70 && p.getX() > 597 && p.getX() < 605 && p.getZ() > 97 && p.getZ() < 105;
            set(p, !inside ? Blocks.STONE : p.getZ() < 101 ? ModBlocks.HALO_LEAVES.get() : ModBlocks.AURORA_ICE.get());
        }
        tick(60);
        // This counts every particle on the client, so any other particle source in view would
        // also fail it.
        assertEquals(0, Minecraft.getInstance().particleEngine.countParticles(), "covered faces show nothing");
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(597, 69, 97), new BlockPos(605, 71, 105))) {
            // Only the stone is cleared, which opens every face of the leaves and ice while they
            // stay in place.
            if (level.getBlockState(p).is(Blocks.STONE)) set(p, Blocks.AIR);
        }
        assertTrue(tickUntil(200, () -> Minecraft.getInstance().particleEngine.countParticles() > 0));
        // Moves the player back near the origin for the tests that follow.
        player.teleportTo(0.5, 63, 0.5);
    }
}
