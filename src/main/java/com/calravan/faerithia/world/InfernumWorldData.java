/*
 * Stores per-level flags so InfernumGate places the arrival gate and searches for the throne only
 * once per level. get loads the record from the level's data storage under a fixed name, or
 * creates an empty one. Each setter calls setDirty so the change is written at the next save.
 */
package com.calravan.faerithia.world;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level flags for {@link InfernumGate}'s one-time work.
 */
public class InfernumWorldData extends SavedData {
    private static final String NAME = "faerithia_infernum";

    private static final Factory<InfernumWorldData> FACTORY =
            new Factory<>(InfernumWorldData::new, InfernumWorldData::load);

    /**
     * Set only after the gate template is placed, so the bare-tunnel fallback leaves it false and
     * placement is tried again.
     */
    private boolean arrivalBuilt;
    private boolean throneSearched;
    @Nullable
    private BlockPos throne;

    public static InfernumWorldData get(ServerLevel infernum) {
        return infernum.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    private static InfernumWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        InfernumWorldData data = new InfernumWorldData();
        data.arrivalBuilt = tag.getBoolean("arrivalBuilt");
        data.throneSearched = tag.getBoolean("throneSearched");
        // The key is absent when no position was saved, and then throne stays null.
        if (tag.contains("throne")) {
            data.throne = BlockPos.of(tag.getLong("throne"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("arrivalBuilt", arrivalBuilt);
        tag.putBoolean("throneSearched", throneSearched);
        if (throne != null) {
            // Packed into one long by asLong and unpacked by BlockPos.of in load.
            tag.putLong("throne", throne.asLong());
        }
        return tag;
    }

    public boolean arrivalBuilt() {
        return arrivalBuilt;
    }

    public void setArrivalBuilt() {
        arrivalBuilt = true;
        setDirty();
    }

    public boolean throneSearched() {
        return throneSearched;
    }

    @Nullable
    public BlockPos throne() {
        return throne;
    }

    /**
     * The searched flag is set only together with a found position, so a failed search records
     * nothing and can be retried.
     */
    public void setThrone(BlockPos pos) {
        throneSearched = true;
        throne = pos.immutable();
        setDirty();
    }
}
