/*
 * Runs a one-shot island reveal from a wall socket. Using an Empyrean gem on an unlit socket in
 * the Faerithia dimension, or calling light, sets LIT and records a Reveal for the island box in
 * the static REVEALS list. The same step stores the return portal and sends a camera path,
 * effects, a sound and a flash to players within 64 blocks. onServerTick advances every Reveal,
 * placing one layer of the empyrean_isle template every third tick; after tick 100 it places the
 * upper layers again, adds lightning and effects, and drops the Reveal. Using a lit socket builds
 * the whole island at once when its portal block is absent and no Reveal for that corner is
 * running.
 */
package com.calravan.faerithia.block;

import com.mojang.serialization.MapCodec;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.util.PlayerCounters;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A socket that takes an Empyrean gem. Lighting it starts a reveal: a server
 * tick clock (one per island corner) places one 41x41 layer of the island
 * every 3 ticks, with particles and chimes rising alongside. At the end the
 * top layers are placed again and lightning strikes above the island portal.
 * Using a lit socket rebuilds the island if its portal is missing.
 */
public class GemSocketBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<GemSocketBlock> CODEC = simpleCodec(GemSocketBlock::new);
    /**
     * LIT picks which interaction runs: false accepts a gem, true shows the lit message and may
     * rebuild the island.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /**
     * Width and depth of the island box; ISLE_SIZE / 2 is 20 by integer division, the centre
     * column used for the portal, the camera target and the particle centre (20.5).
     */
    private static final int ISLE_SIZE = 41;
    /**
     * The reveal places layers 0 to 29, and placeWhole covers the same range.
     */
    private static final int ISLE_HEIGHT = 30;
    /** The platform's surface layer within the island box. */
    private static final int ISLE_SURFACE_Y = 18;
    /**
     * Layer y is placed on tick 3 * y, so the last layer (29) lands on tick 87.
     */
    private static final int TICKS_PER_LAYER = 3;
    /**
     * Length of the camera path and of the slowness hold; damage resistance and slow falling last
     * 20 ticks longer.
     */
    private static final int CUTSCENE_TICKS = 130;

    public GemSocketBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The socket takes the placer's horizontal look direction, and isleCorner pushes the
        // island 31 blocks that way.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    /** The island box's min corner for a socket at {@code socket} facing
     *  {@code facing}. */
    public static BlockPos isleCorner(BlockPos socket, Direction facing) {
        // Example: a socket at (0, 64, 0) facing north gives a centre of (0, 62, -31); subtracting
        // (20, 18, 20) gives the corner (-20, 44, -51), so surface layer 18 sits at y 62.
        BlockPos centre = socket.relative(facing, 31).below(2);
        return centre.offset(-ISLE_SIZE / 2, -ISLE_SURFACE_Y, -ISLE_SIZE / 2);
    }

    /** The island portal's block position for a given island corner —
     *  centred, at height 19 within the box. */
    public static BlockPos islePortal(BlockPos corner) {
        // For the corner (-20, 44, -51) this gives (0, 63, -31), one block above the surface
        // centre.
        return corner.offset(ISLE_SIZE / 2, ISLE_SURFACE_Y + 1, ISLE_SIZE / 2);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // Only an unlit socket with a gem in hand is handled here; every other case passes on, so
        // the game falls back to useWithoutItem.
        if (!state.getValue(LIT) && stack.is(ModItems.EMPYREAN_GEM.get())) {
            if (level instanceof net.minecraft.server.level.ServerLevel serverLevel
                    && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                // Outside Faerithia the gem is kept and the socket stays unlit; SUCCESS ends the
                // interaction with only the message shown.
                if (!com.calravan.faerithia.world.ModDimensions.isFaerithia(level)) {
                    serverPlayer.displayClientMessage(
                            Component.translatable("faerithia.socket.wrong_world"), true);
                    return ItemInteractionResult.SUCCESS;
                }
                if (!player.getAbilities().instabuild) stack.shrink(1);
                // Flag 3 notifies neighbours and sends the lit state to clients, so a later gem
                // use during the reveal finds a lit socket and passes.
                level.setBlock(pos, state.setValue(LIT, true), 3);
                startReveal(serverLevel, pos, state.getValue(FACING));
                PlayerCounters.add(serverPlayer, "empyrean_gate_lit", 1);
            }
            // On the client this only reports success; the lighting happens in the server branch.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Light a socket and start the reveal, without the item/player
     *  plumbing. */
    public static void light(net.minecraft.server.level.ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The block check guards getValue, which throws for a state without LIT; an already lit
        // socket is left alone so no second Reveal is queued. Unlike useItemOn, this skips the
        // dimension check, the item cost and the counter.
        if (state.getBlock() instanceof GemSocketBlock && !state.getValue(LIT)) {
            level.setBlock(pos, state.setValue(LIT, true), 3);
            startReveal(level, pos, state.getValue(FACING));
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel
                && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            if (!state.getValue(LIT)) {
                serverPlayer.displayClientMessage(
                        Component.translatable("faerithia.socket.empty"), true);
            } else {
                BlockPos corner = isleCorner(pos, state.getValue(FACING));
                // A running Reveal for this corner blocks the rebuild, so a whole placement never
                // lands on a half-revealed island; only the corner is compared.
                boolean busy = REVEALS.stream().anyMatch(r -> r.corner.equals(corner));
                // If the island is absent and not being revealed, build it now.
                if (!busy && !serverLevel.getBlockState(islePortal(corner))
                        .is(ModBlocks.EMPYREAN_PORTAL.get())) {
                    // The rebuild appears at once, with none of the reveal effects.
                    placeWhole(serverLevel, corner, state.getValue(FACING));
                }
                serverPlayer.displayClientMessage(
                        Component.translatable("faerithia.socket.lit"), true);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // ---- The per-corner reveal clock --------------------------------------

    private static final class Reveal {
        /**
         * level and corner fix where layers go, facing picks the template rotation, and tick
         * counts server ticks since the Reveal was queued.
         */
        final net.minecraft.server.level.ServerLevel level;
        final BlockPos corner;
        final Direction facing;
        int tick;
        Reveal(net.minecraft.server.level.ServerLevel level, BlockPos corner, Direction facing) {
            this.level = level; this.corner = corner; this.facing = facing;
        }
    }

    /**
     * Shared by startReveal, useWithoutItem and onServerTick; several reveals can run at once,
     * each advanced once per server tick.
     */
    private static final java.util.List<Reveal> REVEALS = new java.util.ArrayList<>();

    private static void startReveal(net.minecraft.server.level.ServerLevel level,
                                    BlockPos socket, Direction facing) {
        BlockPos corner = isleCorner(socket, facing);
        // The Reveal starts at tick 0, so the next server tick places layer 0.
        REVEALS.add(new Reveal(level, corner, facing));
        // The way home can be laid before the isle even rises.
        com.calravan.faerithia.world.EmpyreanWorldData data =
                com.calravan.faerithia.world.EmpyreanWorldData.get(level.getServer());
        // The return portal position is stored before its block exists; with no world data it is
        // skipped.
        if (data != null) data.setReturnPortal(islePortal(corner));

        // Cinematic: pull-back view climbing from the wall, players held
        // still and protected while it rises.
        Vec3 isle = Vec3.atCenterOf(corner.offset(ISLE_SIZE / 2, 22, ISLE_SIZE / 2));
        // back points opposite the facing; side is back turned a quarter turn about the vertical.
        // For facing north, back is (0, 0, 1) and side is (-1, 0, 0).
        Vec3 back = Vec3.atLowerCornerOf(facing.getOpposite().getNormal());
        Vec3 side = new Vec3(-back.z, 0, back.x);
        // Keyframes: 6 back and 4 up from the socket; then 10 more back, 10 to the side and 10
        // higher; then 18 back from the start, 6 to the other side and 20 up, looking at layer 22
        // of the island's centre column.
        Vec3 start = Vec3.atCenterOf(socket).add(back.scale(6)).add(0, 4, 0);
        Vec3 middle = start.add(back.scale(10)).add(side.scale(10)).add(0, 10, 0);
        Vec3 end = start.add(back.scale(18)).add(side.scale(-6)).add(0, 20, 0);
        var payload = new com.calravan.faerithia.network.CameraPathPayload(
                java.util.List.of(start, middle, end), true, isle, CUTSCENE_TICKS,
                "faerithia.cutscene.gate_awakens");
        for (net.minecraft.server.level.ServerPlayer player : level.players()) {
            // A squared distance under 4096 means within 64 blocks of the socket.
            if (player.distanceToSqr(Vec3.atCenterOf(socket)) < 64 * 64) {
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
                // Amplifier 255 slowness holds the player still for the cutscene; resistance and
                // slow falling run 20 ticks past it.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                        CUTSCENE_TICKS, 255, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                        CUTSCENE_TICKS + 20, 255, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,
                        CUTSCENE_TICKS + 20, 0, false, false, false));
                player.setDeltaMovement(Vec3.ZERO);
                // Setting hurtMarked has the server send the zeroed velocity to the client,
                // stopping momentum the player already had.
                player.hurtMarked = true;
            }
        }
        // The lighting itself: portal sound and a flash near the wall.
        level.playSound(null, socket, net.minecraft.sounds.SoundEvents.END_PORTAL_SPAWN,
                net.minecraft.sounds.SoundSource.BLOCKS, 2.0f, 0.8f);
        com.calravan.faerithia.network.ScreenEffectPayload.sendNear(level,
                Vec3.atCenterOf(socket), 64, com.calravan.faerithia.network.ScreenEffectPayload.flash(0.6f, 20));
    }

    /**
     * Each call advances every queued Reveal by one tick; finished ones are removed through the
     * iterator, not by modifying the list directly.
     */
    public static void onServerTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        if (REVEALS.isEmpty()) return;
        java.util.Iterator<Reveal> iterator = REVEALS.iterator();
        while (iterator.hasNext()) {
            Reveal reveal = iterator.next();
            // Ticks 0 to 2 map to layer 0, ticks 3 to 5 to layer 1, and so on.
            int y = reveal.tick / TICKS_PER_LAYER;
            // Only the first tick of each 3-tick slot places, and ticks 90 to 99 place nothing
            // because y reaches 30.
            if (reveal.tick % TICKS_PER_LAYER == 0 && y < ISLE_HEIGHT) {
                // Equal low and high layers clip the template to one horizontal slice.
                place(reveal.level, reveal.corner, reveal.facing, y, y);
                double layerY = reveal.corner.getY() + y;
                reveal.level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                        reveal.corner.getX() + 20.5, layerY + 0.5, reveal.corner.getZ() + 20.5,
                        60, ISLE_SIZE / 3.0, 0.3, ISLE_SIZE / 3.0, 0.02);
                // Layers 0, 5, 10, 15, 20 and 25 chime and shake screens within 80 blocks; pitch
                // rises 0.03 per layer, from 0.5 to 1.25.
                if (y % 5 == 0) {
                    reveal.level.playSound(null, reveal.corner.offset(20, y, 20),
                            net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT,
                            net.minecraft.sounds.SoundSource.BLOCKS, 3.0f, 0.5f + y * 0.03f);
                    com.calravan.faerithia.network.ScreenEffectPayload.sendNear(reveal.level,
                            Vec3.atCenterOf(reveal.corner.offset(20, y, 20)), 80,
                            com.calravan.faerithia.network.ScreenEffectPayload.shake(1.2f, 10));
                }
            }
            // The tick is incremented before the finish check, so the finish runs in the call that
            // began at tick 99, twelve ticks after layer 29.
            reveal.tick++;
            // Finish shortly after the last layer is placed.
            if (reveal.tick >= 100) {
                // Place the surface and spire layers again, then strike
                // lightning above the portal and flash.
                place(reveal.level, reveal.corner, reveal.facing, ISLE_SURFACE_Y, 25);
                // Centre of the block above the portal; the lightning strikes 3 above that.
                Vec3 portal = Vec3.atCenterOf(islePortal(reveal.corner).above());
                com.calravan.faerithia.boss.SkyBossEntity
                        .lightning(reveal.level, portal.add(0, 3, 0));
                reveal.level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                        portal.x, portal.y, portal.z, 200, 1.5, 2, 1.5, 0.15);
                reveal.level.playSound(null, islePortal(reveal.corner),
                        net.minecraft.sounds.SoundEvents.END_PORTAL_FRAME_FILL,
                        net.minecraft.sounds.SoundSource.BLOCKS, 3.0f, 0.6f);
                com.calravan.faerithia.network.ScreenEffectPayload.sendNear(reveal.level, portal,
                        80, com.calravan.faerithia.network.ScreenEffectPayload.flash(0.8f, 25));
                // After removal, useWithoutItem no longer treats this corner as busy.
                iterator.remove();
            }
        }
    }

    // ---- Template placement -----------------------------------------------

    private static java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate>
    template(net.minecraft.server.level.ServerLevel level) {
        // The lookup runs on every call; a missing template is logged each time and yields an
        // empty Optional.
        var found = level.getStructureManager().get(com.calravan.faerithia.Faerithia.id("empyrean_isle"));
        if (found.isEmpty()) com.calravan.faerithia.Faerithia.LOGGER
                .error("Missing structure template faerithia:empyrean_isle");
        return found;
    }

    private static net.minecraft.world.level.block.Rotation turnFor(Direction facing) {
        // East and west turn the template 90 degrees clockwise; north and south leave it
        // unrotated.
        return facing.getAxis() == Direction.Axis.X
                ? net.minecraft.world.level.block.Rotation.CLOCKWISE_90
                : net.minecraft.world.level.block.Rotation.NONE;
    }

    /** Place only layers {@code lowLayer..highLayer} of the rotated island.
     *  The rotated zero position is computed for the full box so every
     *  slice lines up. */
    private static boolean place(net.minecraft.server.level.ServerLevel level, BlockPos corner,
                                 Direction facing, int lowLayer, int highLayer) {
        var template = template(level);
        template.ifPresent(tpl -> {
            var turn = turnFor(facing);
            BlockPos zero = net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate
                    .getZeroPositionWithTransform(corner, net.minecraft.world.level.block.Mirror.NONE,
                            turn, ISLE_SIZE, ISLE_SIZE);
            // The box covers the full 41x41 footprint but only layers lowLayer to highLayer, both
            // inclusive, so nothing outside that slice is placed.
            var settings = new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings()
                    .setRotation(turn)
                    .setBoundingBox(new net.minecraft.world.level.levelgen.structure.BoundingBox(
                            corner.getX(), corner.getY() + lowLayer, corner.getZ(),
                            corner.getX() + ISLE_SIZE - 1, corner.getY() + highLayer,
                            corner.getZ() + ISLE_SIZE - 1));
            // Flag 2 sends changes to clients without neighbour block updates.
            tpl.placeInWorld(level, zero, zero, settings, level.random, 2);
        });
        // False means the template was missing and nothing was placed.
        return template.isPresent();
    }

    /** The full instant placement, facing north unless told otherwise. */
    public static boolean placeWhole(net.minecraft.server.level.ServerLevel level, BlockPos corner,
                                     Direction facing) {
        return place(level, corner, facing, 0, ISLE_HEIGHT - 1);
    }

    public static boolean placeWhole(net.minecraft.server.level.ServerLevel level, BlockPos corner) {
        return placeWhole(level, corner, Direction.NORTH);
    }
}
