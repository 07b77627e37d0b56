// Stand-in for Minecraft's net.minecraft.world.entity.projectile.SmallFireball: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityType.SMALL_FIREBALL, owner, movement, level);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // Fire and damage are applied on either side here, while Minecraft applies them only on
        // the server.
        Entity target = result.getEntity();
        int before = target.getRemainingFireTicks();
        target.igniteForSeconds(5.0f);
        if (!target.hurt(damageSources().fireball(this, getOwner()), 5.0f)) target.setRemainingFireTicks(before);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (getOwner() instanceof Mob && !level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return;
        BlockPos pos = result.getBlockPos().relative(result.getDirection());
        if (level().getBlockState(pos).isAir()) level().setBlockAndUpdate(pos, BaseFireBlock.getState(level(), pos));
    }
}
