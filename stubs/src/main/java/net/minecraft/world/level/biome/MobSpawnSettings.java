// Stand-in for Minecraft's net.minecraft.world.level.biome.MobSpawnSettings: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private static final Codec<MobCategory> CATEGORY_CODEC = Codec.STRING.xmap(
            s -> MobCategory.valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT));
    /**
     * Reads and writes only spawners and spawn_costs, while the game's codec also carries a
     * creature spawn probability.
     */
    public static final MapCodec<MobSpawnSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(CATEGORY_CODEC, SpawnerData.CODEC.listOf()).fieldOf("spawners").forGetter(s -> s.spawners),
            Codec.unboundedMap(BuiltInRegistries.ENTITY_TYPE.byNameCodec(), MobSpawnCost.CODEC).fieldOf("spawn_costs").forGetter(s -> s.mobSpawnCosts)
    ).apply(i, MobSpawnSettings::new));
    private final Map<MobCategory, List<SpawnerData>> spawners;
    private final Map<EntityType<?>, MobSpawnCost> mobSpawnCosts;

    private MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners, Map<EntityType<?>, MobSpawnCost> mobSpawnCosts) {
        this.spawners = spawners;
        this.mobSpawnCosts = mobSpawnCosts;
    }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) {
        return WeightedRandomList.create(spawners.getOrDefault(category, List.of()));
    }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        /**
         * Accepts minCount above maxCount, which the game's codec rejects.
         */
        public static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(d -> d.type),
                Codec.INT.fieldOf("weight").forGetter(d -> d.getWeight().asInt()),
                Codec.INT.fieldOf("minCount").forGetter(d -> d.minCount),
                Codec.INT.fieldOf("maxCount").forGetter(d -> d.maxCount)
        ).apply(i, SpawnerData::new));
        public final EntityType<?> type;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            super(weight);
            this.type = type;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }

    public record MobSpawnCost(double energyBudget, double charge) {
        public static final Codec<MobSpawnCost> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("energy_budget").forGetter(MobSpawnCost::energyBudget),
                Codec.DOUBLE.fieldOf("charge").forGetter(MobSpawnCost::charge)
        ).apply(i, MobSpawnCost::new));
    }

    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);
        private final Map<EntityType<?>, MobSpawnCost> mobSpawnCosts = new LinkedHashMap<>();

        public Builder addSpawn(MobCategory category, SpawnerData data) {
            spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
            return this;
        }

        public Builder addMobCharge(EntityType<?> type, double charge, double energyBudget) {
            mobSpawnCosts.put(type, new MobSpawnCost(energyBudget, charge));
            return this;
        }

        public MobSpawnSettings build() {
            return new MobSpawnSettings(new EnumMap<>(spawners), new LinkedHashMap<>(mobSpawnCosts));
        }
    }
}
