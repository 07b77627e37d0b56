/*
 * Runs client cutscenes of two kinds that share one countdown, ticksLeft. start() begins a sit
 * shot: the HUD is hidden, bars and a title are drawn, and onCameraAngles turns the view toward
 * the entity whose id is entityId. startFlight() instead creates a Marker, moves it along the
 * payload's points on a Catmull-Rom spline each tick, and makes it the camera entity. onClientTick
 * counts down, ends the cutscene early if the world goes away, and restores the camera and HUD at
 * zero. While the countdown runs, player movement input is cleared, and credits cutscenes end in
 * black that fades back over FADE_IN_TICKS.
 */
package com.calravan.faerithia.client;

import com.calravan.faerithia.network.CameraPathPayload;
import com.calravan.faerithia.network.CutscenePayload;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.Input;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

public final class ClientCutscene implements LayeredDraw.Layer {
    /**
     * start and startFlight set both counters together to at least 1. Progress elsewhere is 1 -
     * ticksLeft/totalTicks, so with 100 total and 75 left it is 0.25.
     */
    private static int ticksLeft;
    private static int totalTicks;
    /**
     * The entity a sit shot looks at; startFlight sets it to -1 so that onCameraAngles does
     * nothing.
     */
    private static int entityId;
    private static Component title = Component.empty();
    private static Component subtitle = Component.empty();

    /** Spline flight state; no camera entity means the cutscene is the cinematic-bars sit shot. */
    private static List<Vec3> path = List.of();
    private static boolean lookAtTarget;
    private static Vec3 target = Vec3.ZERO;
    private static Marker cameraEntity;

    /** Final cinematics get credits treatment (bigger type, later reveal, fade to black). */
    private static final String CREDITS_KEY = "faerithia.credits.title";
    private static final int FADE_IN_TICKS = 50;
    private static boolean credits;
    /**
     * Ticks left in the fade after the credits; it is set to FADE_IN_TICKS when a credits
     * countdown reaches zero.
     */
    private static int fadeIn;

    /**
     * Boxed so that null means nothing is saved. hideHud records the player's own hideGui only on
     * its first call, so a cutscene started during another one still gives restoreHud the original
     * setting.
     */
    private static Boolean hudWasHidden;

    private static void hideHud() {
        Minecraft mc = Minecraft.getInstance();
        if (hudWasHidden == null) hudWasHidden = mc.options.hideGui;
        mc.options.hideGui = true;
    }

    private static void restoreHud() {
        if (hudWasHidden != null) {
            Minecraft.getInstance().options.hideGui = hudWasHidden;
            hudWasHidden = null;
        }
    }

    public static void start(CutscenePayload payload) {
        stopFlight();
        hideHud();
        credits = false;
        fadeIn = 0;
        // The tick count is raised to at least 1 so the progress division never divides by zero.
        ticksLeft = totalTicks = Math.max(1, payload.ticks());
        entityId = payload.entityId();
        title = Component.translatable(payload.titleKey());
        String key = payload.titleKey();
        // The subtitle key uses the title key's last dot-separated segment: a.b.c gives
        // faerithia.cutscene.c, and a key with no dot is used whole.
        subtitle = Component.translatable("faerithia.cutscene."
                + key.substring(key.lastIndexOf('.') + 1));
    }

