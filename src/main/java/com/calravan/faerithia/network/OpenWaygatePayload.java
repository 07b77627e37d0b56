/*
 * Carries what the waygate menu needs in one record: the current gate's position, a list of known
 * gates, a travel cost and a cooldown in ticks. STREAM_CODEC writes these four fields in
 * declaration order and nests Entry.STREAM_CODEC for each list element, so sender and receiver
 * must share this exact layout.
 */
package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Opens the waygate menu with the known gates, the travel cost and the cooldown. */
public record OpenWaygatePayload(
		BlockPos current,
		List<Entry> entries,
		int cost,
		int cooldownTicks) implements CustomPacketPayload {

	public static final Type<OpenWaygatePayload> TYPE =
			new Type<>(Faerithia.id("open_waygate"));

	/** One known gate. */
	public record Entry(BlockPos pos, ResourceLocation biome, boolean ancient) {
		public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
				BlockPos.STREAM_CODEC, Entry::pos,
				ResourceLocation.STREAM_CODEC, Entry::biome,
				ByteBufCodecs.BOOL, Entry::ancient,
				Entry::new);
	}

	/**
	 * Line order here fixes the wire order, so moving a line or changing a field codec breaks
	 * decoding on the other side. VAR_INT keeps small cost and cooldown values short, but any
	 * negative value takes five bytes.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, OpenWaygatePayload> STREAM_CODEC = StreamCodec.composite(
			BlockPos.STREAM_CODEC, OpenWaygatePayload::current,
			Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenWaygatePayload::entries,
			ByteBufCodecs.VAR_INT, OpenWaygatePayload::cost,
			ByteBufCodecs.VAR_INT, OpenWaygatePayload::cooldownTicks,
			OpenWaygatePayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
