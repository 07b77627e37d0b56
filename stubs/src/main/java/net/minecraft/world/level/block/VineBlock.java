// Stand-in for Minecraft's net.minecraft.world.level.block.VineBlock: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

public class VineBlock extends Block {
    public VineBlock(Properties properties) {
        super(properties);
    }
}
