// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);

    public int getAge() {
        return age;
    }

    /**
     * This stub only stores the age, while Minecraft's setAge also updates the synced baby flag
     * and calls ageBoundaryReached when the age crosses zero.
     */
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public boolean isBaby() {
        return age < 0;
    }

    @Override
    public float getScale() {
        return isBaby() ? super.getScale() * 0.5f : super.getScale();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide) {
            if (age < 0) age++;
            else if (age > 0) age--;
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        age = tag.getInt("Age");
    }
}
