// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    /**
     * Only id and count are encoded here, so components and damage are dropped, while Minecraft's
     * codec also writes the stack's components.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)).apply(i, ItemStack::new));
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components;
    private int count;
    /**
     * Damage is a field here rather than a component as in Minecraft, so reading or writing
     * DataComponents.DAMAGE does not see it.
     */
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = new LinkedHashMap<>(this.item == null ? Map.of() : this.item.components);
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().maxStackSize;
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copyWithCount(n);
        shrink(n);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components) && a.damage == b.damage;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public int getMaxDamage() {
        return getItem().maxDamage;
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity.level().isClientSide
                || entity instanceof Player p && p.getAbilities().instabuild) return;
        // No unbreaking reduction and no break sound or particles are applied here, while
        // Minecraft's version applies them.
        damage += amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public Rarity getRarity() {
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId();
    }

    public Component getHoverName() {
        // A custom name is not checked here, while Minecraft prefers it over the item name.
        Component name = get(DataComponents.ITEM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only the name, the item's own lines and the lore are listed here, while Minecraft's
        // tooltip also shows enchantments, attribute modifiers and advanced details.
        lines.add(getHoverName().copy().withStyle(getRarity().color()));
        getItem().appendHoverText(this, context, lines, flag);
        ItemLore lore = get(DataComponents.LORE);
        if (lore != null) lines.addAll(lore.lines());
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
