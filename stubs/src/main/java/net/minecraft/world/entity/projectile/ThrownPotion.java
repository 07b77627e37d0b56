// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrownPotion: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownPotion extends Projectile {
    private ItemStack item = ItemStack.EMPTY;

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity owner) {
        this(EntityType.POTION, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
    }

    public void setItem(ItemStack stack) {
        item = stack.copy();
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().isClientSide ? null : findHit(from, to);
        if (hit != null) {
            onHit(hit);
            return;
        }
        setPos(to.x, to.y, to.z);
        Vec3 m = getDeltaMovement().scale(isInWater() ? 0.8 : 0.99);
        setDeltaMovement(m.x, m.y - 0.05, m.z);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        PotionContents contents = item.get(DataComponents.POTION_CONTENTS);
        if (contents != null) {
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0, 2.0, 4.0), LivingEntity::isAlive)) {
                double d = distanceToSqr(living);
                if (d >= 16.0) continue;
                double scale = 1.0 - Math.sqrt(d) / 4.0;
                for (MobEffectInstance effect : contents.getAllEffects()) {
                    int duration = (int) (scale * effect.getDuration() + 0.5);
                    // Instant effects are added here as ordinary effects with a scaled duration,
                    // while Minecraft applies them at once with their strength scaled by distance.
                    // This stub also does not give the entity hit directly full strength.
                    if (effect.getEffect().value().isInstantenous() || duration > 20) {
                        living.addEffect(new MobEffectInstance(effect.getEffect(), duration, effect.getAmplifier()), getOwner());
                    }
                }
            }
        }
        discard();
    }
}
