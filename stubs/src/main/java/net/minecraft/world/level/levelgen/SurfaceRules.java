// Stand-in for Minecraft's net.minecraft.world.level.levelgen.SurfaceRules: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Rules and conditions here are plain data that only round-trip through the codecs; unlike
 * Minecraft's, none can be applied to choose a block.
 */
public final class SurfaceRules {
    public static final ConditionSource ON_FLOOR = new StoneDepth(0, false, 0, "floor");
    public static final ConditionSource UNDER_FLOOR = new StoneDepth(0, true, 0, "floor");
    public static final ConditionSource DEEP_UNDER_FLOOR = new StoneDepth(0, true, 6, "floor");

    private SurfaceRules() {
    }

    public interface ConditionSource {
        Codec<ConditionSource> CODEC = Codec.STRING.dispatch(ConditionSource::type, SurfaceRules::conditionCodec);

        String type();
    }

    public interface RuleSource {
        Codec<RuleSource> CODEC = Codec.STRING.dispatch(RuleSource::type, SurfaceRules::ruleCodec);

        String type();
    }

    public static RuleSource state(BlockState state) {
        return new Block(state);
    }

    public static RuleSource sequence(RuleSource... rules) {
        return new Sequence(List.of(rules));
    }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource rule) {
        return new Test(condition, rule);
    }

    public static ConditionSource waterBlockCheck(int offset, int surfaceDepthMultiplier) {
        return new Water(offset, surfaceDepthMultiplier, false);
    }

    @SafeVarargs
    public static ConditionSource isBiome(ResourceKey<Biome>... biomes) {
        return new BiomeIs(List.of(biomes));
    }

    public static ConditionSource steep() {
        return new Named("minecraft:steep");
    }

    public static ConditionSource abovePreliminarySurface() {
        return new Named("minecraft:above_preliminary_surface");
    }

    public static ConditionSource noiseCondition(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold) {
        return new Noise(noise, minThreshold, Double.MAX_VALUE);
    }

    public static ConditionSource verticalGradient(String randomName, VerticalAnchor trueAtAndBelow, VerticalAnchor falseAtAndAbove) {
        return new Gradient(randomName, trueAtAndBelow, falseAtAndAbove);
    }

    private static MapCodec<? extends ConditionSource> conditionCodec(String type) {
        return switch (type) {
            case "minecraft:stone_depth" -> RecordCodecBuilder.<StoneDepth>mapCodec(i -> i.group(
                    Codec.INT.fieldOf("offset").forGetter(StoneDepth::offset),
                    Codec.BOOL.fieldOf("add_surface_depth").forGetter(StoneDepth::addSurfaceDepth),
                    Codec.INT.fieldOf("secondary_depth_range").forGetter(StoneDepth::secondaryDepthRange),
                    Codec.STRING.fieldOf("surface_type").forGetter(StoneDepth::surfaceType)
            ).apply(i, StoneDepth::new));
            case "minecraft:water" -> RecordCodecBuilder.<Water>mapCodec(i -> i.group(
                    Codec.INT.fieldOf("offset").forGetter(Water::offset),
                    Codec.INT.fieldOf("surface_depth_multiplier").forGetter(Water::surfaceDepthMultiplier),
                    Codec.BOOL.fieldOf("add_stone_depth").forGetter(Water::addStoneDepth)
            ).apply(i, Water::new));
            case "minecraft:biome" -> ResourceKey.codec(Registries.BIOME).listOf().fieldOf("biome_is")
                    .xmap(BiomeIs::new, BiomeIs::biomes);
            case "minecraft:noise_threshold" -> RecordCodecBuilder.<Noise>mapCodec(i -> i.group(
                    ResourceKey.codec(Registries.NOISE).fieldOf("noise").forGetter(Noise::noise),
                    Codec.DOUBLE.fieldOf("min_threshold").forGetter(Noise::minThreshold),
                    Codec.DOUBLE.fieldOf("max_threshold").forGetter(Noise::maxThreshold)
            ).apply(i, Noise::new));
            case "minecraft:vertical_gradient" -> RecordCodecBuilder.<Gradient>mapCodec(i -> i.group(
                    Codec.STRING.fieldOf("random_name").forGetter(Gradient::randomName),
                    VerticalAnchor.CODEC.fieldOf("true_at_and_below").forGetter(Gradient::trueAtAndBelow),
                    VerticalAnchor.CODEC.fieldOf("false_at_and_above").forGetter(Gradient::falseAtAndAbove)
            ).apply(i, Gradient::new));
            case "minecraft:steep", "minecraft:above_preliminary_surface" -> MapCodec.unit(new Named(type));
            // An unknown type throws IllegalArgumentException while decoding, where Minecraft
            // reports a decode error; condition types Minecraft knows but this switch lacks, such
            // as minecraft:not or minecraft:y_above, also throw here.
            default -> throw new IllegalArgumentException("Unknown surface condition " + type);
        };
    }

    private static MapCodec<? extends RuleSource> ruleCodec(String type) {
        return switch (type) {
            case "minecraft:block" -> BlockState.CODEC.fieldOf("result_state").xmap(Block::new, Block::resultState);
            case "minecraft:sequence" -> RuleSource.CODEC.listOf().fieldOf("sequence").xmap(Sequence::new, Sequence::sequence);
            case "minecraft:condition" -> RecordCodecBuilder.<Test>mapCodec(i -> i.group(
                    ConditionSource.CODEC.fieldOf("if_true").forGetter(Test::ifTrue),
                    RuleSource.CODEC.fieldOf("then_run").forGetter(Test::thenRun)
            ).apply(i, Test::new));
            // This also throws for rule types that Minecraft decodes, such as minecraft:bandlands.
            default -> throw new IllegalArgumentException("Unknown surface rule " + type);
        };
    }

    private record StoneDepth(int offset, boolean addSurfaceDepth, int secondaryDepthRange, String surfaceType) implements ConditionSource {
        public String type() {
            return "minecraft:stone_depth";
        }
    }

    private record Water(int offset, int surfaceDepthMultiplier, boolean addStoneDepth) implements ConditionSource {
        public String type() {
            return "minecraft:water";
        }
    }

    private record BiomeIs(List<ResourceKey<Biome>> biomes) implements ConditionSource {
        public String type() {
            return "minecraft:biome";
        }
    }

    private record Noise(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold, double maxThreshold) implements ConditionSource {
        public String type() {
            return "minecraft:noise_threshold";
        }
    }

    private record Gradient(String randomName, VerticalAnchor trueAtAndBelow, VerticalAnchor falseAtAndAbove) implements ConditionSource {
        public String type() {
            return "minecraft:vertical_gradient";
        }
    }

    private record Named(String type) implements ConditionSource {
    }

    private record Block(BlockState resultState) implements RuleSource {
        public String type() {
            return "minecraft:block";
        }
    }

    private record Sequence(List<RuleSource> sequence) implements RuleSource {
        public String type() {
            return "minecraft:sequence";
        }
    }

    private record Test(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {
        public String type() {
            return "minecraft:condition";
        }
    }
}
