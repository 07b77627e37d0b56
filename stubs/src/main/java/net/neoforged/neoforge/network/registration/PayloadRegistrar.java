// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Puts each codec and handler into one of two static maps keyed by payload type, shared by every
 * registrar; PacketDistributor reads them, and a repeated type replaces the earlier entry.
 */
public class PayloadRegistrar {
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> CLIENTBOUND = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> SERVERBOUND = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CLIENTBOUND.put(type, new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        SERVERBOUND.put(type, new Registration<>(codec, handler));
        return this;
    }

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }
}
