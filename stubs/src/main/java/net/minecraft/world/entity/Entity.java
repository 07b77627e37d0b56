// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    public int tickCount;
    public boolean hurtMarked, hasImpulse, noPhysics, horizontalCollision, verticalCollision;
    public float fallDistance;
    protected boolean onGround, wasTouchingWater;
    private boolean noGravity, invisible, invulnerable, glowing, customNameVisible;
    private int remainingFireTicks, ticksFrozen, portalCooldown;
    private Portal portal;
    private BlockPos portalPos;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // ---- position, rotation, size ----

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getRandomX(double scale) {
        return getX() + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public double getRandomY() {
        return getY() + getBbHeight() * random.nextDouble();
    }

    public double getRandomZ(double scale) {
        return getZ() + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(getX(), getY() - 0.2, getZ());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        resetFallDistance();
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Clamps pitch to -90..90 on every set, whereas vanilla's setXRot stores the value unclamped
     * and leaves clamping to callers such as turn.
     */
    public void setXRot(float xRot) {
        this.xRot = Math.max(-90.0f, Math.min(90.0f, xRot));
    }

    /**
     * Returns the current yaw whatever the partial tick; vanilla blends from the previous yaw when
     * the partial tick is below one.
     */
    public float getViewYRot(float partialTick) {
        return yRot;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        // Samples the ray every 0.1 blocks and treats any motion-blocking block as a full cube,
        // unlike vanilla's exact clip against block shapes, so thin gaps and partial blocks are
        // judged differently.
        Vec3 from = getEyePosition(), dir = getLookAngle();
        for (double d = 0; d <= distance; d += 0.1) {
            Vec3 p = from.add(dir.scale(d));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (level.getBlockState(pos).blocksMotion() || hitFluids && !level.getFluidState(pos).isEmpty()) {
                return new BlockHitResult(p, Direction.getNearest(-dir.x, -dir.y, -dir.z), pos, false);
            }
        }
        Vec3 end = from.add(dir.scale(distance));
        return BlockHitResult.miss(end, Direction.getNearest(dir.x, dir.y, dir.z), BlockPos.containing(end.x, end.y, end.z));
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getScale() {
        return 1.0f;
    }

    public float getBbWidth() {
        return type.getWidth() * getScale();
    }

    public float getBbHeight() {
        return type.getHeight() * getScale();
    }

    public double getEyeY() {
        return getY() + getBbHeight() * 0.85;
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
        hasImpulse = true;
    }

    public void push(Entity other) {
        double dx = other.getX() - getX(), dz = other.getZ() - getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d);
            double f = Math.min(1.0, 1.0 / d) * 0.05 / d;
            if (!isVehicle() && isPushable()) push(-dx * f, 0, -dz * f);
            if (!other.isVehicle() && other.isPushable()) other.push(dx * f, 0, dz * f);
        }
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public void move(MoverType moverType, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = verticalCollision = false;
            return;
        }
        // Resolves Y, then X, then Z against full cubes of motion-blocking blocks; vanilla uses
        // real collision shapes, orders X and Z by the larger move and can step up ledges.
        AABB box = getBoundingBox();
        double dy = collide(box, 1, delta.y);
        box = box.move(0, dy, 0);
        double dx = collide(box, 0, delta.x);
        box = box.move(dx, 0, 0);
        double dz = collide(box, 2, delta.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        horizontalCollision = dx != delta.x || dz != delta.z;
        verticalCollision = dy != delta.y;
        onGround = verticalCollision && delta.y < 0;
        BlockPos on = getOnPos();
        checkFallDamage(dy, onGround, level.getBlockState(on), on);
        Vec3 m = deltaMovement;
        deltaMovement = new Vec3(dx != delta.x ? 0 : m.x, dy != delta.y ? 0 : m.y, dz != delta.z ? 0 : m.z);
        checkInsideBlocks();
    }

    // Every block the box overlaps is told the entity is inside it.
    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().inflate(-1.0E-7);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (isRemoved()) return;
            level.getBlockState(pos).entityInside(level, pos.immutable(), this);
        }
    }

    private double collide(AABB box, int axis, double d) {
        if (d == 0) return 0;
        AABB swept = box.move(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        int x0 = (int) Math.floor(Math.min(box.minX, swept.minX)), x1 = (int) Math.floor(Math.max(box.maxX, swept.maxX) - 1e-7);
        int y0 = (int) Math.floor(Math.min(box.minY, swept.minY)), y1 = (int) Math.floor(Math.max(box.maxY, swept.maxY) - 1e-7);
        int z0 = (int) Math.floor(Math.min(box.minZ, swept.minZ)), z1 = (int) Math.floor(Math.max(box.maxZ, swept.maxZ) - 1e-7);
        double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    int[] b = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) {
                        if (a != axis && (max[a] <= b[a] + 1e-7 || min[a] >= b[a] + 1 - 1e-7)) overlaps = false;
                    }
                    if (!overlaps || !level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) continue;
                    if (d > 0 && max[axis] <= b[axis] + 1e-7) d = Math.min(d, b[axis] - max[axis]);
                    else if (d < 0 && min[axis] >= b[axis] + 1 - 1e-7) d = Math.max(d, b[axis] + 1 - min[axis]);
                }
            }
        }
        return d;
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0) state.getBlock().fallOn(level, state, pos, this, fallDistance);
            resetFallDistance();
        } else if (y < 0) {
            fallDistance -= (float) y;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    protected void updateInWaterState() {
        // Counts the entity as in water if any touched block holds water, whatever the fluid
        // height, and applies no current; vanilla checks the fluid surface and pushes along flows.
        AABB box = getBoundingBox();
        wasTouchingWater = false;
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    if (level.getFluidState(new BlockPos(x, y, z)).is(FluidTags.WATER)) wasTouchingWater = true;
                }
            }
        }
        if (wasTouchingWater) {
            resetFallDistance();
            clearFire();
        }
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xOld = xo = getX();
        yOld = yo = getY();
        zOld = zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
        handlePortal();
        // Puts a rider at three quarters of the vehicle's height and ticks riders below from this
        // baseTick; vanilla uses passenger attachment points and ticks riders through rideTick.
        if (vehicle != null) setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight() * 0.75, vehicle.getZ());
        updateInWaterState();
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0f);
                remainingFireTicks--;
            }
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
        for (Entity passenger : List.copyOf(passengers)) {
            if (!passenger.isRemoved()) passenger.tick();
        }
    }

    protected void onBelowWorld() {
        discard();
    }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    protected void markHurt() {
        hurtMarked = true;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Checks only removal and the invulnerable flag; vanilla also makes fire-immune entities
        // immune to fire damage and honours creative attackers and the fall-damage-immune tag.
        return isRemoved() || invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        stopRiding();
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean canUsePortal(boolean allowPassengers) {
        return !isPassenger() && (allowPassengers || !isVehicle()) && isAlive();
    }

    public void setPortalCooldown(int ticks) {
        portalCooldown = ticks;
    }

    // Remembers the portal touched this tick; the next tick's handlePortal takes the entity through.
    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (portalCooldown > 0) {
            portalCooldown = Math.max(portalCooldown, 10);
            return;
        }
        this.portal = portal;
        portalPos = pos.immutable();
    }

    private void handlePortal() {
        Portal used = portal;
        portal = null;
        if (used == null || !(level instanceof ServerLevel server) || !canUsePortal(false)) return;
        portalCooldown = 10;
        DimensionTransition transition = used.getPortalDestination(server, this, portalPos);
        // Only a ServerPlayer is moved, on the tick after touching the portal; vanilla moves other
        // entities too and first waits out the portal's transition time.
        if (transition != null && this instanceof ServerPlayer player) player.changeDimension(transition);
    }

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    public boolean canBeHitByProjectile() {
        return false;
    }

    // ---- fire and freezing ----

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, Math.round(seconds * 20));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    // ---- flags, names, tags ----

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    public Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Always plays, since no silent flag is kept; vanilla stays quiet for silent entities.
        if (sound != null) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0f);
    }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        if (this instanceof LivingEntity living && living.capturedDrops != null) living.capturedDrops.add(item);
        else level.addFreshEntity(item);
        return item;
    }

    public ItemEntity spawnAtLocation(ItemLike item) {
        return spawnAtLocation(new ItemStack(item));
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        // Accepts any vehicle but itself, whereas vanilla also refuses a full vehicle or a riding
        // loop.
        if (vehicle == this || !canRide(vehicle)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    protected boolean canRide(Entity vehicle) {
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public List<Entity> getPassengers() {
        // Returns the live list, which callers can change; vanilla hands out an immutable list.
        return passengers;
    }

    public LivingEntity getControllingPassenger() {
        return null;
    }

    // ---- saving ----

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Stores position, motion and rotation under separate X, Y, Z, MotionX to MotionZ, Yaw and
        // Pitch keys, not vanilla's Pos, Motion and Rotation lists, so vanilla-shaped data does
        // not load here.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        // Only the plain text is stored and load rebuilds it as a literal, so styling is lost;
        // vanilla saves the full serialized component.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.valueOf(t));
            tag.put("Tags", list);
        }
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag attachments = serializeAttachments(level.registryAccess());
        if (attachments != null) tag.put("neoforge:attachments", attachments);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        noGravity = tag.getBoolean("NoGravity");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) customName = Component.literal(tag.getString("CustomName"));
        tags.clear();
        ListTag list = tag.getList("Tags", 8);
        for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        if (tag.contains("neoforge:attachments")) deserializeAttachments(level.registryAccess(), tag.getCompound("neoforge:attachments"));
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
