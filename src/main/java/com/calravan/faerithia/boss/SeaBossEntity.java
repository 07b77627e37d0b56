package com.calravan.faerithia.boss;

import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.world.FaerithiaWorldData;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.phys.Vec3;

/**
 * The Leviathan. When placed at its altar in the sunken temple it collapses the temple around the
 * pool and swims in circles below the surface.
 *
 * From the circle it either surfaces near its target for ranged attacks, or telegraphs a line
 * toward the target and then rams along it. Once the collapse is done, players who stay out of the
 * water for a few seconds are hurt and knocked back.
 */
public class SeaBossEntity extends BossEntity {

	/** Radius of the patrol circle over the pool. */
	private static final double SWIM_RADIUS = 6.5;
	private static final int TEMPLE_REACH = 17;
	private static final int TEMPLE_DEPTH = 23;
	/** Last tick of the collapse sequence. */
	private static final int COLLAPSE_DONE = 200;

	private enum Mode { CIRCLE, SURFACE, WINDUP, RAM }

	private Mode mode = Mode.CIRCLE;
	private int modeTicks = 80;
	private double angle;
	private int direction = 1;
	private boolean placed;
	private boolean inTemple;
	/** Ticks of collapse animation done. Negative until the boss enters the temple. */
	private int collapseTick = -1;
	/** Consecutive ticks on dry ground. */
	private int dryTicks;
	private Vec3 surfaceSpot = Vec3.ZERO;
	private Vec3 ramTarget = Vec3.ZERO;
	private final Set<UUID> hitThisRam = new HashSet<>();
	private final Map<UUID, Integer> secondsOnLand = new HashMap<>();
	/** Temple origin and rotation index for the rebuild after removal. */
	@Nullable
	private BlockPos templeOrigin;
	private int templeRotation;

	public SeaBossEntity(EntityType<? extends BossEntity> type, Level level) {
		super(type, level);
		setNoGravity(true);
	}

	@Override
	protected void registerGoals() {
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
	}

	@Override
	protected boolean canAttackNow() {
		// SURFACE starts at 110 ticks, so ranged attacks begin after about 25 ticks of approach.
		// Outside the temple modeTicks is reset to 40 every tick, so attacks are always allowed
		// there.
		return mode == Mode.SURFACE && modeTicks < 85;
	}

	@Override
	protected double attackPace() {
		return 0.55;
	}

	@Override
	public void travel(Vec3 travelVector) {
		// The swim branch steers by setting motion directly.
		move(MoverType.SELF, getDeltaMovement());
	}

	private boolean wet() {
		return isInWater() || level().getFluidState(blockPosition()).is(FluidTags.WATER);
	}

	/** The pool's water surface within the temple. Falls back to the boss position without a home. */
	private Vec3 poolTop() {
		BlockPos home = home();
		return home == null ? position() : new Vec3(home.getX() + 0.5, home.getY() - 1, home.getZ() + 0.5);
	}

	@Override
	public void aiStep() {
		setNoGravity(true);
		super.aiStep();
		if (!(level() instanceof ServerLevel level) || isDecoy() || isDeadOrDying()) {
			return;
		}
		BlockPos home = home();
		// Decide once whether the boss sits at its altar in the temple.
		if (!placed && home != null) {
			// Set even when the check fails, so a boss away from its altar keeps the
			// outside-temple behaviour.
			placed = true;
			inTemple = level.getBlockState(home).is(ModBlocks.LEVIATHAN_ALTAR.get())
					&& level.getFluidState(home.offset(5, -4, 0)).is(FluidTags.WATER);
			if (inTemple) {
				Vec3 top = poolTop();
				// Starts at angle 0 of the patrol circle, 5 blocks under the surface.
				setPos(top.x + SWIM_RADIUS, top.y - 5, top.z);
				level.sendParticles(ParticleTypes.SPLASH, top.x, top.y + 0.5, top.z, 200, 6, 0.3, 6, 0.4);
				playSound(SoundEvents.GENERIC_SPLASH, 3f, 0.5f);
				// Only a fresh boss starts at zero. A loaded save keeps its progress, because
				// placed is not saved and this block runs again after a reload.
				if (collapseTick < 0) {
					collapseTick = 0;
				}
				// Remember the temple so it can be rebuilt later.
				rememberTemple(level, home);
				say("faerithia.boss.leviathan_collapse");
			}
		}
		if (inTemple && home != null) {
			collapse(level, home);
			// Runs once per second, so secondsOnLand counts seconds.
			if (tickCount % 20 == 0) {
				tendPlayers(level, home);
			}
		}
		swim(level);
		// Face the way we're heading.
		Vec3 motion = getDeltaMovement();
		LivingEntity target = getTarget();
		if ((mode == Mode.SURFACE || mode == Mode.WINDUP) && target != null) {
			face(target.position().subtract(position()));
		} else if (motion.horizontalDistanceSqr() > 1.0E-4) {
			face(motion);
		}
	}

