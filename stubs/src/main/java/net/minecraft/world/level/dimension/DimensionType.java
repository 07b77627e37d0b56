// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.OptionalLong;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;

public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm,
                            boolean natural, double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks,
                            int minY, int height, int logicalHeight, TagKey<Block> infiniburn,
                            ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings) {
    /**
     * Reads every field with no range or consistency check, whereas Minecraft's codec bounds
     * min_y, height and coordinate_scale and rejects a height that is not a multiple of 16 or a
     * logical_height above height.
     */
    public static final Codec<DimensionType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("fixed_time").xmap(
                    o -> o.map(OptionalLong::of).orElse(OptionalLong.empty()),
                    t -> t.isPresent() ? Optional.of(t.getAsLong()) : Optional.<Long>empty()).forGetter(DimensionType::fixedTime),
            Codec.BOOL.fieldOf("has_skylight").forGetter(DimensionType::hasSkyLight),
            Codec.BOOL.fieldOf("has_ceiling").forGetter(DimensionType::hasCeiling),
            Codec.BOOL.fieldOf("ultrawarm").forGetter(DimensionType::ultraWarm),
            Codec.BOOL.fieldOf("natural").forGetter(DimensionType::natural),
            Codec.DOUBLE.fieldOf("coordinate_scale").forGetter(DimensionType::coordinateScale),
            Codec.BOOL.fieldOf("bed_works").forGetter(DimensionType::bedWorks),
            Codec.BOOL.fieldOf("respawn_anchor_works").forGetter(DimensionType::respawnAnchorWorks),
            Codec.INT.fieldOf("min_y").forGetter(DimensionType::minY),
            Codec.INT.fieldOf("height").forGetter(DimensionType::height),
            Codec.INT.fieldOf("logical_height").forGetter(DimensionType::logicalHeight),
            TagKey.hashedCodec(Registries.BLOCK).fieldOf("infiniburn").forGetter(DimensionType::infiniburn),
            ResourceLocation.CODEC.fieldOf("effects").forGetter(DimensionType::effectsLocation),
            Codec.FLOAT.fieldOf("ambient_light").forGetter(DimensionType::ambientLight),
            MonsterSettings.CODEC.forGetter(DimensionType::monsterSettings)
    ).apply(i, DimensionType::new));
    public static final Codec<Holder<DimensionType>> CODEC = RegistryFileCodec.create(Registries.DIMENSION_TYPE, DIRECT_CODEC);

    public record MonsterSettings(boolean piglinSafe, boolean hasRaids, IntProvider monsterSpawnLightTest, int monsterSpawnBlockLightLimit) {
        /**
         * Both light fields are read unbounded here, whereas Minecraft limits them to 0 through
         * 15.
         */
        public static final MapCodec<MonsterSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.fieldOf("piglin_safe").forGetter(MonsterSettings::piglinSafe),
                Codec.BOOL.fieldOf("has_raids").forGetter(MonsterSettings::hasRaids),
                IntProvider.CODEC.fieldOf("monster_spawn_light_level").forGetter(MonsterSettings::monsterSpawnLightTest),
                Codec.INT.fieldOf("monster_spawn_block_light_limit").forGetter(MonsterSettings::monsterSpawnBlockLightLimit)
        ).apply(i, MonsterSettings::new));
    }
}
