// Stand-in for Minecraft's net.minecraft.world.item.TieredItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(withUses(tier, properties));
        this.tier = tier;
    }

    /**
     * Keeps any durability already set on the properties, while Minecraft's TieredItem always
     * replaces it with the tier's uses.
     */
    private static Properties withUses(Tier tier, Properties properties) {
        if (properties.maxDamage == 0) properties.maxDamage = tier.getUses();
        return properties;
    }

    public Tier getTier() {
        return tier;
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return tier.getRepairIngredient().test(repair) || super.isValidRepairItem(toRepair, repair);
    }

    static ItemAttributeModifiers handAttributes(Tier tier, float damage, float speed) {
        return new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                        ResourceLocation.withDefaultNamespace("base_attack_damage"), damage + tier.getAttackDamageBonus(),
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND),
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_SPEED, new AttributeModifier(
                        ResourceLocation.withDefaultNamespace("base_attack_speed"), speed,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)));
    }
}
