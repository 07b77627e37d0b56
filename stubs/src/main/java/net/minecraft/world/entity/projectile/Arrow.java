// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Arrow: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /**
     * Applies no potion effects from the pickup item, unlike Minecraft's tipped arrows.
     */
    public Arrow(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack firedFromWeapon) {
        super(EntityType.ARROW, owner, level, pickupItem, firedFromWeapon);
    }
}
