// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractArrow: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's arrows, this one has no critical bonus, piercing or knockback, and a
 * CREATIVE_ONLY arrow is never picked up here, where Minecraft lets a player with infinite
 * materials take it.
 */
public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private ItemStack pickupItem = ItemStack.EMPTY;
    private boolean inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        this.pickupItem = pickupItem.copy();
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (++life >= 1200) discard();
            else if (pickup == Pickup.ALLOWED && !level().isClientSide) {
                for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0), Player::isAlive)) {
                    if (player.getInventory().add(pickupItem.copy())) {
                        discard();
                        return;
                    }
                }
            }
            return;
        }
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().isClientSide ? null : findHit(from, to);
        if (hit != null) {
            onHit(hit);
            if (isRemoved() || inGround) return;
        }
        setPos(to.x, to.y, to.z);
        Vec3 m = getDeltaMovement().scale(isInWater() ? 0.6 : 0.99);
        setDeltaMovement(m.x, m.y - (isNoGravity() ? 0 : 0.05), m.z);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        int damage = (int) Math.ceil(Math.min(getDeltaMovement().length() * baseDamage, Integer.MAX_VALUE));
        Entity owner = getOwner();
        if (result.getEntity().hurt(damageSources().arrow(this, owner == null ? this : owner), damage)) {
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        Vec3 at = result.getLocation();
        setPos(at.x, at.y, at.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