	private void face(Vec3 toward) {
		// Converts the math angle to entity yaw, where 0 faces +Z. Heading (0, 0, 1) gives atan2 =
		// 90°, so yaw 0.
		float yaw = (float) (Mth.atan2(toward.z, toward.x) * (180 / Math.PI)) - 90f;
		setYRot(yaw);
		yBodyRot = yaw;
		yHeadRot = yaw;
	}

	/** Finds the temple piece covering [pos] and remembers its origin and rotation. */
	private void rememberTemple(ServerLevel level, BlockPos pos) {
		var structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
				.get(ModStructures.SUNKEN_TEMPLE.key());
		if (structure == null) {
			return;
		}
		var start = level.structureManager().getStructureWithPieceAt(pos, structure);
		if (!start.isValid()) {
			return;
		}
		for (var piece : start.getPieces()) {
			// Takes the first pool piece that contains the altar. If none does, templeOrigin stays
			// null and no rebuild is scheduled.
			if (piece instanceof PoolElementStructurePiece poolPiece && piece.getBoundingBox().isInside(pos)) {
				templeOrigin = poolPiece.getPosition();
				templeRotation = poolPiece.getRotation().ordinal();
				return;
			}
		}
	}

	/** Remembered temple origin, or null. */
	@Nullable
	public BlockPos templeOrigin() {
		return templeOrigin;
	}

	public int templeRotation() {
		return templeRotation;
	}

	/** Schedules the temple rebuild when the boss is killed or discarded after the collapse began. */
	@Override
	public void remove(RemovalReason reason) {
		if ((reason == RemovalReason.KILLED || reason == RemovalReason.DISCARDED)
				&& templeOrigin != null && collapseTick > 0 && level() instanceof ServerLevel level) {
			int delay = FaerithiaConfig.TEMPLE_REBUILD_SECONDS.get();
			// A delay of zero or less turns the rebuild off. The long multiply keeps game time
			// arithmetic out of int range.
			if (delay > 0) {
				FaerithiaWorldData.get(level).scheduleTempleRestore(templeOrigin, templeRotation,
						level.getGameTime() + delay * 20L);
				for (ServerPlayer player : level.players()) {
					if (player.distanceToSqr(Vec3.atCenterOf(templeOrigin)) < 96 * 96) {
						player.sendSystemMessage(Component.translatable("faerithia.boss.temple_rebuilds", delay)
								.withStyle(ChatFormatting.AQUA));
					}
				}
			}
		}
		super.remove(reason);
	}

