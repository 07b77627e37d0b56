// Stand-in for Minecraft's net.minecraft.world.entity.ExperienceOrb: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Drifts to the nearest player within 8 blocks and gives its value on touch, or vanishes after
 * 6000 ticks.
 */
public class ExperienceOrb extends Entity {
    private int value, age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int part = amount >= 2477 ? 2477 : amount >= 1237 ? 1237 : amount >= 617 ? 617 : amount >= 307 ? 307 : amount >= 149 ? 149
                    : amount >= 73 ? 73 : amount >= 37 ? 37 : amount >= 17 ? 17 : amount >= 7 ? 7 : amount >= 3 ? 3 : 1;
            amount -= part;
            // Always a new orb here; the game first tries to merge the amount into a nearby orb.
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, part));
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x, m.y - 0.03, m.z);
        Player nearest = null;
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(8.0), p -> p.isAlive() && !p.isSpectator())) {
            if (nearest == null || distanceToSqr(player) < distanceToSqr(nearest)) nearest = player;
        }
        if (nearest != null) {
            Vec3 to = new Vec3(nearest.getX() - getX(), nearest.getY() + 0.5 - getY(), nearest.getZ() - getZ());
            double closeness = 1.0 - to.length() / 8.0;
            if (closeness > 0) setDeltaMovement(getDeltaMovement().add(to.normalize().scale(closeness * closeness * 0.1)));
        }
        move(MoverType.SELF, getDeltaMovement());
        float friction = onGround() ? 0.6f * 0.98f : 0.98f;
        m = getDeltaMovement();
        setDeltaMovement(m.x * friction, m.y * 0.98, m.z * friction);
        if (level().isClientSide) return;
        if (nearest != null && getBoundingBox().inflate(0.5).intersects(nearest.getBoundingBox())) {
            // No Mending repair or pickup delay here, unlike the game.
            nearest.giveExperiencePoints(value);
            discard();
        } else if (++age >= 6000) {
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("Value", (short) value);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        value = tag.getShort("Value");
    }
}
