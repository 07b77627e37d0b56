package com.calravan.faerithia.world;

import net.minecraft.core.BlockPos;

/**
 * Treasure maps and seeker's compasses, and the loot function that makes them.
 *
 * <p>A guided map is a {@code minecraft:map} rewritten at loot time to point at the
 * nearest structure of one kind within a search radius.
 */
public final class FaeMaps {
	private FaeMaps() {}

	/** The translated name of a structure. */
	private static net.minecraft.network.chat.Component name(String structure) {
		return net.minecraft.network.chat.Component.translatable("structure.faerithia." + structure);
	}

	/** Where the nearest `structure` lies from `from`, or null when none lies within reach. */
	public static @org.jetbrains.annotations.Nullable BlockPos locate(
			net.minecraft.server.level.ServerLevel level, BlockPos from, String structure, int radiusInChunks) {
		// The radius is in chunks, and this returns null when nothing lies within it.
		return level.findNearestMapStructure(com.calravan.faerithia.registry.ModTags.Structures
				.onTreasureMap(structure), from, radiusInChunks, false);
	}

	/** A filled map covering `from` and `target`, with an X at `target` and directions in its lore. */
	public static net.minecraft.world.item.ItemStack map(net.minecraft.server.level.ServerLevel level,
			BlockPos from, BlockPos target, String structure) {
		// The map id must be set before the preview and decoration calls, which look the data up
		// by id.
		net.minecraft.world.item.ItemStack map = sheet(level, from, target);
		net.minecraft.world.item.MapItem.renderBiomePreviewMap(level, map);
		net.minecraft.world.level.saveddata.maps.MapItemSavedData.addTargetDecoration(map, target, "+",
				net.minecraft.world.level.saveddata.maps.MapDecorationTypes.RED_X);
		map.set(net.minecraft.core.component.DataComponents.ITEM_NAME,
				net.minecraft.network.chat.Component.translatable(
						"item.faerithia.treasure_map." + structure));
		map.set(net.minecraft.core.component.DataComponents.LORE,
				new net.minecraft.world.item.component.ItemLore(
						java.util.List.of(wayThere("item.faerithia.treasure_map.guide", from, target, structure),
								plain(net.minecraft.network.chat.Component.translatable(
										"item.faerithia.treasure_map.lore"), net.minecraft.ChatFormatting.DARK_GRAY))));
		return map;
	}

	/** A compass that points at `target` through a lodestone tracker, with directions in its lore. */
	public static net.minecraft.world.item.ItemStack compass(net.minecraft.server.level.ServerLevel level,
			BlockPos from, BlockPos target, String structure) {
		net.minecraft.world.item.ItemStack compass = new net.minecraft.world.item.ItemStack(
				net.minecraft.world.item.Items.COMPASS);
		// Untracked, so the compass keeps its target even without a lodestone there.
		compass.set(net.minecraft.core.component.DataComponents.LODESTONE_TRACKER,
				new net.minecraft.world.item.component.LodestoneTracker(
						java.util.Optional.of(net.minecraft.core.GlobalPos.of(level.dimension(), target)), false));
		compass.set(net.minecraft.core.component.DataComponents.ITEM_NAME,
				net.minecraft.network.chat.Component.translatable(
						"item.faerithia.seekers_compass", name(structure)));
		compass.set(net.minecraft.core.component.DataComponents.LORE,
				new net.minecraft.world.item.component.ItemLore(
						java.util.List.of(wayThere("item.faerithia.seekers_compass.guide", from, target, structure),
								plain(net.minecraft.network.chat.Component.translatable(
										"item.faerithia.treasure_map.lore"), net.minecraft.ChatFormatting.DARK_GRAY))));
		return compass;
	}

	/** A new map centred between `from` and `target`, zoomed so both fit. */
	private static net.minecraft.world.item.ItemStack sheet(net.minecraft.server.level.ServerLevel level,
			BlockPos from, BlockPos target) {
		// Example: from (0, 0) to (1000, -300) gives the centre (500, -150) and reach max(1000,
		// 300) / 2 = 500.
		int centreX = (from.getX() + target.getX()) / 2;
		int centreZ = (from.getZ() + target.getZ()) / 2;
		int reach = Math.max(Math.abs(target.getX() - from.getX()),
				Math.abs(target.getZ() - from.getZ())) / 2;
		net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
		tag.putString("dimension", level.dimension().location().toString());
		tag.putInt("xCenter", centreX);
		tag.putInt("zCenter", centreZ);
		tag.putByte("scale", zoomFor(reach));
		tag.putBoolean("trackingPosition", true);
		tag.putBoolean("unlimitedTracking", true);
		tag.putBoolean("locked", false);
		net.minecraft.world.level.saveddata.maps.MapItemSavedData data =
				net.minecraft.world.level.saveddata.maps.MapItemSavedData.load(tag, level.registryAccess());
		// A fresh id for each sheet, so no two maps share data.
		net.minecraft.world.level.saveddata.maps.MapId id = level.getFreeMapId();
		level.setMapData(id, data);
		net.minecraft.world.item.ItemStack map = new net.minecraft.world.item.ItemStack(
				net.minecraft.world.item.Items.FILLED_MAP);
		map.set(net.minecraft.core.component.DataComponents.MAP_ID, id);
		return map;
	}

