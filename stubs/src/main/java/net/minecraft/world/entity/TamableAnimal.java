// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Tameness here is only a stored owner id and sitting state is never saved, whereas Minecraft
 * keeps a separate synced tame flag and also writes and reads a Sitting tag.
 */
public abstract class TamableAnimal extends Animal {
    private UUID ownerUUID;
    private boolean orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void tame(Player player) {
        ownerUUID = player.getUUID();
        if (player instanceof ServerPlayer sp) CriteriaTriggers.TAME_ANIMAL.trigger(sp, this);
    }

    public boolean isTame() {
        return ownerUUID != null;
    }

    public LivingEntity getOwner() {
        return ownerUUID != null && level().getEntity(ownerUUID) instanceof LivingEntity owner ? owner : null;
    }

    public boolean isOrderedToSit() {
        return orderedToSit;
    }

    public void setOrderedToSit(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    public boolean isInSittingPose() {
        return inSittingPose;
    }

    public void setInSittingPose(boolean inSittingPose) {
        this.inSittingPose = inSittingPose;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.getUUID());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }
}
