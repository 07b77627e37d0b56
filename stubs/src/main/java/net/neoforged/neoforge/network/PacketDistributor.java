// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Delivers payloads within the process rather than over a network: deliver looks up the
 * registration for that direction, round-trips the payload through its codec, then calls the
 * handler, or prints the result when a client-bound send runs outside the client dist.
 */
public final class PacketDistributor {
    public static Supplier<ServerPlayer> sender = () -> null;

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(PayloadRegistrar.CLIENTBOUND, payload, player, FMLEnvironment.dist == Dist.CLIENT);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.SERVERBOUND, payload, sender.get(), true);
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z,
            double radius, CustomPacketPayload payload) {
        for (ServerPlayer player : level.players()) {
            if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius) sendToPlayer(player, payload);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registered,
            CustomPacketPayload payload, Player player, boolean handle) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) registered.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        if (handle) registration.handler().handle(received, new Context(player));
        else System.out.println("[payload to " + player.getName().getString() + "] " + received);
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            task.run();
        }
    }
}
