/*
 * Receives the mod's server-to-client payloads and routes each one to a client component. Biome
 * titles go to BiomeTitleOverlay, waygate payloads open WaygateScreen, and sit-shot and flight
 * cutscenes go to ClientCutscene. Empyrean progress, objective and screen-effect updates go to
 * their HUD and effect classes. Because each call is queued rather than run directly, the static
 * state in those classes is only changed on the client main thread.
 */
package com.calravan.faerithia.client;

import com.calravan.faerithia.client.screen.WaygateScreen;
import com.calravan.faerithia.network.BiomeTitlePayload;
import com.calravan.faerithia.network.CameraPathPayload;
import com.calravan.faerithia.network.CutscenePayload;
import com.calravan.faerithia.network.EmpyreanProgressPayload;
import com.calravan.faerithia.network.ObjectivePayload;
import com.calravan.faerithia.network.OpenWaygatePayload;
import com.calravan.faerithia.network.ScreenEffectPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Every client payload handler is one delegation line into the client
 * package, run on the main thread.
 */
public final class ClientPayloadHandler {
    private ClientPayloadHandler() {
    }

    public static void handleBiomeTitle(BiomeTitlePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> BiomeTitleOverlay.show(payload.biome(), payload.firstVisit()));
    }

    public static void handleOpenWaygate(OpenWaygatePayload payload, IPayloadContext context) {
        // setScreen replaces whatever screen is currently open with the waygate screen.
        context.enqueueWork(() -> Minecraft.getInstance().setScreen(new WaygateScreen(payload)));
    }

    public static void handleCutscene(CutscenePayload payload, IPayloadContext context) {
        // start always begins a sit shot and ends any running flight.
        context.enqueueWork(() -> ClientCutscene.start(payload));
    }

    public static void handleCameraPath(CameraPathPayload payload, IPayloadContext context) {
        // startFlight ignores a payload with fewer than two points, and in that case any running
        // cutscene keeps going.
        context.enqueueWork(() -> ClientCutscene.startFlight(payload));
    }

    public static void handleEmpyreanProgress(EmpyreanProgressPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> EmpyreanHud.update(payload));
    }

    public static void handleObjective(ObjectivePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ObjectiveHud.update(payload));
    }

    public static void handleScreenEffect(ScreenEffectPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ScreenEffects.start(payload));
    }
}
