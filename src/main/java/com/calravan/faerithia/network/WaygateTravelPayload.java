/*
 * Names a travel request as two block positions, a source gate and a destination gate, encoded as
 * from followed by to and tagged with the waygate_travel type id.
 */
package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Asks for travel from one waygate to another. */
public record WaygateTravelPayload(BlockPos from, BlockPos to) implements CustomPacketPayload {

	public static final Type<WaygateTravelPayload> TYPE =
			new Type<>(Faerithia.id("waygate_travel"));

	/**
	 * Both fields share BlockPos.STREAM_CODEC, so swapping these two lines would silently swap
	 * source and destination.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, WaygateTravelPayload> STREAM_CODEC = StreamCodec.composite(
			BlockPos.STREAM_CODEC, WaygateTravelPayload::from,
			BlockPos.STREAM_CODEC, WaygateTravelPayload::to,
			WaygateTravelPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