	/**
	 * Breaks the temple outward in rings over time. Broken blocks at or below the water line become
	 * water, the rest air.
	 */
	private void collapse(ServerLevel level, BlockPos home) {
		// The counter advances before the work, so ticks 0 through 200 each run once and it then
		// rests at 201. tendPlayers and remove rely on it being past COLLAPSE_DONE or above zero.
		if (collapseTick < 0 || collapseTick > COLLAPSE_DONE) {
			return;
		}
		int now = collapseTick++;
		int waterLine = home.getY() - 2;
		var pos = new BlockPos.MutableBlockPos();
		int broken = 0;
		for (int dx = -TEMPLE_REACH; dx <= TEMPLE_REACH; dx++) {
			for (int dz = -TEMPLE_REACH; dz <= TEMPLE_REACH; dz++) {
				// The 3x3 column around the altar is never broken.
				if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1) {
					continue;
				}
				double d = Math.sqrt((double) dx * dx + (double) dz * dz);
				boolean pool = d < 9;
				// Each column breaks in two passes. Pool columns (d < 9) lose their upper part at
				// tick 20; outer ones at 30 + (d - 9) * 9, so d = 12 breaks at tick 57. The lower
				// part breaks at 45 + d * 6, so d = 12 breaks at tick 117. The far corner (d ≈
				// 24.04) breaks at ticks 165 and 189, so every column finishes within
				// COLLAPSE_DONE.
				int whenAbove = pool ? 20 : 30 + (int) ((d - 9) * 9);
				int whenBelow = 45 + (int) (d * 6);
				if (whenAbove != now && whenBelow != now) {
					continue;
				}
				// Pool columns split at the water line and outer columns three blocks lower. The
				// upper pass runs from split to waterLine + 12, the lower pass from waterLine -
				// TEMPLE_DEPTH to split - 1. If both times fall on the same tick, the whole column
				// breaks at once.
				int split = pool ? waterLine : waterLine - 3;
				int from = whenBelow == now ? waterLine - TEMPLE_DEPTH : split;
				int to = whenAbove == now ? waterLine + 12 : split - 1;
				for (int y = from; y <= to; y++) {
					pos.set(home.getX() + dx, y, home.getZ() + dz);
					BlockState state = level.getBlockState(pos);
					if (state.isAir() || state.is(Blocks.WATER) || !isTempleBlock(state)) {
						continue;
					}
					level.removeBlockEntity(pos);
					// Broken blocks at or below the water line become water, so the pool floods
					// outward.
					level.setBlock(pos, y <= waterLine ? Blocks.WATER.defaultBlockState()
							: Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
					broken++;
				}
				// Occasional tumbling debris.
				if (level.random.nextInt(3) == 0) {
					level.sendParticles(ParticleTypes.SPLASH, home.getX() + dx + 0.5, waterLine + 1.2,
							home.getZ() + dz + 0.5, 10, 0.4, 0.3, 0.4, 0.2);
					level.sendParticles(ParticleTypes.POOF, home.getX() + dx + 0.5, waterLine + 1.5,
							home.getZ() + dz + 0.5, 2, 0.3, 0.5, 0.3, 0.02);
				}
			}
		}
		// Sound and shake come at most every fourth tick, and only when something broke.
		if (broken > 0 && now % 4 == 0) {
			level.playSound(null, home, SoundEvents.DEEPSLATE_BREAK, SoundSource.HOSTILE,
					3f, 0.5f + level.random.nextFloat() * 0.3f);
			effectNear(ScreenEffectPayload.shake(1.2f, 6));
		}
	}

	/** Blocks the collapse may break: temple materials, chests and glow coral. */
	private static boolean isTempleBlock(BlockState state) {
		return state.is(Blocks.PRISMARINE) || state.is(Blocks.PRISMARINE_BRICKS)
				|| state.is(Blocks.DARK_PRISMARINE) || state.is(Blocks.SEA_LANTERN)
				|| state.is(Blocks.CHEST) || state.is(ModBlocks.GLOW_CORAL_BLOCK.get());
	}

