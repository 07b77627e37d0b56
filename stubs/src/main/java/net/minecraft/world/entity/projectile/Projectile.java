// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setOwner(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel level) cachedOwner = level.getEntity(ownerUUID);
        return cachedOwner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(dir);
        setYRot((float) Math.toDegrees(Math.atan2(dir.x, dir.z)));
        setXRot((float) Math.toDegrees(Math.atan2(dir.y, dir.horizontalDistance())));
    }

    protected boolean canHitEntity(Entity target) {
        // The owner can be hit here once the projectile is more than 5 ticks old, while Minecraft
        // decides this by whether the projectile has moved clear of its owner.
        return target.canBeHitByProjectile() && !target.isSpectator() && (target != getOwner() || tickCount > 5);
    }

    protected HitResult findHit(Vec3 from, Vec3 to) {
        Vec3 motion = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(motion.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (level().getBlockState(pos).blocksMotion()) {
                return new BlockHitResult(p, Direction.getNearest(-motion.x, -motion.y, -motion.z), pos, false);
            }
            for (Entity e : level().getEntities(this, getBoundingBox().move(p.subtract(position())).inflate(0.3), this::canHitEntity)) {
                return new EntityHitResult(e, p);
            }
        }
        return null;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
    }
}
