// Stand-in for Minecraft's net.minecraft.world.entity.projectile.LargeFireball: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends AbstractHurtingProjectile {
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        super(EntityType.FIREBALL, owner, movement, level);
        this.explosionPower = explosionPower;
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) {
            // Reads the mobGriefing rule directly, unlike NeoForge's LargeFireball, which asks the
            // mob-griefing event about the owner.
            boolean griefing = level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
            level().explode(this, getX(), getY(), getZ(), explosionPower, griefing, Level.ExplosionInteraction.MOB);
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity owner = getOwner();
        result.getEntity().hurt(damageSources().fireball(this, owner), 6.0f);
    }
}