	/**
	 * Keeps players swimming with water breathing and dolphin's grace. Once the collapse is done, a
	 * player out of the water for three seconds is hurt and knocked back.
	 */
	private void tendPlayers(ServerLevel level, BlockPos home) {
		Vec3 top = poolTop();
		for (ServerPlayer player : playersInArena()) {
			// Lasts 100 ticks and is renewed every 20, so it never runs out while a player is in
			// the arena.
			player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 100, 0, true, false, true));
			player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 100, 0, true, false, true));
			if (collapseTick <= COLLAPSE_DONE) {
				continue;
			}
			UUID id = player.getUUID();
			// A player riding something counts as on land even when in water.
			boolean inWater = player.isInWater() && !player.isPassenger();
			if (inWater) {
				secondsOnLand.remove(id);
				continue;
			}
			// The count keeps rising while the player stays dry. The warning shows at two seconds,
			// and from three on every second hurts and pushes.
			int seconds = secondsOnLand.merge(id, 1, Integer::sum);
			if (seconds < 3) {
				if (seconds == 2) {
					player.displayClientMessage(Component.translatable("faerithia.boss.leviathan_no_land"), true);
				}
				continue;
			}
			player.stopRiding();
			Vec3 fromMiddle = player.position().subtract(top).multiply(1, 0, 1);
			// Within 5 blocks of the pool centre (25 = 5²) the push is outward, with a fixed +X
			// push when the player stands on the centre. Farther out the push is back toward the
			// middle.
			Vec3 push = fromMiddle.lengthSqr() < 25
					? (fromMiddle.lengthSqr() < 0.01 ? new Vec3(1, 0, 0) : fromMiddle.normalize())
					: fromMiddle.normalize().scale(-1);
			player.hurt(damageFrom(player.position()), power(0.35));
			player.push(push.x * 1.3, 0.75, push.z * 1.3);
			// Marks the new velocity so it is sent to the client.
			player.hurtMarked = true;
			for (int h = 0; h < 5; h++) {
				level.sendParticles(ParticleTypes.SPLASH, player.getX(), player.getY() + h, player.getZ(),
						20, 0.5, 0.3, 0.5, 0.2);
			}
			level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_SPLASH, SoundSource.HOSTILE, 2f, 0.8f);
		}
	}

	private void swim(ServerLevel level) {
		Vec3 top = poolTop();
		LivingEntity target = getTarget();
		boolean wet = wet();
		dryTicks = wet ? 0 : dryTicks + 1;
		modeTicks--;

		if (!inTemple) {
			// Outside the temple it only slows down, and sinks when out of water.
			setDeltaMovement(getDeltaMovement().multiply(0.6, 1, 0.6).add(0, wet ? 0 : -0.08, 0));
			mode = Mode.SURFACE;
			modeTicks = 40;
			return;
		}

		// Stranded too long or too far from the pool: put it back into the water.
		double fromMiddle = Math.sqrt((getX() - top.x) * (getX() - top.x) + (getZ() - top.z) * (getZ() - top.z));
		// Four seconds dry (80 ticks), or more than 34 blocks from the pool centre.
		if (dryTicks > 80 || fromMiddle > 34) {
			setPos(top.x + SWIM_RADIUS, top.y - 4, top.z);
			setDeltaMovement(Vec3.ZERO);
			level.sendParticles(ParticleTypes.SPLASH, getX(), top.y + 0.5, getZ(), 120, 2, 0.3, 2, 0.4);
			playSound(SoundEvents.GENERIC_SPLASH, 3f, 0.6f);
			backToCircling(top);
			dryTicks = 0;
			return;
		}

		if (!wet) {
			// Fall when out of water.
			Vec3 motion = getDeltaMovement();
			setDeltaMovement(motion.x, motion.y - 0.08, motion.z);
		}

		// Later phases swim faster.
		double speedUp = 1 + (phase() - 1) * 0.15;

		switch (mode) {
			case CIRCLE -> {
				// At 0.075 rad per tick a lap takes about 84 ticks in phase 1.
				angle += 0.075 * direction * speedUp;
				// Bobs between 2.1 and 3.9 blocks below the surface.
				double depth = 3 + Math.sin(tickCount * 0.07) * 0.9;
				steer(new Vec3(top.x + Math.cos(angle) * SWIM_RADIUS, top.y - depth,
						top.z + Math.sin(angle) * SWIM_RADIUS), 0.6 * speedUp, 0.30);
				if (tickCount % 6 == 0) {
					level.sendParticles(ParticleTypes.BUBBLE, getX(), getY() + 1, getZ(), 6,
							1.2, 0.5, 1.2, 0.02);
				}
				// Hurt players that swim close to it.
				if (tickCount % 20 == 0) {
					for (ServerPlayer player : playersInArena()) {
						if (player.distanceToSqr(position().add(0, 1, 0)) < 3.4 * 3.4) {
							player.hurt(damageFrom(position()), power(0.4));
							triggerAnim("action", "attack");
						}
					}
				}
				if (modeTicks > 0 || target == null || !target.isAlive()) {
					return;
				}
				Vec3 toTarget = target.position().subtract(top).multiply(1, 0, 1);
				double distance = toTarget.length();
				Vec3 side = distance < 0.1 ? new Vec3(1, 0, 0) : toTarget.scale(1.0 / distance);
				// Rams three times in five, otherwise surfaces.
				if (random.nextInt(5) < 3) {
					// Wind up a ram.
					mode = Mode.WINDUP;
					modeTicks = 26;
					triggerAnim("action", "slam");
					playSound(SoundEvents.ELDER_GUARDIAN_HURT, 3f, 0.5f);
				} else {
					// The spot lies on the line from the pool centre toward the target, 4 to 14
					// blocks out. A target 12 away gives 6; a target 25 away gives 14.
					surfaceSpot = top.add(side.scale(Mth.clamp(distance - 6, 4, 14))).add(0, -1.3, 0);
					mode = Mode.SURFACE;
					modeTicks = 110;
					playSound(SoundEvents.DOLPHIN_SPLASH, 3f, 0.5f);
				}
			}
			case SURFACE -> {
				steer(surfaceSpot, 0.5, 0.3);
				if (modeTicks % 8 == 0) {
					level.sendParticles(ParticleTypes.SPLASH, getX(), top.y + 0.3, getZ(), 12, 1.4, 0.1, 1.4, 0.2);
				}
				if (modeTicks <= 0) {
					backToCircling(top);
				}
			}
			case WINDUP -> {
				setDeltaMovement(getDeltaMovement().scale(0.7));
				if (target == null || !target.isAlive()) {
					backToCircling(top);
					return;
				}
				// Draw the telegraph line toward the target.
				Vec3 from = position().add(0, 1, 0);
				// The aim height is capped 0.6 below the surface so the ram stays underwater.
				Vec3 aim = new Vec3(target.getX(), Math.min(target.getY() + 0.3, top.y - 0.6), target.getZ());
				Vec3 line = aim.subtract(from);
				Vec3 step = line.normalize();
				if (modeTicks % 4 == 0) {
					// Redrawn every fourth tick, reaching 6 blocks past the target.
					for (double d = 1; d < line.length() + 6; d++) {
						Vec3 p = from.add(step.scale(d));
						level.sendParticles(ModParticles.TELEGRAPH.get(), p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
					}
				}
				if (modeTicks > 0) {
					return;
				}
				// Ram past the target.
				ramTarget = aim.add(step.scale(7)).add(0, -1, 0);
				// Each player is hit at most once per ram.
				hitThisRam.clear();
				mode = Mode.RAM;
				modeTicks = 50;
				playSound(SoundEvents.TRIDENT_RIPTIDE_3.value(), 3f, 0.6f);
			}
			case RAM -> {
				steer(ramTarget, 0.95 * speedUp, 0.6);
				level.sendParticles(ParticleTypes.BUBBLE, getX(), getY() + 1, getZ(), 10, 1, 0.6, 1, 0.05);
				Vec3 motion = getDeltaMovement();
				for (ServerPlayer player : playersInArena()) {
					if (hitThisRam.contains(player.getUUID()) || player.distanceToSqr(position().add(0, 1, 0)) >= 3 * 3) {
						continue;
					}
					hitThisRam.add(player.getUUID());
					player.hurt(damageFrom(position()), power(0.8));
					Vec3 push = motion.multiply(1, 0, 1);
					if (push.lengthSqr() > 1.0E-4) {
						push = push.normalize();
						player.push(push.x * 1.0, 0.3, push.z * 1.0);
						player.hurtMarked = true;
					}
				}
				// End the ram on timeout, on arrival or when too far from the pool.
				if (modeTicks <= 0 || position().distanceToSqr(ramTarget) < 4 || fromMiddle > TEMPLE_REACH + 7) {
					backToCircling(top);
				}
			}
			default -> {
			}
		}
	}

	private void backToCircling(Vec3 top) {
		mode = Mode.CIRCLE;
		modeTicks = 60 + random.nextInt(50);
		direction = random.nextBoolean() ? 1 : -1;
		// Resumes the circle from the current angle so the boss does not jump across the pool.
		angle = Math.atan2(getZ() - top.z, getX() - top.x);
	}

	/** Proportional seeking toward a target point, capped at a speed. */
	private void steer(Vec3 point, double maxSpeed, double turn) {
		Vec3 want = point.subtract(position());
		double length = want.length();
		if (length > maxSpeed) {
			want = want.scale(maxSpeed / length);
		}
		// Closes a fraction of the gap each tick; at 0.3, 30 percent of the difference between
		// current and wanted motion.
		setDeltaMovement(getDeltaMovement().lerp(want, turn));
	}

	@Override
	public void die(DamageSource source) {
		// Move the body just above its home block.
		BlockPos home = home();
		if (inTemple && home != null && level() instanceof ServerLevel && !isDecoy()) {
			setPos(home.getX() + 0.5, home.getY() + 1, home.getZ() + 0.5);
			setDeltaMovement(Vec3.ZERO);
		}
		super.die(source);
	}

	/** Collapse progress. */
	public int collapseTick() {
		return collapseTick;
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		// CollapseTick is always written. On load, missing tags leave the defaults.
		tag.putInt("CollapseTick", collapseTick);
		if (templeOrigin != null) {
			tag.putLong("TempleOrigin", templeOrigin.asLong());
			tag.putInt("TempleRotation", templeRotation);
		}
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		if (tag.contains("CollapseTick")) {
			collapseTick = tag.getInt("CollapseTick");
		}
		if (tag.contains("TempleOrigin")) {
			templeOrigin = BlockPos.of(tag.getLong("TempleOrigin"));
			templeRotation = tag.getInt("TempleRotation");
		}
	}

}
