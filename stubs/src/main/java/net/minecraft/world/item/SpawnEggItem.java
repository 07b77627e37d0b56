// Stand-in for Minecraft's net.minecraft.world.item.SpawnEggItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    /**
     * Unlike Minecraft, this ignores entity data stored on the stack.
     */
    public EntityType<?> getType(ItemStack stack) {
        return defaultType;
    }
}
