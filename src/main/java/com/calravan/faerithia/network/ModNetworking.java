/*
 * Registers every Faerithia payload with NeoForge: seven server-to-client types and one
 * client-to-server waygate travel request. On a client, the client-bound types get their real
 * handlers through a nested holder class. On a dedicated server they get a do-nothing handler, so
 * both sides know the same types and codecs. The travel request is registered the same way on both
 * sides and runs on the main thread.
 */
package com.calravan.faerithia.network;

import com.calravan.faerithia.client.ClientPayloadHandler;
import com.calravan.faerithia.waygate.WaygateManager;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Networking registration. Client payload handlers live in
 * {@code faerithia.client} and are only referenced on the client, so this
 * registrar is side-safe.
 */
public final class ModNetworking {
    private ModNetworking() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload registered below shares the protocol version "1" given to this registrar.
        PayloadRegistrar r = event.registrar("1");

        // Singleplayer games also take this branch, because the dist describes the game install,
        // not the logical side.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Going through the nested class means that class, and the client handler class it
            // names, are only loaded when this branch runs.
            ClientRegistration.register(r);
        } else {
            // Servers do not handle client-bound packets; register the payload
            // types with no-op handlers so registration is consistent.
            r.playToClient(BiomeTitlePayload.TYPE, BiomeTitlePayload.STREAM_CODEC, ModNetworking::ignore);
            r.playToClient(OpenWaygatePayload.TYPE, OpenWaygatePayload.STREAM_CODEC, ModNetworking::ignore);
            r.playToClient(ScreenEffectPayload.TYPE, ScreenEffectPayload.STREAM_CODEC, ModNetworking::ignore);
            r.playToClient(CutscenePayload.TYPE, CutscenePayload.STREAM_CODEC, ModNetworking::ignore);
            r.playToClient(CameraPathPayload.TYPE, CameraPathPayload.STREAM_CODEC, ModNetworking::ignore);
            r.playToClient(ObjectivePayload.TYPE, ObjectivePayload.STREAM_CODEC, ModNetworking::ignore);
            // Any new client-bound payload needs a line in this list and a matching line in
            // ClientRegistration.register, with the same type and codec.
            r.playToClient(EmpyreanProgressPayload.TYPE, EmpyreanProgressPayload.STREAM_CODEC,
                    ModNetworking::ignore);
        }

        r.playToServer(WaygateTravelPayload.TYPE, WaygateTravelPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    Player sender = context.player();
                    if (sender instanceof ServerPlayer sp) {
                        // The payload's from and to values are passed on unchanged, for the player
                        // who sent the packet.
                        WaygateManager.requestTravel(sp, payload.from(), payload.to());
                    }
                }));
    }

    /**
     * A single generic no-op whose method reference fits the handler slot of every payload type.
     */
    private static <T extends CustomPacketPayload> void ignore(T payload, IPayloadContext context) {
    }

    /** Keeps client-class references confined to a client-only holder. */
    private static final class ClientRegistration {
        static void register(PayloadRegistrar r) {
            r.playToClient(BiomeTitlePayload.TYPE, BiomeTitlePayload.STREAM_CODEC,
                    handler(ClientPayloadHandler::handleBiomeTitle));
            r.playToClient(OpenWaygatePayload.TYPE, OpenWaygatePayload.STREAM_CODEC,
                    handler(ClientPayloadHandler::handleOpenWaygate));
            r.playToClient(ScreenEffectPayload.TYPE, ScreenEffectPayload.STREAM_CODEC,
                    handler(ClientPayloadHandler::handleScreenEffect));
            r.playToClient(CutscenePayload.TYPE, CutscenePayload.STREAM_CODEC,
                    handler(ClientPayloadHandler::handleCutscene));
            r.playToClient(CameraPathPayload.TYPE, CameraPathPayload.STREAM_CODEC,
                    handler(ClientPayloadHandler::handleCameraPath));
            r.playToClient(ObjectivePayload.TYPE, ObjectivePayload.STREAM_CODEC,
                    handler(ClientPayloadHandler::handleObjective));
            r.playToClient(EmpyreanProgressPayload.TYPE, EmpyreanProgressPayload.STREAM_CODEC,
                    handler(ClientPayloadHandler::handleEmpyreanProgress));
        }

        /**
         * An identity helper: typing the method reference as IPayloadHandler<T> lets T be inferred
         * from each playToClient call.
         */
        private static <T extends CustomPacketPayload> IPayloadHandler<T> handler(IPayloadHandler<T> h) {
            return h;
        }
    }
}
