/*
 * Gives a client an entity id, a length in ticks and a title key for a cutscene.
 */
package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Starts a staged cutscene on a client (server -> client). */
public record CutscenePayload(int entityId, int ticks, String titleKey)
        implements CustomPacketPayload {

    public static final Type<CutscenePayload> TYPE =
            new Type<>(Faerithia.id("cutscene"));

    /**
     * The entity id and ticks are written as var-ints, then the title as UTF-8. The decoder
     * follows the same order, so reordering the fields changes the wire format on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CutscenePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, CutscenePayload::entityId,
                    ByteBufCodecs.VAR_INT, CutscenePayload::ticks,
                    ByteBufCodecs.STRING_UTF8, CutscenePayload::titleKey,
                    CutscenePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
