// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;

public class RegisterSpawnPlacementsEvent extends Event {
    private final Map<EntityType<?>, Placement<?>> placements;

    public RegisterSpawnPlacementsEvent(Map<EntityType<?>, Placement<?>> placements) {
        this.placements = placements;
    }

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // The operation argument is ignored and each call replaces the entry, which NeoForge does
        // only for REPLACE.
        placements.put(type, new Placement<>(placement, heightmap, predicate));
    }

    public record Placement<T extends Entity>(SpawnPlacementType placement, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate) {
    }

    public enum Operation { REPLACE }
}
