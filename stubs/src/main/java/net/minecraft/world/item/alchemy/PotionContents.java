// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionContents: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's record, this stub has no custom colour.
 */
public record PotionContents(Optional<Holder<Potion>> potion, List<MobEffectInstance> customEffects) {
    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion), List.of());
    }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    public List<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(p -> p.value().getEffects().forEach(e -> all.add(new MobEffectInstance(e))));
        all.addAll(customEffects);
        return all;
    }
}
