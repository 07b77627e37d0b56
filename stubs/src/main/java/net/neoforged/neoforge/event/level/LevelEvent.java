// Stand-in for NeoForge's net.neoforged.neoforge.event.level.LevelEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Level-scoped events; PotentialSpawns copies the given spawn list, hands out a read-only view of
 * it and lets listeners remove entries, which that view then shows.
 */
public abstract class LevelEvent extends Event {
    private final LevelAccessor level;

    protected LevelEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public static class PotentialSpawns extends LevelEvent implements ICancellableEvent {
        private final BlockPos pos;
        private final List<MobSpawnSettings.SpawnerData> spawns;

        public PotentialSpawns(LevelAccessor level, BlockPos pos, List<MobSpawnSettings.SpawnerData> spawns) {
            super(level);
            this.pos = pos;
            this.spawns = new ArrayList<>(spawns);
        }

        public BlockPos getPos() {
            return pos;
        }

        public List<MobSpawnSettings.SpawnerData> getSpawnerDataList() {
            return Collections.unmodifiableList(spawns);
        }

        public boolean removeSpawnerData(MobSpawnSettings.SpawnerData data) {
            return spawns.remove(data);
        }
    }
}
