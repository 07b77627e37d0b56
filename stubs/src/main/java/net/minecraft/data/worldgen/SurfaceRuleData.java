// Stand-in for Minecraft's net.minecraft.data.worldgen.SurfaceRuleData: only what Faerithia calls, plain behaviour.
package net.minecraft.data.worldgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;

public final class SurfaceRuleData {
    private SurfaceRuleData() {
    }

    /**
     * Much shorter than Minecraft's overworld rules: only a bedrock floor gradient, grass on dry
     * floors with dirt beneath, and a deepslate gradient, with none of the game's biome surfaces
     * such as sand, stone, snow or terracotta.
     */
    public static SurfaceRules.RuleSource overworld() {
        SurfaceRules.RuleSource dirt = SurfaceRules.state(Blocks.DIRT.defaultBlockState());
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.verticalGradient("bedrock_floor", VerticalAnchor.bottom(), VerticalAnchor.aboveBottom(5)),
                        SurfaceRules.state(Blocks.BEDROCK.defaultBlockState())),
                SurfaceRules.ifTrue(SurfaceRules.abovePreliminarySurface(), SurfaceRules.sequence(
                        SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.waterBlockCheck(-1, 0), SurfaceRules.state(Blocks.GRASS_BLOCK.defaultBlockState())),
                                dirt)),
                        SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, dirt))),
                SurfaceRules.ifTrue(SurfaceRules.verticalGradient("deepslate", VerticalAnchor.absolute(0), VerticalAnchor.absolute(8)),
                        SurfaceRules.state(Blocks.DEEPSLATE.defaultBlockState())));
    }
}
