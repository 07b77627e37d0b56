// Stand-in for Minecraft's net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.blockpredicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockPredicate {
    Codec<BlockPredicate> CODEC = Codec.STRING.dispatch(BlockPredicate::type, BlockPredicate::codecFor);
    /**
     * No length or range check: fewer than three numbers throws IndexOutOfBoundsException and
     * extra ones are ignored; Minecraft demands exactly three, each from -16 to 16.
     */
    Codec<Vec3i> OFFSET_CODEC = Codec.INT.listOf().xmap(l -> new Vec3i(l.get(0), l.get(1), l.get(2)),
            v -> List.of(v.getX(), v.getY(), v.getZ()));
    BlockPredicate ONLY_IN_AIR_PREDICATE = matchesBlocks(Vec3i.ZERO, List.of(Blocks.AIR));

    boolean test(WorldGenLevel level, BlockPos pos);

    String type();

    static BlockPredicate allOf(BlockPredicate... predicates) {
        return new AllOf(List.of(predicates));
    }

    static BlockPredicate wouldSurvive(BlockState state, Vec3i offset) {
        return new WouldSurvive(state, offset);
    }

    static BlockPredicate matchesBlocks(Vec3i offset, List<Block> blocks) {
        return new MatchingBlocks(offset, blocks);
    }

    private static MapCodec<? extends BlockPredicate> codecFor(String type) {
        return switch (type) {
            case "minecraft:all_of" -> CODEC.listOf().fieldOf("predicates").xmap(AllOf::new, AllOf::predicates);
            // The offset field is required here, while Minecraft defaults a missing offset to
            // zero; unknown types throw instead of giving a decode error.
            case "minecraft:would_survive" -> RecordCodecBuilder.<WouldSurvive>mapCodec(i -> i.group(
                    BlockState.CODEC.fieldOf("state").forGetter(WouldSurvive::state),
                    OFFSET_CODEC.fieldOf("offset").forGetter(WouldSurvive::offset)
            ).apply(i, WouldSurvive::new));
            case "minecraft:matching_blocks" -> RecordCodecBuilder.<MatchingBlocks>mapCodec(i -> i.group(
                    OFFSET_CODEC.fieldOf("offset").forGetter(MatchingBlocks::offset),
                    BuiltInRegistries.BLOCK.byNameCodec().listOf().fieldOf("blocks").forGetter(MatchingBlocks::blocks)
            ).apply(i, MatchingBlocks::new));
            default -> throw new IllegalArgumentException("Unknown block predicate " + type);
        };
    }

    record AllOf(List<BlockPredicate> predicates) implements BlockPredicate {
        public boolean test(WorldGenLevel level, BlockPos pos) {
            return predicates.stream().allMatch(p -> p.test(level, pos));
        }

        public String type() {
            return "minecraft:all_of";
        }
    }

    record WouldSurvive(BlockState state, Vec3i offset) implements BlockPredicate {
        public boolean test(WorldGenLevel level, BlockPos pos) {
            return state.canSurvive(level, pos.offset(offset));
        }

        public String type() {
            return "minecraft:would_survive";
        }
    }

    record MatchingBlocks(Vec3i offset, List<Block> blocks) implements BlockPredicate {
        public boolean test(WorldGenLevel level, BlockPos pos) {
            Block block = level.getBlockState(pos.offset(offset)).getBlock();
            return blocks.contains(block);
        }

        public String type() {
            return "minecraft:matching_blocks";
        }
    }
}
