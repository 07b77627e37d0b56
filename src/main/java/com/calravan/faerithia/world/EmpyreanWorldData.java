/*
 * Keeps Empyrean progress in the Empyrean level's saved-data storage: whether the arrival was
 * built and its chest version, the gate, cleansing and demon state, a return position, arena
 * positions and defeated bosses. Each call to get fetches or creates the instance and copies
 * cleansed and gateOpen into two static volatile flags, and the setters for those two fields
 * update the flags as well. Setters that change state call setDirty, so the storage writes the
 * instance through save, and load reads back the same keys.
 */
package com.calravan.faerithia.world;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent Empyrean bookkeeping: arrival built, gate and cleansing state, return portal, arenas and defeated bosses. */
public class EmpyreanWorldData extends SavedData {

	/**
	 * NAME is the storage key; FACTORY builds an empty instance when nothing is stored, and uses
	 * load otherwise.
	 */
	private static final String NAME = "faerithia_empyrean";
	private static final SavedData.Factory<EmpyreanWorldData> FACTORY =
			new SavedData.Factory<>(EmpyreanWorldData::new, EmpyreanWorldData::load);

	/**
	 * Written by get, setGateOpen, setCleansed and resetForTest; being volatile, a write is seen
	 * by reads on other threads.
	 */
	public static volatile boolean cleansedFlag, gateOpenFlag;

	private boolean arrivalBuilt, demonDefeated, demonPending;
	/** Version of the arrival chests; 2 once they are stocked. */
	private int arrivalVersion;
	private boolean gateOpen, cleansed;
	private @Nullable BlockPos returnPortal;
	private final Map<String, BlockPos> arenas = new LinkedHashMap<>();
	private final Set<String> defeated = new LinkedHashSet<>();

	/**
	 * Returns null when the server has no Empyrean level, so every caller must check for null
	 * before use.
	 */
	public static @Nullable EmpyreanWorldData get(MinecraftServer server) {
		ServerLevel empyrean = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
		if (empyrean == null) return null;
		EmpyreanWorldData data = empyrean.getDataStorage().computeIfAbsent(FACTORY, NAME);
		// Mirror into static flags that can be read without the data storage.
		cleansedFlag = data.cleansed;
		gateOpenFlag = data.gateOpen;
		return data;
	}

	private static EmpyreanWorldData load(CompoundTag tag, HolderLookup.Provider provider) {
		EmpyreanWorldData data = new EmpyreanWorldData();
		data.arrivalBuilt = tag.getBoolean("arrivalBuilt");
		data.arrivalVersion = tag.getInt("arrivalVersion");
		data.demonDefeated = tag.getBoolean("demonDefeated");
		data.demonPending = tag.getBoolean("demonPending");
		data.gateOpen = tag.getBoolean("gateOpen");
		data.cleansed = tag.getBoolean("cleansed");
		// returnPortal stays null when the key is absent; all positions here are stored as packed
		// longs from BlockPos.asLong.
		if (tag.contains("returnPortal")) data.returnPortal = BlockPos.of(tag.getLong("returnPortal"));
		CompoundTag saved = tag.getCompound("arenas");
		for (String boss : saved.getAllKeys()) data.arenas.put(boss, BlockPos.of(saved.getLong(boss)));
		// The defeated bosses are one comma-joined string, and the isEmpty check drops blank
		// pieces so no blank id enters the set.
		for (String boss : tag.getString("defeated").split(","))
			if (!boss.isEmpty()) data.defeated.add(boss);
		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
		tag.putBoolean("arrivalBuilt", arrivalBuilt);
		tag.putInt("arrivalVersion", arrivalVersion);
		tag.putBoolean("demonDefeated", demonDefeated);
		tag.putBoolean("demonPending", demonPending);
		tag.putBoolean("gateOpen", gateOpen);
		tag.putBoolean("cleansed", cleansed);
		if (returnPortal != null) tag.putLong("returnPortal", returnPortal.asLong());
		CompoundTag saved = new CompoundTag();
		arenas.forEach((boss, pos) -> saved.putLong(boss, pos.asLong()));
		tag.put("arenas", saved);
		// Boss ids must not contain commas, since load splits this string on them.
		tag.putString("defeated", String.join(",", defeated));
		return tag;
	}

	/** Test-only reset between runs. */
	public void resetForTest() {
		arrivalBuilt = false; arrivalVersion = 0; demonDefeated = false; demonPending = false;
		// returnPortal and arenas are left as they are.
		gateOpen = gateOpenFlag = false; cleansed = cleansedFlag = false; defeated.clear();
		setDirty();
	}

	public boolean arrivalBuilt() { return arrivalBuilt; }
	public void setArrivalBuilt() { arrivalBuilt = true; setDirty(); }
	public boolean gateOpen() { return gateOpen; }
	public boolean demonDefeated() { return demonDefeated; }
	public void setDemonDefeated() { demonDefeated = true; setDirty(); }
	public boolean demonPending() { return demonPending; }
	public void setDemonPending(boolean pending) {
		// Marks the data dirty only when the value actually changes.
		if (demonPending != pending) { demonPending = pending; setDirty(); }
	}
	public int arrivalVersion() { return arrivalVersion; }
	public void setArrivalVersion(int version) { arrivalVersion = version; setDirty(); }
	/** Opens the gate and mirrors it into gateOpenFlag. */
	public void setGateOpen() { gateOpen = true; gateOpenFlag = true; setDirty(); }
	public boolean cleansed() { return cleansed; }
	public void setCleansed() { cleansed = true; cleansedFlag = true; setDirty(); }
	/** The last Faerithia position recorded for return travel. */
	public @Nullable BlockPos returnPortal() { return returnPortal; }
	public void setReturnPortal(BlockPos pos) {
		// Stores an immutable copy, so a mutable position passed in cannot alter the saved value
		// later.
		if (!pos.equals(returnPortal)) { returnPortal = pos.immutable(); setDirty(); }
	}
	public Set<String> defeated() { return defeated; }
	/** Returns true the first time a boss is marked. */
	public boolean defeat(String boss) {
		// Set.add returns false for a duplicate, so a repeat call neither marks the data dirty nor
		// returns true.
		boolean first = defeated.add(boss);
		if (first) setDirty();
		return first;
	}

	/** Bit i set when {@code EmpyreanGate.BOSSES.get(i)} is defeated. */
	public int defeatedMask() {
		int mask = 0;
		// For example, with fallen_seraph and tempest_roc defeated, bits 0 and 3 are set and the
		// mask is 9; ids not in BOSSES add nothing.
		for (int i = 0; i < com.calravan.faerithia.world.EmpyreanGate.BOSSES.size(); i++)
			if (defeated.contains(com.calravan.faerithia.world.EmpyreanGate.BOSSES.get(i)))
				mask |= 1 << i;
		return mask;
	}
	/**
	 * Returns the live map; a change is only saved when made through setArena, which calls
	 * setDirty.
	 */
	public Map<String, BlockPos> arenas() { return arenas; }
	public void setArena(String boss, BlockPos pos) { arenas.put(boss, pos.immutable()); setDirty(); }
}