    public static void startFlight(CameraPathPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // A spline needs at least two points. With fewer points or no level, the method returns
        // before stopFlight, so any running cutscene is left untouched.
        if (mc.level == null || payload.points().size() < 2) return;
        stopFlight();
        hideHud();
        ticksLeft = totalTicks = Math.max(1, payload.ticks());
        entityId = -1;
        title = payload.titleKey().isEmpty() ? Component.empty() : Component.translatable(payload.titleKey());
        String second = payload.titleKey() + ".subtitle";
        // The subtitle is used only if the .subtitle key has a translation, so a missing one shows
        // nothing instead of the raw key.
        subtitle = payload.titleKey().isEmpty() || !I18n.exists(second)
                ? Component.empty() : Component.translatable(second);
        credits = payload.titleKey().equals(CREDITS_KEY);
        fadeIn = 0;
        path = payload.points();
        lookAtTarget = payload.lookAtTarget();
        target = payload.target();

        // The Marker is created here without being added to the level; it only carries the
        // position and rotation for the camera.
        cameraEntity = new Marker(EntityType.MARKER, mc.level);
        moveCamera(0);
        moveCamera(0);    // twice so the interpolation delta starts at zero
        mc.setCameraEntity(cameraEntity);
    }

    private static void stopFlight() {
        Minecraft mc = Minecraft.getInstance();
        if (cameraEntity != null) {
            // The camera goes back to the player only if the Marker still holds it, so a camera
            // that something else set is left alone.
            if (mc.getCameraEntity() == cameraEntity && mc.player != null) mc.setCameraEntity(mc.player);
            cameraEntity = null;
        }
        path = List.of();
    }

    public static boolean playing() {
        return ticksLeft > 0;
    }

    private static Vec3 pointAt(float progress) {
        // Smoothstep (3p² − 2p³) stays within 0–1 but slows the start and end: p = 0.5 stays 0.5,
        // and p = 0.25 becomes 0.15625.
        progress = progress * progress * (3.0F - 2.0F * progress);   // smoothstep ease
        float scaled = progress * (path.size() - 1);
        // Clamping to size-2 keeps index+1 valid at progress 1: with 5 points, scaled is 4, index
        // becomes 3 and t becomes 1, which lands on the last point.
        int index = Mth.clamp((int) scaled, 0, path.size() - 2);
        float t = scaled - index;
        // At the ends, neighbour indices are clamped, so the first and last segments reuse the end
        // point as their outer control point.
        Vec3 before = path.get(Math.max(index - 1, 0));
        Vec3 start = path.get(index);
        Vec3 end = path.get(index + 1);
        Vec3 after = path.get(Math.min(index + 2, path.size() - 1));
        return new Vec3(
                Mth.catmullrom(t, (float) before.x, (float) start.x, (float) end.x, (float) after.x),
                Mth.catmullrom(t, (float) before.y, (float) start.y, (float) end.y, (float) after.y),
                Mth.catmullrom(t, (float) before.z, (float) start.z, (float) end.z, (float) after.z));
    }

