package com.calravan.faerithia.registry;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Persistent per-player data that survives death: discoveries, gates and counters. */
public final class ModAttachments {

	private ModAttachments() {}

	/**
	 * Every attachment is registered under the faerithia namespace. The ids below are part of
	 * saved player data.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
			DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "faerithia");

	/**
	 * Sets are saved as lists. Loading copies them into a HashSet, so the set can be changed in
	 * place, duplicate saved entries collapse into one, and order is not kept.
	 */
	private static final Codec<Set<String>> STRING_SET_CODEC =
			Codec.STRING.listOf().xmap(HashSet::new, set -> new ArrayList<>(set));

	/**
	 * Same list-to-set round trip as the string set, for packed positions.
	 */
	private static final Codec<Set<Long>> LONG_SET_CODEC =
			Codec.LONG.listOf().xmap(HashSet::new, set -> new ArrayList<>(set));

	/**
	 * The decoded map is copied into a HashMap so the attached counters can be changed in place.
	 * Saving hands the map over as it is.
	 */
	private static final Codec<Map<String, Integer>> COUNTER_CODEC =
			Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(HashMap::new, map -> map);

	/**
	 * "No position" marker — packed position {@code 0} is (0,0,0), a real coordinate, so
	 * {@link Long#MIN_VALUE} is used instead.
	 */
	public static final long NO_POSITION = Long.MIN_VALUE;

	/** Biome ids the player has discovered. */
	public static final Supplier<AttachmentType<Set<String>>> DISCOVERED_BIOMES =
			ATTACHMENTS.register("discovered_biomes", () -> AttachmentType.<Set<String>>builder(HashSet::new)
					.serialize(STRING_SET_CODEC)
					.copyOnDeath()
					.build());

	/** Packed position of the rift gate this player last used. */
	public static final Supplier<AttachmentType<Long>> LAST_RIFT_GATE =
			ATTACHMENTS.register("last_rift_gate", () -> AttachmentType.builder(() -> NO_POSITION)
					.serialize(Codec.LONG)
					.copyOnDeath()
					.build());

	/** Packed positions of every waygate the player has discovered. */
	public static final Supplier<AttachmentType<Set<Long>>> DISCOVERED_WAYGATES =
			ATTACHMENTS.register("discovered_waygates", () -> AttachmentType.<Set<Long>>builder(HashSet::new)
					.serialize(LONG_SET_CODEC)
					.copyOnDeath()
					.build());

	/** Time of the player's last waygate travel. */
	public static final Supplier<AttachmentType<Long>> LAST_WAYGATE_TRAVEL =
			ATTACHMENTS.register("last_waygate_travel", () -> AttachmentType.builder(() -> 0L)
					.serialize(Codec.LONG)
					.copyOnDeath()
					.build());

	/** Simple string→int counters that must survive death, keyed by name. */
	public static final Supplier<AttachmentType<Map<String, Integer>>> COUNTERS =
			ATTACHMENTS.register("counters", () -> AttachmentType.<Map<String, Integer>>builder(HashMap::new)
					.serialize(COUNTER_CODEC)
					.copyOnDeath()
					.build());
}
