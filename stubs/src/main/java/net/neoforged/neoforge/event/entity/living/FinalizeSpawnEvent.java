// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class FinalizeSpawnEvent extends EntityEvent implements ICancellableEvent {
    private final ServerLevelAccessor level;
    private final DifficultyInstance difficulty;
    private final MobSpawnType spawnType;
    private final SpawnGroupData spawnData;

    /**
     * The x, y and z arguments are dropped here, while NeoForge keeps them and returns them from
     * getX, getY and getZ.
     */
    public FinalizeSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z, DifficultyInstance difficulty,
            MobSpawnType spawnType, SpawnGroupData spawnData) {
        super(mob);
        this.level = level;
        this.difficulty = difficulty;
        this.spawnType = spawnType;
        this.spawnData = spawnData;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }

    public DifficultyInstance getDifficulty() {
        return difficulty;
    }

    public SpawnGroupData getSpawnData() {
        return spawnData;
    }
}