	/** Finest zoom from 1 to 4 whose half-width holds the reach with a quarter to spare. */
	static byte zoomFor(int reach) {
		// Scale s covers 128 << s blocks, half of it 64 << s. The limits are 96, 192 and 384 for
		// zooms 1 to 3, so a reach of 150 gives 2 and 500 gives 4. Scale 0 is never used, and any
		// larger reach gets 4.
		for (byte zoom = 1; zoom < 4; zoom++) {
			int half = 64 << zoom;
			// the sheet reads from the centre to its edge, not across it
			if (reach <= half - (half / 4)) return zoom;
		}
		return 4;
	}

	/** "... lies N blocks to the X." - or the "_near" form when close. */
	private static net.minecraft.network.chat.Component wayThere(String key, BlockPos from, BlockPos target,
	                                                            String structure) {
		double dx = target.getX() - from.getX();
		double dz = target.getZ() - from.getZ();
		// Horizontal distance, truncated to whole blocks.
		int distance = (int) Math.sqrt(dx * dx + dz * dz);
		net.minecraft.network.chat.Component direction =
				net.minecraft.network.chat.Component.translatable("faerithia.direction." + direction(dx, dz));
		// Under 75 blocks the near form gives no number.
		if (distance < 75)
			return plain(net.minecraft.network.chat.Component.translatable(
					key + "_near", name(structure), direction),
					net.minecraft.ChatFormatting.GRAY);
		// Rounded to 25 under 300 and to 50 beyond: 212 becomes 200, and 437 becomes 450.
		int rounded = distance < 300 ? Math.round(distance / 25f) * 25 : Math.round(distance / 50f) * 50;
		return plain(net.minecraft.network.chat.Component.translatable(
				key, name(structure), rounded, direction),
				net.minecraft.ChatFormatting.GRAY);
	}

	static String direction(double dx, double dz) {
		// Eight compass points; angle 0 is east (+X) and +Z is south.
		String[] names = {"east", "south_east", "south", "south_west",
				"west", "north_west", "north", "north_east"};
		// Each point covers 45 degrees, 22.5 either side. For example dx 0, dz -10 gives -90, then
		// -2, and floorMod gives 6, "north".
		double angle = Math.toDegrees(Math.atan2(dz, dx));
		return names[java.lang.Math.floorMod((int) Math.round(angle / 45), 8)];
	}

	/** Non-italic text in the given colour. */
	private static net.minecraft.network.chat.Component plain(
			net.minecraft.network.chat.MutableComponent component, net.minecraft.ChatFormatting color) {
		// Lore renders in italics unless this is turned off.
		return component.withStyle(style -> style.withItalic(false).withColor(color));
	}

	// -- the loot function ------------------------------------------------------------

	public static final net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.world.level.storage.loot.functions.LootItemFunctionType<?>>
			LOOT_FUNCTIONS = net.neoforged.neoforge.registries.DeferredRegister.create(
					net.minecraft.core.registries.Registries.LOOT_FUNCTION_TYPE, "faerithia");

	public static final net.neoforged.neoforge.registries.DeferredHolder<
			net.minecraft.world.level.storage.loot.functions.LootItemFunctionType<?>,
			net.minecraft.world.level.storage.loot.functions.LootItemFunctionType<GuidedMap>>
			GUIDED_MAP = LOOT_FUNCTIONS.register("guided_map",
					() -> new net.minecraft.world.level.storage.loot.functions.LootItemFunctionType<>(GuidedMap.CODEC));

	/** If the stack is a map, point it at `structure` from the loot origin. */
	public static class GuidedMap extends net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction {
		public static final com.mojang.serialization.MapCodec<GuidedMap> CODEC =
				com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(
						i -> commonFields(i).and(i.group(
								com.mojang.serialization.Codec.STRING.fieldOf("structure").forGetter(f -> f.structure),
								com.mojang.serialization.Codec.INT.optionalFieldOf("search_radius", 100)
										.forGetter(f -> f.searchRadius))).apply(i, GuidedMap::new));

		private final String structure;
		private final int searchRadius; // in chunks

		GuidedMap(java.util.List<net.minecraft.world.level.storage.loot.predicates.LootItemCondition> predicates,
				String structure, int searchRadius) {
			super(predicates);
			this.structure = structure;
			this.searchRadius = searchRadius;
		}

		public static net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction.Builder<?>
				to(String structure, int searchRadiusInChunks) {
			return simpleBuilder(predicates -> new GuidedMap(predicates, structure, searchRadiusInChunks));
		}

		@Override
		public net.minecraft.world.level.storage.loot.functions.LootItemFunctionType<GuidedMap> getType() {
			return GUIDED_MAP.get();
		}

		@Override
		public java.util.Set<net.minecraft.world.level.storage.loot.parameters.LootContextParam<?>> getReferencedContextParams() {
			// Declares ORIGIN so loot table validation knows the function needs it.
			return java.util.Set.of(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN);
		}

		@Override
		protected net.minecraft.world.item.ItemStack run(net.minecraft.world.item.ItemStack stack,
				net.minecraft.world.level.storage.loot.LootContext context) {
			net.minecraft.world.phys.Vec3 origin = context.getParamOrNull(
					net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN);
			// Only a blank minecraft:map is rewritten; any other stack, or a missing origin,
			// passes through unchanged.
			if (!stack.is(net.minecraft.world.item.Items.MAP) || origin == null) return stack;
			BlockPos from = net.minecraft.core.BlockPos.containing(origin);
			BlockPos target = locate(context.getLevel(), from, structure, searchRadius);
			// With no structure in range the blank map is kept.
			if (target == null) return stack;
			// The result is always a single new map, whatever the count of the input stack.
			return map(context.getLevel(), from, target, structure);
		}
	}
}
