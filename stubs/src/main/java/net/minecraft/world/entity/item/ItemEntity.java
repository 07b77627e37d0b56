// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0f);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        item = stack;
    }

    /**
     * Defines no synced data, unlike Minecraft, which syncs the item stack to clients through
     * entity data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    public void setUnlimitedLifetime() {
        age = Short.MIN_VALUE;
    }

    public void setTarget(UUID target) {
        this.target = target;
    }

    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0) pickupDelay--;
        Vec3 m = getDeltaMovement();
        if (!isNoGravity()) setDeltaMovement(m.x, isInWater() ? Math.min(m.y + 0.01, 0.06) : m.y - 0.04, m.z);
        move(MoverType.SELF, getDeltaMovement());
        float friction = onGround() ? 0.6f * 0.98f : 0.98f;
        m = getDeltaMovement();
        setDeltaMovement(m.x * friction, m.y * 0.98, m.z * friction);
        if (level().isClientSide) return;
        if (age != Short.MIN_VALUE && ++age >= 6000) {
            discard();
            return;
        }
        if (pickupDelay == 0) {
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), p -> p.isAlive() && !p.isSpectator())) {
                if (target != null && !target.equals(player.getUUID())) continue;
                player.getInventory().add(item);
                if (item.isEmpty()) {
                    discard();
                    return;
                }
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Saves no Item tag, unlike Minecraft, which stores the stack, so after a reload the field
        // stays empty and the entity is discarded on its first tick.
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (target != null) tag.putUUID("Owner", target);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        target = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }
}
