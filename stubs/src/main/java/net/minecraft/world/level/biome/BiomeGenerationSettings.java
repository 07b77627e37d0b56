// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeGenerationSettings: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    public static final MapCodec<BiomeGenerationSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(GenerationStep.Carving.CODEC, RegistryFixedCodec.create(Registries.CONFIGURED_CARVER).listOf())
                    .fieldOf("carvers").forGetter(s -> s.carvers),
            PlacedFeature.CODEC.listOf().listOf().fieldOf("features").forGetter(BiomeGenerationSettings::features)
    ).apply(i, BiomeGenerationSettings::new));
    private final Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers;
    private final List<List<Holder<PlacedFeature>>> features;

    private BiomeGenerationSettings(Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers,
                                    List<List<Holder<PlacedFeature>>> features) {
        this.carvers = carvers;
        this.features = features;
    }

    public List<List<Holder<PlacedFeature>>> features() {
        return features;
    }

    /**
     * Holders not yet bound are skipped here, unlike Minecraft, which reads every holder's value,
     * and that throws for an unbound one.
     */
    public boolean hasFeature(PlacedFeature feature) {
        return features.stream().flatMap(List::stream).anyMatch(h -> h.isBound() && h.value().equals(feature));
    }

    public static class Builder {
        private final HolderGetter<PlacedFeature> placedFeatures;
        private final HolderGetter<ConfiguredWorldCarver<?>> worldCarvers;
        private final Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers = new EnumMap<>(GenerationStep.Carving.class);
        private final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

        public Builder(HolderGetter<PlacedFeature> placedFeatures, HolderGetter<ConfiguredWorldCarver<?>> worldCarvers) {
            this.placedFeatures = placedFeatures;
            this.worldCarvers = worldCarvers;
        }

        public Builder addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
            while (features.size() <= step.ordinal()) {
                features.add(new ArrayList<>());
            }
            features.get(step.ordinal()).add(placedFeatures.getOrThrow(feature));
            return this;
        }

        public Builder addCarver(GenerationStep.Carving step, ResourceKey<ConfiguredWorldCarver<?>> carver) {
            carvers.computeIfAbsent(step, s -> new ArrayList<>()).add(worldCarvers.getOrThrow(carver));
            return this;
        }

        public BiomeGenerationSettings build() {
            return new BiomeGenerationSettings(new EnumMap<>(carvers), features.stream().map(List::copyOf).toList());
        }
    }
}
