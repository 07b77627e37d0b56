// Stand-in for Minecraft's net.minecraft.world.item.DiggerItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class DiggerItem extends TieredItem {
    public DiggerItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, float damage, float speed) {
        return handAttributes(tier, damage, speed);
    }

    /**
     * Wears the stack here, unlike Minecraft, which only returns true here and wears it in
     * postHurtEnemy.
     */
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.hurtAndBreak(2, attacker, EquipmentSlot.MAINHAND);
        return true;
    }
}
