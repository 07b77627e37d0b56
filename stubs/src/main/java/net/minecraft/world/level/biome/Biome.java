// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

public final class Biome {
    /**
     * The game's climate data also carries a temperature_modifier field, which this codec does not
     * read.
     */
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.fieldOf("has_precipitation").forGetter(b -> b.hasPrecipitation),
            Codec.FLOAT.fieldOf("temperature").forGetter(b -> b.temperature),
            Codec.FLOAT.fieldOf("downfall").forGetter(b -> b.downfall),
            BiomeSpecialEffects.CODEC.fieldOf("effects").forGetter(b -> b.specialEffects),
            BiomeGenerationSettings.CODEC.forGetter(b -> b.generationSettings),
            MobSpawnSettings.CODEC.forGetter(b -> b.mobSettings)
    ).apply(i, Biome::new));
    public static final Codec<Holder<Biome>> CODEC = RegistryFileCodec.create(Registries.BIOME, DIRECT_CODEC);
    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final BiomeSpecialEffects specialEffects;
    private final BiomeGenerationSettings generationSettings;
    private final MobSpawnSettings mobSettings;

    private Biome(boolean hasPrecipitation, float temperature, float downfall, BiomeSpecialEffects specialEffects,
                  BiomeGenerationSettings generationSettings, MobSpawnSettings mobSettings) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.specialEffects = specialEffects;
        this.generationSettings = generationSettings;
        this.mobSettings = mobSettings;
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generationSettings;
    }

    public static class BiomeBuilder {
        private boolean hasPrecipitation = true;
        private float temperature;
        private float downfall;
        private BiomeSpecialEffects specialEffects;
        private MobSpawnSettings mobSettings;
        private BiomeGenerationSettings generationSettings;

        public BiomeBuilder hasPrecipitation(boolean hasPrecipitation) {
            this.hasPrecipitation = hasPrecipitation;
            return this;
        }

        public BiomeBuilder temperature(float temperature) {
            this.temperature = temperature;
            return this;
        }

        public BiomeBuilder downfall(float downfall) {
            this.downfall = downfall;
            return this;
        }

        public BiomeBuilder specialEffects(BiomeSpecialEffects effects) {
            this.specialEffects = effects;
            return this;
        }

        public BiomeBuilder mobSpawnSettings(MobSpawnSettings settings) {
            this.mobSettings = settings;
            return this;
        }

        public BiomeBuilder generationSettings(BiomeGenerationSettings settings) {
            this.generationSettings = settings;
            return this;
        }

        public Biome build() {
            // Only the three settings objects are checked here, and temperature and downfall
            // default to 0, where the game's builder also demands them.
            if (specialEffects == null || mobSettings == null || generationSettings == null) {
                throw new IllegalStateException("Missing parameters to build biome");
            }
            return new Biome(hasPrecipitation, temperature, downfall, specialEffects, generationSettings, mobSettings);
        }
    }
}
