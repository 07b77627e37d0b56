// Stand-in for Minecraft's net.minecraft.world.item.Item: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    final Map<DataComponentType<?>, Object> components;
    final int maxStackSize;
    final int maxDamage;
    /**
     * Food and attribute modifiers live on the item here rather than as stack components as in
     * Minecraft, so changing a stack's components does not change them.
     */
    final FoodProperties food;
    final ItemAttributeModifiers attributes;
    private String descriptionId;

    public Item(Properties properties) {
        components = properties.components;
        maxDamage = properties.maxDamage;
        maxStackSize = maxDamage > 0 ? 1 : properties.maxStackSize;
        food = properties.food;
        attributes = properties.attributes;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public String getDescriptionId() {
        return getOrCreateDescriptionId();
    }

    protected final String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public Component getName(ItemStack stack) {
        return getDescription();
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        return attributes;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Food the player cannot eat yet passes here, while Minecraft fails the use.
        if (food != null && player.canEat(food.canAlwaysEat())) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        return food != null ? entity.eat(level, stack, food) : stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return food != null ? food.eatDurationTicks() : 0;
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return food != null ? UseAnim.EAT : UseAnim.NONE;
    }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return false;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this) + "";
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties food;
        ItemAttributeModifiers attributes = ItemAttributeModifiers.EMPTY;

        public Properties() {
            // Only a rarity is set here, while Minecraft's defaults also give stack size, lore,
            // enchantments, repair cost and attribute modifiers as components.
            components.put(DataComponents.RARITY, Rarity.COMMON);
        }

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            maxDamage = damage;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            components.put(DataComponents.RARITY, rarity);
            return this;
        }

        public Properties fireResistant() {
            components.put(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties attributes(ItemAttributeModifiers attributes) {
            this.attributes = attributes;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        HolderLookup.Provider registries();

        static TooltipContext of(Level level) {
            return level == null ? EMPTY : level::registryAccess;
        }
    }
}
