package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Camera feedback pushed from the server to nearby clients: screen shake, a flash of
 * colour, a tinted vignette or a sky flare.
 *
 * <p>One payload for every kind ({@link #SHAKE}, {@link #FLASH}, {@link #VIGNETTE},
 * {@link #SKY_FLARE}), told apart by {@code kind}.
 */
public record ScreenEffectPayload(int kind, float strength, int durationTicks, int color)
		implements CustomPacketPayload {

	/**
	 * The id both sides match this payload by.
	 */
	public static final Type<ScreenEffectPayload> TYPE = new Type<>(Faerithia.id("screen_effect"));

	/** Kind: camera shake. */
	public static final int SHAKE = 0;
	/** Kind: a flash of colour across the screen. */
	public static final int FLASH = 1;
	/** Kind: a tinted vignette. */
	public static final int VIGNETTE = 2;
	/** Kind: a sky flare of colour. */
	public static final int SKY_FLARE = 3;

	/**
	 * Kind is sent as a raw int, so a receiver can get values outside 0 to 3. Colour goes as a
	 * fixed INT because an RGB value like 0xFFFFFF needs four bytes as a VarInt anyway.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ScreenEffectPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, ScreenEffectPayload::kind,
			ByteBufCodecs.FLOAT, ScreenEffectPayload::strength,
			ByteBufCodecs.VAR_INT, ScreenEffectPayload::durationTicks,
			ByteBufCodecs.INT, ScreenEffectPayload::color,
			ScreenEffectPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	/** Sends the effect to every player within {@code range} of {@code at}. */
	public static void sendNear(ServerLevel level, Vec3 at, double range, ScreenEffectPayload payload) {
		// Passing null as the excluded player means no one in range is skipped. Range is a
		// distance from the point, in blocks.
		PacketDistributor.sendToPlayersNear(level, null, at.x, at.y, at.z, range, payload);
	}

	/** Camera shake of the given strength and length (ticks). */
	public static ScreenEffectPayload shake(float strength, int ticks) {
		// A shake has no colour, so 0 fills the slot.
		return new ScreenEffectPayload(SHAKE, strength, ticks, 0);
	}

	/** A white flash. */
	public static ScreenEffectPayload flash(float peakOpacity, int ticks) {
		// Strength carries the peak opacity here, and the colour is always white.
		return new ScreenEffectPayload(FLASH, peakOpacity, ticks, 0xFFFFFF);
	}

	/** A tinted vignette in the given colour. */
	public static ScreenEffectPayload vignette(int color, float opacity, int ticks) {
		// Colour comes first here but last in the record, so don't swap the arguments.
		return new ScreenEffectPayload(VIGNETTE, opacity, ticks, color);
	}
}
