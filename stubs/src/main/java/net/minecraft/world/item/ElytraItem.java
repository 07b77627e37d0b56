// Stand-in for Minecraft's net.minecraft.world.item.ElytraItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }

    public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        return stack.getDamageValue() < stack.getMaxDamage() - 1;
    }
}
