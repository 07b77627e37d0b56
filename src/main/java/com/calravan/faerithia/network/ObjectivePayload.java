/*
 * Carries the next-step objective to a client: a visibility flag, a world position, and
 * translation keys for its name and hint.
 */
package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Shows or clears the pinned next-step objective: its position, name and hint
 * (server -> client).
 */
public record ObjectivePayload(boolean visible, double x, double y, double z,
                               String nameKey, String hintKey)
        implements CustomPacketPayload {

    public static final Type<ObjectivePayload> TYPE =
            new Type<>(Faerithia.id("objective"));

    /**
     * A hidden objective with a zero position and empty keys, ready to send when the marker should
     * be cleared.
     */
    public static final ObjectivePayload NONE =
            new ObjectivePayload(false, 0, 0, 0, "", "");

    /**
     * The six fields are written in a fixed order, each coordinate as a full double, and the
     * decoder reads them back in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ObjectivePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ObjectivePayload::visible,
                    ByteBufCodecs.DOUBLE, ObjectivePayload::x,
                    ByteBufCodecs.DOUBLE, ObjectivePayload::y,
                    ByteBufCodecs.DOUBLE, ObjectivePayload::z,
                    ByteBufCodecs.STRING_UTF8, ObjectivePayload::nameKey,
                    ByteBufCodecs.STRING_UTF8, ObjectivePayload::hintKey,
                    ObjectivePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
