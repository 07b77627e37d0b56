// Stand-in for Minecraft's net.minecraft.world.item.PickaxeItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