    private static void moveCamera(float progress) {
        if (cameraEntity == null) return;
        Vec3 at = pointAt(Mth.clamp(progress, 0.0F, 1.0F));
        // The look direction points at target, or along the path by sampling 0.04 further ahead.
        // Near the end both samples clamp to 1 and coincide, so the near-zero check falls back to
        // the direction of the last segment.
        Vec3 look = lookAtTarget ? target.subtract(at)
                : pointAt(Mth.clamp(progress + 0.04F, 0.0F, 1.0F)).subtract(at);
        if (look.lengthSqr() < 1.0E-4) look = path.get(path.size() - 1).subtract(path.get(path.size() - 2));

        // Subtracting 90 from atan2(z, x) gives Minecraft yaw, where 0 faces +Z; pitch is negated
        // so that looking up is negative.
        float yaw = (float) (Mth.atan2(look.z, look.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(look.y, look.horizontalDistance()) * (180.0 / Math.PI));

        // The current position and rotation are copied into the old fields before the move, so
        // rendering interpolates from last tick's pose to the new one.
        cameraEntity.xo = cameraEntity.xOld = cameraEntity.getX();
        cameraEntity.yo = cameraEntity.yOld = cameraEntity.getY();
        cameraEntity.zo = cameraEntity.zOld = cameraEntity.getZ();
        cameraEntity.yRotO = cameraEntity.getYRot();
        cameraEntity.xRotO = cameraEntity.getXRot();
        cameraEntity.setPos(at.x, at.y, at.z);
        // Yaw is advanced by the wrapped difference instead of being set directly, so crossing
        // ±180 does not make the interpolated view spin the long way round.
        cameraEntity.setYRot(cameraEntity.yRotO + Mth.wrapDegrees(yaw - cameraEntity.yRotO));
        cameraEntity.setXRot(pitch);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (ticksLeft > 0 && !mc.isPaused()) {
            ticksLeft--;
            // The credits fade is armed only when the countdown reaches zero on its own. The world
            // check just below forces an early end with fadeIn still zero.
            if (ticksLeft == 0 && credits) fadeIn = FADE_IN_TICKS;
            if (mc.player == null || mc.level == null
                    || (cameraEntity != null && cameraEntity.level() != mc.level)) {
                ticksLeft = 0;   // world gone or changed: end the cutscene
            }
            if (cameraEntity != null) {
                if (ticksLeft <= 0) {
                    stopFlight();
                } else {
                    // Progress uses the ticks left after this tick's decrement, so 100 total with
                    // 40 left places the camera at 0.6 before easing. The Marker is reapplied as
                    // the camera if something else has taken it.
                    moveCamera(1.0F - (float) ticksLeft / totalTicks);
                    if (mc.getCameraEntity() != cameraEntity) mc.setCameraEntity(cameraEntity);
                }
            }
        } else if (ticksLeft <= 0 && cameraEntity != null) {
            stopFlight();
        }
        if (fadeIn > 0 && !mc.isPaused()) fadeIn--;
        // This runs on every idle tick but does nothing once the saved value has been used.
        if (ticksLeft <= 0) restoreHud();
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (ticksLeft <= 0) {
            // Credits linger black, then fade back in.
            if (fadeIn > 0) {
                // fadeIn counts down from FADE_IN_TICKS, so the overlay goes from opaque toward
                // clear; 25 ticks left gives alpha 127.
                int alpha = (int) (255 * Mth.clamp(fadeIn / (float) FADE_IN_TICKS, 0.0F, 1.0F));
                graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), alpha << 24);
            }
            return;
        }
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        float progress = 1.0F - (float) ticksLeft / totalTicks;

        // Credits: late reveal, big type front and center, fade to black at the end.
        if (credits) {
            renderCredits(graphics, w, h, progress);
            return;
        }

        // Cinematic bars fade in/out.
        float bars = Mth.clamp(Math.min(progress / 0.10F, (1.0F - progress) / 0.10F), 0.0F, 1.0F);
        // The bars grow to 13% of the screen height over the first tenth and shrink over the last
        // tenth; at progress 0.05 each bar is 6.5% of the height.
        int bar = (int) (h * 0.13F * bars);
        graphics.fill(0, 0, w, bar, 0xFF000000);
        graphics.fill(0, h - bar, w, h, 0xFF000000);

