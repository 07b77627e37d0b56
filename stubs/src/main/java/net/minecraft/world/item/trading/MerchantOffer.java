// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private int uses;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
    }

    public ItemCost getItemCostA() {
        return baseCostA;
    }

    public ItemStack getResult() {
        return result;
    }

    public ItemStack assemble() {
        return result.copy();
    }

    public int getXp() {
        return xp;
    }

    /**
     * This depends on xp here, while Minecraft returns a flag that its constructors set to true.
     */
    public boolean shouldRewardExp() {
        return xp > 0;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    public void increaseUses() {
        uses++;
    }
}
