// Stand-in for Minecraft's net.minecraft.world.level.block.GrowingPlantBlock: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

public abstract class GrowingPlantBlock extends Block {
    protected GrowingPlantBlock(Properties properties) {
        super(properties);
    }
}
