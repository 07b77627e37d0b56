package com.calravan.faerithia.event;

import com.calravan.faerithia.entity.FaeSpawnRules;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.world.ModDimensions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Cave fauna spawn in caves and nowhere else. Mobs whose profile is flagged
 * {@code underground} are stripped from the potential spawns unless the spawn
 * position is a cave in Faerithia.
 */
public final class CaveSpawns {
    private CaveSpawns() { }

    /**
     * Built once, on first use, and never rebuilt afterwards.
     */
    private static Set<EntityType<?>> CAVE_TYPES;

    private static Set<EntityType<?>> caveTypes() {
        if (CAVE_TYPES == null) {
            Set<EntityType<?>> found = new HashSet<>();
            for (ModEntities.Entry entry : ModEntities.MOBS.values()) {
                if (entry.profile().underground) {
                    found.add(entry.type().get());
                }
            }
            CAVE_TYPES = found;
        }
        return CAVE_TYPES;
    }

    public static void onPotentialSpawns(LevelEvent.PotentialSpawns event) {
        if (event.getSpawnerDataList().isEmpty()) return;
        // Any level that is not a Faerithia server level counts as not a cave. Underground mobs
        // are therefore stripped everywhere else.
        boolean cave = event.getLevel() instanceof ServerLevel level
                && ModDimensions.isFaerithia(level) && FaeSpawnRules.isCave(level, event.getPos());
        if (cave) return; // a cave spawn — let the cave fauna through

        Set<EntityType<?>> types = caveTypes();
        for (MobSpawnSettings.SpawnerData data : event.getSpawnerDataList()) {
            // Matches go into a separate list before removal, and the loop breaks straight after.
            // The list being iterated is never read again once it has changed.
            if (types.contains(data.type)) {
                // Remove every cave fauna entry in one pass, not just this one.
                List<MobSpawnSettings.SpawnerData> toRemove = event.getSpawnerDataList()
                        .stream()
                        .filter(d -> types.contains(d.type))
                        .toList();
                for (MobSpawnSettings.SpawnerData r : toRemove) {
                    event.removeSpawnerData(r);
                }
                break;
            }
        }
    }
}
