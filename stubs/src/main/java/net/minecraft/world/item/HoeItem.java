// Stand-in for Minecraft's net.minecraft.world.item.HoeItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
