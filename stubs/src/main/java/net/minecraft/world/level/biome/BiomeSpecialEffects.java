// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeSpecialEffects: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;

/**
 * The game's record also carries a grass_color_modifier field, which this one lacks, so biome data
 * giving one is not read here.
 */
public record BiomeSpecialEffects(int fogColor, int waterColor, int waterFogColor, int skyColor,
                                  Optional<Integer> foliageColorOverride, Optional<Integer> grassColorOverride,
                                  Optional<AmbientParticleSettings> ambientParticleSettings,
                                  Optional<Holder<SoundEvent>> ambientLoopSoundEvent,
                                  Optional<AmbientMoodSettings> ambientMoodSettings,
                                  Optional<AmbientAdditionsSettings> ambientAdditionsSettings,
                                  Optional<Music> backgroundMusic) {
    public static final Codec<BiomeSpecialEffects> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("fog_color").forGetter(BiomeSpecialEffects::fogColor),
            Codec.INT.fieldOf("water_color").forGetter(BiomeSpecialEffects::waterColor),
            Codec.INT.fieldOf("water_fog_color").forGetter(BiomeSpecialEffects::waterFogColor),
            Codec.INT.fieldOf("sky_color").forGetter(BiomeSpecialEffects::skyColor),
            Codec.INT.optionalFieldOf("foliage_color").forGetter(BiomeSpecialEffects::foliageColorOverride),
            Codec.INT.optionalFieldOf("grass_color").forGetter(BiomeSpecialEffects::grassColorOverride),
            AmbientParticleSettings.CODEC.optionalFieldOf("particle").forGetter(BiomeSpecialEffects::ambientParticleSettings),
            SoundEvent.CODEC.optionalFieldOf("ambient_sound").forGetter(BiomeSpecialEffects::ambientLoopSoundEvent),
            AmbientMoodSettings.CODEC.optionalFieldOf("mood_sound").forGetter(BiomeSpecialEffects::ambientMoodSettings),
            AmbientAdditionsSettings.CODEC.optionalFieldOf("additions_sound").forGetter(BiomeSpecialEffects::ambientAdditionsSettings),
            Music.CODEC.optionalFieldOf("music").forGetter(BiomeSpecialEffects::backgroundMusic)
    ).apply(i, BiomeSpecialEffects::new));

    public static class Builder {
        private int fogColor = -1;
        private int waterColor = -1;
        private int waterFogColor = -1;
        private int skyColor = -1;
        private Optional<Integer> foliageColorOverride = Optional.empty();
        private Optional<Integer> grassColorOverride = Optional.empty();
        private Optional<AmbientParticleSettings> ambientParticle = Optional.empty();
        private Optional<Holder<SoundEvent>> ambientLoopSound = Optional.empty();
        private Optional<AmbientMoodSettings> ambientMoodSound = Optional.empty();
        private Optional<AmbientAdditionsSettings> ambientAdditionsSound = Optional.empty();
        private Optional<Music> backgroundMusic = Optional.empty();

        public Builder fogColor(int color) {
            fogColor = color;
            return this;
        }

        public Builder waterColor(int color) {
            waterColor = color;
            return this;
        }

        public Builder waterFogColor(int color) {
            waterFogColor = color;
            return this;
        }

        public Builder skyColor(int color) {
            skyColor = color;
            return this;
        }

        public Builder foliageColorOverride(int color) {
            foliageColorOverride = Optional.of(color);
            return this;
        }

        public Builder grassColorOverride(int color) {
            grassColorOverride = Optional.of(color);
            return this;
        }

        public Builder ambientParticle(AmbientParticleSettings settings) {
            ambientParticle = Optional.of(settings);
            return this;
        }

        public Builder ambientLoopSound(Holder<SoundEvent> sound) {
            ambientLoopSound = Optional.of(sound);
            return this;
        }

        public Builder ambientMoodSound(AmbientMoodSettings settings) {
            ambientMoodSound = Optional.of(settings);
            return this;
        }

        public Builder ambientAdditionsSound(AmbientAdditionsSettings settings) {
            ambientAdditionsSound = Optional.of(settings);
            return this;
        }

        public Builder backgroundMusic(Music music) {
            backgroundMusic = Optional.ofNullable(music);
            return this;
        }

        public BiomeSpecialEffects build() {
            // Here -1 marks an unset colour, so a colour set to -1 also throws, while the game
            // tracks unset colours apart and accepts it.
            if (fogColor == -1 || waterColor == -1 || waterFogColor == -1 || skyColor == -1) {
                throw new IllegalStateException("Missing biome colours");
            }
            return new BiomeSpecialEffects(fogColor, waterColor, waterFogColor, skyColor, foliageColorOverride,
                    grassColorOverride, ambientParticle, ambientLoopSound, ambientMoodSound, ambientAdditionsSound, backgroundMusic);
        }
    }
}
