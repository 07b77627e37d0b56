// Stand-in for Minecraft's net.minecraft.world.level.block.FlowerBlock: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(Holder<MobEffect> stewEffect, float stewSeconds, Properties properties) {
        super(properties);
    }
}
