// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;
    private final Type type;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public Holder<ArmorMaterial> getMaterial() {
        return material;
    }

    public Type getType() {
        return type;
    }

    public int getDefense() {
        return material.value().getDefense(type);
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return material.value().repairIngredient().get().test(repair);
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        ArmorMaterial m = material.value();
        ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.getName());
        EquipmentSlot slot = type.getSlot();
        // A knockback resistance entry is always added here, even at 0, while Minecraft adds one
        // only when the material's value is above 0.
        return new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ARMOR,
                        new AttributeModifier(id, getDefense(), AttributeModifier.Operation.ADD_VALUE), slot),
                new ItemAttributeModifiers.Entry(Attributes.ARMOR_TOUGHNESS,
                        new AttributeModifier(id, m.toughness(), AttributeModifier.Operation.ADD_VALUE), slot),
                new ItemAttributeModifiers.Entry(Attributes.KNOCKBACK_RESISTANCE,
                        new AttributeModifier(id, m.knockbackResistance(), AttributeModifier.Operation.ADD_VALUE), slot)));
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, 16, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, 15, "leggings"),
        BOOTS(EquipmentSlot.FEET, 13, "boots"),
        BODY(EquipmentSlot.BODY, 16, "body");

        private final EquipmentSlot slot;
        private final int durability;
        private final String name;

        Type(EquipmentSlot slot, int durability, String name) {
            this.slot = slot;
            this.durability = durability;
            this.name = name;
        }

        public EquipmentSlot getSlot() {
            return slot;
        }

        public int getDurability(int multiplier) {
            return durability * multiplier;
        }

        public String getName() {
            return name;
        }
    }
}
