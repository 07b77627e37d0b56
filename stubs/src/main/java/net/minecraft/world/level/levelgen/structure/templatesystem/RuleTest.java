// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RuleTest {
    /**
     * Always block_match here; Minecraft dispatches by rule test type.
     */
    public static final Codec<RuleTest> CODEC = Codec.STRING.dispatch("predicate_type", t -> "minecraft:block_match", t -> BlockMatchTest.CODEC);

    public abstract boolean test(BlockState state, RandomSource random);
}
