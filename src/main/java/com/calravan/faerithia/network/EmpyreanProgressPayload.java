package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Tells a client how far into the Empyrean they are (server -> client).
 *
 * @param defeated how many have been defeated so far
 * @param visible  whether the progress should be shown
 */
public record EmpyreanProgressPayload(int defeated, boolean visible) implements CustomPacketPayload {

    public static final Type<EmpyreanProgressPayload> TYPE =
            new Type<>(Faerithia.id("empyrean_progress"));

    /**
     * The wire order is the defeated count as a VarInt, then the visibility flag. The constructor
     * takes them in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EmpyreanProgressPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, EmpyreanProgressPayload::defeated,
                    ByteBufCodecs.BOOL, EmpyreanProgressPayload::visible,
                    EmpyreanProgressPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
