// Stand-in for Minecraft's net.minecraft.world.item.ShovelItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
