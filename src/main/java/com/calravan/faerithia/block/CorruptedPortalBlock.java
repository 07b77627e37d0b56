package com.calravan.faerithia.block;

import com.calravan.faerithia.network.CameraPathPayload;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.InfernumGate;
import com.calravan.faerithia.world.ModDimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The corrupted portal.
 *
 * <p>In the Infernum, standing in it for two seconds sends the player back to the
 * Empyrean arrival point. In the Empyrean, once every living, non-spectating player in
 * the dimension stands inside, the whole team watches a descent cutscene and is then
 * sent down to the Infernum together.
 */
public class CorruptedPortalBlock extends Block {

    /** Which horizontal axis the portal plane runs along. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /* A thin slab through the middle of the block, lying along the portal's axis. */
    private static final VoxelShape X_SHAPE = net.minecraft.world.level.block.Block.box(0, 0, 6, 16, 16, 10);
    private static final VoxelShape Z_SHAPE = net.minecraft.world.level.block.Block.box(6, 0, 0, 10, 16, 16);

    public CorruptedPortalBlock(BlockBehaviour.Properties props) {
        super(props);
        // Placed portals run along X unless a state with Z is set.
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(AXIS) == Direction.Axis.Z ? Z_SHAPE : X_SHAPE;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only quarter turns swap the plane's axis. A half turn leaves it on the same axis.
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) {
            return state;
        }
        return state.setValue(AXIS, state.getValue(AXIS) == Direction.Axis.X
                ? Direction.Axis.Z : Direction.Axis.X);
    }

    /** Ticks the descent cutscene runs before the team is sent down. */
    private static final int DEPART_TICKS = 70;

    /** Ticks a player must stand in the portal in the Infernum to be sent back. */
    private static final int RETURN_TICKS = 40;

    /**
     * Both maps are static and keyed by player UUID, so they are shared by every portal block in
     * every dimension. LAST_INSIDE holds the server tick a player was last seen inside; STANDING
     * holds accumulated ticks.
     */
    private static final Map<UUID, Integer> LAST_INSIDE = new HashMap<>();
    private static final Map<UUID, Integer> STANDING = new HashMap<>();
    /**
     * Countdown in ticks; while above zero a descent is running.
     */
    private static int departing;
    private static final List<UUID> DEPARTING_TEAM = new ArrayList<>();

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!(entity instanceof ServerPlayer player) || player.isSpectator() || !player.isAlive()) {
            return;
        }
        int now = player.server.getTickCount();
        // The server tick count is the clock. A player touching several portal blocks is reported
        // more than once in the same tick.
        Integer last = LAST_INSIDE.put(player.getUUID(), now);

        // First contact, a gap of more than 5 ticks, or a clock that went back (a world reopened)
        // counts as a fresh entry and restarts at zero.
        if (last == null || now - last > 5 || now < last) {
            STANDING.put(player.getUUID(), 0);
            return;
        }
        // Repeat reports within one tick add nothing. Short gaps are counted as standing: seen at
        // ticks 100, 101 and 103 gives 3.
        if (now != last) {
            STANDING.merge(player.getUUID(), now - last, Integer::sum);
        }
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();

        // All portal checks pause during the cutscene. depart runs on the tick the countdown
        // reaches zero, DEPART_TICKS ticks after it began.
        if (departing > 0) {
            if (--departing == 0) {
                depart(server);
            }
            return;
        }

        // Checks run only on every fifth tick.
        if (LAST_INSIDE.isEmpty() || server.getTickCount() % 5 != 0) {
            return;
        }
        int now = server.getTickCount();

        // A player still inside refreshes each tick and is never dropped. One who has left is
        // forgotten once more than 12 ticks have passed, or once the clock went back past its tick.
        // STANDING is trimmed to the same players.
        LAST_INSIDE.values().removeIf(t -> now - t > 12 || t > now);
        STANDING.keySet().removeIf(id -> !LAST_INSIDE.containsKey(id));

        ServerLevel infernum = server.getLevel(ModDimensions.INFERNUM_LEVEL);
        ServerLevel empyrean = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        if (infernum == null || empyrean == null) {
            return;
        }

        // Way back: anyone in the Infernum who has stood in the portal long enough returns alone.
        for (ServerPlayer player : new ArrayList<>(infernum.players())) {
            // 40 ticks is two seconds at the standard 20 ticks per second.
            if (STANDING.getOrDefault(player.getUUID(), 0) >= RETURN_TICKS) {
                // Clearing both entries stops a second send-back and makes the next visit start
                // from zero.
                STANDING.remove(player.getUUID());
                LAST_INSIDE.remove(player.getUUID());

                EmpyreanGate.ensureArrival(empyrean);
                player.teleportTo(empyrean,
                        EmpyreanGate.ARRIVAL.x, EmpyreanGate.ARRIVAL.y, EmpyreanGate.ARRIVAL.z,
                        180, 0);
                empyrean.playSound(null, player.blockPosition(),
                        net.minecraft.sounds.SoundEvents.PORTAL_TRAVEL,
                        net.minecraft.sounds.SoundSource.PLAYERS, 0.4f, 1.2f);
            }
        }

        // Way down: only the whole Empyrean team together.
        if (empyrean == null || infernum == null) {
            return;
        }
        // team is every living non-spectator in the Empyrean. inside is the subset seen in a
        // portal within the last 12 ticks.
        List<ServerPlayer> team = new ArrayList<>();
        List<ServerPlayer> inside = new ArrayList<>();
        for (ServerPlayer player : empyrean.players()) {
            if (player.isSpectator() || !player.isAlive()) {
                continue;
            }
            team.add(player);
            if (LAST_INSIDE.containsKey(player.getUUID())) {
                inside.add(player);
            }
        }
        if (inside.isEmpty()) {
            return;
        }

        // Those inside hear on every check how many are missing; with 4 in the team and 3 inside,
        // that is 1. Because checks fall on multiples of 5, the reminder to the others fires on
        // every eighth check.
        if (inside.size() < team.size()) {
            int elsewhere = team.size() - inside.size();
            for (ServerPlayer player : inside) {
                player.displayClientMessage(Component.translatable(
                        "faerithia.corrupted_portal.waiting", elsewhere), true);
            }
            // players not yet inside are reminded every 40 ticks
            if (now % 40 == 0) {
                for (ServerPlayer player : team) {
                    if (!inside.contains(player)) {
                        player.displayClientMessage(Component.translatable(
                                "faerithia.corrupted_portal.called",
                                inside.size(), team.size()), true);
                    }
                }
            }
            return;
        }

        // Everyone is inside: start the descent.
        departing = DEPART_TICKS;
        // Only UUIDs are kept, so depart looks the players up again when the countdown ends.
        DEPARTING_TEAM.clear();

        // The team's average position. Players at x=0 and x=4 give x=2.
        Vec3 centre = Vec3.ZERO;
        for (ServerPlayer player : team) {
            DEPARTING_TEAM.add(player.getUUID());
            centre = centre.add(player.position());
        }
        // team is never empty here, since inside is non-empty and a subset of team.
        centre = centre.scale(1.0 / team.size());

        /*
         * Camera looks at the team from behind: along +Z when they gather near the
         * portal's usual spot, otherwise opposite the first player's view direction.
         */
        Vec3 backward = new Vec3(0, 0, 1);
        // Outside 4 blocks of x=0 or of NEW_PORTAL's z, the camera uses the first player's
        // horizontal view, reversed.
        if (Math.abs(centre.x) > 4 || Math.abs(centre.z - DemonEvent.NEW_PORTAL.getZ()) > 4) {
            backward = team.get(0).getLookAngle().multiply(-1, 0, -1).normalize();
        }
        // The camera glides from 14 blocks back and 5.5 up to 6 back and 3 up over the cutscene,
        // aimed 2.5 above the centre.
        Vec3 from = centre.add(backward.scale(14)).add(0, 5.5, 0);
        Vec3 to = centre.add(backward.scale(6)).add(0, 3, 0);

        CameraPathPayload cutscene = new CameraPathPayload(List.of(from, to), true,
                centre.add(0, 2.5, 0), DEPART_TICKS, "faerithia.cutscene.descent");

        for (ServerPlayer player : team) {
            PacketDistributor.sendToPlayer(player, cutscene);

            // Hold everyone still and unhurt through the cutscene and the arrival.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 255, false, false, false));
            // Slowness runs 80 ticks, covering the 70-tick cutscene. Resistance runs 170 ticks,
            // 100 past departure. Neither shows particles or an icon.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, DEPART_TICKS + 100, 255, false, false, false));
            player.setDeltaMovement(Vec3.ZERO);
            // Marks the zeroed motion to be sent to the client.
            player.hurtMarked = true;
        }
        empyrean.playSound(null, BlockPos.containing(centre),
                net.minecraft.sounds.SoundEvents.PORTAL_TRIGGER,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.5f);
    }

    private static void depart(MinecraftServer server) {
        List<ServerPlayer> team = new ArrayList<>();
        for (UUID id : DEPARTING_TEAM) {
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            // Players who logged out or died during the cutscene are left behind.
            if (player != null && player.isAlive()) {
                team.add(player);
                LAST_INSIDE.remove(id);
                STANDING.remove(id);
            }
        }
        DEPARTING_TEAM.clear();

        // If nobody is left, no one is sent down.
        if (!team.isEmpty()) {
            InfernumGate.arrive(server, team);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An ambient sound about one tick in a hundred; a flame every tick; smoke one tick in
        // three.
        if (random.nextInt(100) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    net.minecraft.sounds.SoundEvents.PORTAL_AMBIENT,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, random.nextFloat() * 0.3f + 0.5f, false);
        }

        level.addParticle(net.minecraft.core.particles.ParticleTypes.FLAME,
                pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
                (random.nextDouble() - 0.5) * 0.04, random.nextDouble() * 0.05, (random.nextDouble() - 0.5) * 0.04);
        if (random.nextInt(3) == 0) {
            level.addParticle(net.minecraft.core.particles.ParticleTypes.SMOKE,
                    pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
                    0, 0.03, 0);
        }
    }
}
