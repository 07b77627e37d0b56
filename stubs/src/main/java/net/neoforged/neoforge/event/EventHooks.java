// Stand-in for NeoForge's net.neoforged.neoforge.event.EventHooks: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public final class EventHooks {
    private EventHooks() {
    }

    public static WeightedRandomList<MobSpawnSettings.SpawnerData> getPotentialSpawns(LevelAccessor level,
            MobCategory category, BlockPos pos, WeightedRandomList<MobSpawnSettings.SpawnerData> spawns) {
        // The category argument is ignored here, while NeoForge passes it into the PotentialSpawns
        // event.
        LevelEvent.PotentialSpawns event = NeoForge.EVENT_BUS.post(new LevelEvent.PotentialSpawns(level, pos, spawns.unwrap()));
        return event.isCanceled() ? WeightedRandomList.create() : WeightedRandomList.create(event.getSpawnerDataList());
    }
}