        // The title fades in between progress 0.45 and 0.60 and fades out over the last tenth; for
        // example, at 0.525 alpha is 0.5.
        float alpha = Mth.clamp((progress - 0.45F) / 0.15F, 0.0F, 1.0F)
                * Mth.clamp((1.0F - progress) / 0.10F, 0.0F, 1.0F);
        if (alpha > 0.05F) {
            int bits = (int) (alpha * 255) << 24;
            Minecraft mc = Minecraft.getInstance();
            graphics.pose().pushPose();
            // Flying cinematics title near the top.
            float line = cameraEntity != null ? 0.20F : 0.74F;
            graphics.pose().translate(w / 2.0F, h * line, 0);
            graphics.pose().scale(2.5F, 2.5F, 1.0F);
            graphics.drawCenteredString(mc.font, title, 0, 0, bits | 0x00E6F6FF);
            graphics.pose().popPose();
            // The subtitle is drawn unscaled, 26 pixels below the title line, with the same alpha.
            graphics.drawCenteredString(mc.font, subtitle, w / 2, (int) (h * line) + 26,
                    bits | 0x009FD8FF);
        }
    }

    /** Cinematic summary card: slow reveal, gilded title, dissolve to black. */
    private static void renderCredits(GuiGraphics graphics, int w, int h, float progress) {
        Minecraft mc = Minecraft.getInstance();
        // The title opacity rises from progress 0.18 to 0.30 and falls from 0.82 to 0.90. The
        // subtitle starts at 0.34 and shares the same end.
        float words = Mth.clamp((progress - 0.18F) / 0.12F, 0.0F, 1.0F)
                * Mth.clamp((0.90F - progress) / 0.08F, 0.0F, 1.0F);
        if (words > 0.05F) {
            int a = (int) (words * 255.0F) << 24;
            graphics.pose().pushPose();
            graphics.pose().translate(w / 2.0F, h * 0.36F, 0);
            graphics.pose().scale(5.0F, 5.0F, 1.0F);
            graphics.drawCenteredString(mc.font, title, 0, 0, a | 0x00FFE9A8);
            graphics.pose().popPose();

            float second = Mth.clamp((progress - 0.34F) / 0.10F, 0.0F, 1.0F)
                    * Mth.clamp((0.90F - progress) / 0.08F, 0.0F, 1.0F);
            if (second > 0.05F) {
                graphics.pose().pushPose();
                graphics.pose().translate(w / 2.0F, h * 0.36F + 58, 0);
                graphics.pose().scale(2.0F, 2.0F, 1.0F);
                graphics.drawCenteredString(mc.font, subtitle, 0, 0,
                        ((int) (second * 255.0F) << 24) | 0x00E6F6FF);
                graphics.pose().popPose();
            }
        }
        // The curtain falls over the last stretch.
        float black = Mth.clamp((progress - 0.88F) / 0.10F, 0.0F, 1.0F);
        // black reaches full at progress 0.98, so the last stretch is solid black until the fadeIn
        // overlay in render takes over.
        if (black > 0) {
            graphics.fill(0, 0, w, h, ((int) (black * 255.0F)) << 24);
        }
    }

    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Input is cleared only while the countdown runs, for both kinds of cutscene, so movement,
        // jump and sneak keys have no effect during it.
        if (ticksLeft <= 0) return;
        Input input = event.getInput();
        input.forwardImpulse = 0;
        input.leftImpulse = 0;
        input.up = input.down = input.left = input.right = false;
        input.jumping = false;
        input.shiftKeyDown = false;
    }

    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        if (ticksLeft <= 0 || mc.level == null || cameraEntity != null) return;   // spline rides a Marker
        if (entityId < 0) return;
        Entity boss = mc.level.getEntity(entityId);
        if (boss == null) return;

        float partial = (float) event.getPartialTick();
        Vec3 from = event.getCamera().getPosition();
        // Aims at the middle of the entity's height, using its position interpolated for this
        // frame.
        Vec3 to = boss.getPosition(partial).add(0, boss.getBbHeight() * 0.5, 0);
        Vec3 d = to.subtract(from);
        float yaw = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(d.y, d.horizontalDistance()) * (180.0 / Math.PI));

        // Ease the look in and out over the first and last 12% so it never snaps.
        float progress = 1.0F - (ticksLeft - partial) / totalTicks;
        // Progress includes the partial tick so the blend changes every frame. A blend of 0 keeps
        // the camera's own angles, and 1 looks straight at the entity.
        float blend = Mth.clamp(Math.min(progress / 0.12F, (1.0F - progress) / 0.12F), 0.0F, 1.0F);
        // rotLerp blends yaw the shorter way around the circle, while pitch uses a plain lerp.
        event.setYaw(Mth.rotLerp(blend, event.getYaw(), yaw));
        event.setPitch(Mth.lerp(blend, event.getPitch(), pitch));
    }
}
