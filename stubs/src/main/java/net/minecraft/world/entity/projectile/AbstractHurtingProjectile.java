// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractHurtingProjectile: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * This stub discards the projectile after 600 ticks; Minecraft's keeps it until it hits something,
 * its owner is removed or its chunk is no longer loaded.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, level);
        moveTo(owner.getX(), owner.getY(), owner.getZ(), owner.getYRot(), owner.getXRot());
        setOwner(owner);
        setDeltaMovement(movement.normalize().scale(accelerationPower));
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount > 600) {
            discard();
            return;
        }
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().isClientSide ? null : findHit(from, to);
        if (hit != null) {
            onHit(hit);
            if (isRemoved()) return;
        }
        setPos(to.x, to.y, to.z);
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.add(m.normalize().scale(accelerationPower)).scale(isInWater() ? 0.8 : 0.95));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        Entity attacker = source.getEntity();
        if (isInvulnerableTo(source) || attacker == null) return false;
        setOwner(attacker);
        setDeltaMovement(attacker.getLookAngle().scale(Math.max(getDeltaMovement().length(), accelerationPower)));
        return true;
    }

    @Override
    public boolean canBeHitByProjectile() {
        return false;
    }
}
