/*
 * Carries a biome id and a first-visit flag from the server to a client, so the client can show
 * that biome's title card.
 */
package com.calravan.faerithia.network;

import com.calravan.faerithia.Faerithia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Shows a biome's title card (server -> client). */
public record BiomeTitlePayload(ResourceLocation biome, boolean firstVisit)
        implements CustomPacketPayload {

    public static final Type<BiomeTitlePayload> TYPE =
            new Type<>(Faerithia.id("biome_title"));

    /**
     * The fields go on the wire in this order, id then flag, and the decoder reads them back the
     * same way, so both sides must share this codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BiomeTitlePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, BiomeTitlePayload::biome,
                    ByteBufCodecs.BOOL, BiomeTitlePayload::firstVisit,
                    BiomeTitlePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
