// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

/**
 * Burns and hurts nearby entities once, then vanishes; unlike the game, it lights no blocks and
 * calls no thunderHit.
 */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount == 1 && !visualOnly) {
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) {
                e.igniteForSeconds(8.0f);
                e.hurt(damageSources().lightningBolt(), 5.0f);
            }
        }
        if (tickCount >= 3) discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
