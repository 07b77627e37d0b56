// Stand-in for Minecraft's net.minecraft.world.item.AxeItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
