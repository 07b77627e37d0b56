package com.calravan.faerithia.client;

import com.mojang.math.Axis;
import com.calravan.faerithia.network.ObjectivePayload;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

/**
 * The story-goal compass: a line near the top of the screen naming the current goal with its
 * distance, an optional hint line, and a pixel-art arrow pointing toward it, built of plain
 * rectangles and rotated by the goal's bearing relative to the player's view. Close to the goal
 * the arrow becomes a diamond and the distance is dropped. Shown only in the Empyrean and Infernum.
 */
public final class ObjectiveHud implements LayeredDraw.Layer {

    private static ObjectivePayload goal = ObjectivePayload.NONE;
    private static final int NORMAL_TOP = 30;

    public static void update(ObjectivePayload payload) {
        goal = payload;
    }

    /** Lowest boss bar edge seen since the last HUD render, so the compass can sit below the bars. */
    private static int bossBarsBottom;

    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        // Keeps the lowest edge of all bars this frame; each bar counts as ending 5 pixels below
        // its reported y.
        bossBarsBottom = Math.max(bossBarsBottom, event.getY() + 5);
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Take the boss bar edge collected so far and reset it for the next frame.
        int barsBottom = bossBarsBottom;
        // Bars reported after this layer draws in a frame only affect the next frame's position;
        // without the reset, a vanished bar would keep pushing the compass down.
        bossBarsBottom = 0;
        if (!goal.visible() || mc.player == null || mc.level == null || mc.options.hideGui
                || ClientCutscene.playing()
                || (!ModDimensions.isEmpyrean(mc.level) && !ModDimensions.isInfernum(mc.level))) return;
        // Only x and z are used below, so the height of this position doesn't matter.
        Vec3 feet = mc.player.getPosition(deltaTracker.getGameTimeDeltaPartialTick(true));
        double dx = goal.x() - feet.x;
        double dz = goal.z() - feet.z;
        // Horizontal distance only; the height difference to the goal is ignored.
        int distance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
        // Bearing to the goal vs where the player looks (yaw 0 = south = +z, Minecraft turns
        // clockwise when viewed from above) — the difference is the arrow's on-screen rotation.
        float bearing = (float) (Mth.atan2(dz, dx) * 57.2957763671875D) - 90F;
        // 0 means the player faces the goal and the arrow points straight up; the result is always
        // within -180 to 180.
        float turn = Mth.wrapDegrees(bearing - mc.player.getViewYRot(deltaTracker.getGameTimeDeltaPartialTick(true)));

        int centre = graphics.guiWidth() / 2;
        // At least 30 pixels from the top, otherwise 8 pixels below the lowest boss bar.
        int top = Math.max(NORMAL_TOP, barsBottom + 8);
        boolean here = distance < 12;
        // An arrow pointing "up" (-y), rotated by the bearing about its own centre; at the goal it
        // is replaced by an unrotated green diamond.
        graphics.pose().pushPose();
        // The arrow spans roughly y -9 to 9 around this point, so the +9 makes it rotate about its
        // own middle.
        graphics.pose().translate(centre, top + 9, 0F);
        if (!here) graphics.pose().mulPose(Axis.ZP.rotationDegrees(turn));
        int colour = here ? 0xFF7CFF8A : 0xFFFFE08A;
        int shade = 0xFF3A2A10;
        if (here) {
            // diamond pip
            for (int i = 0; i <= 5; i++) {
                graphics.fill(-i - 1, -6 + i, i + 1, -5 + i, colour);
                graphics.fill(-i - 1, 5 - i, i + 1, 6 - i, colour);
            }
        } else {
            // The shadow is one pixel wider and taller than the bright arrow drawn over it,
            // leaving a dark outline.
            for (int i = 0; i <= 6; i++)                 // shadow pass
                graphics.fill(-i - 2, -9 + i, i + 2, -8 + i, shade);
            graphics.fill(-3, -2, 3, 9, shade);
            for (int i = 0; i <= 5; i++)                 // the bright arrow over it
                graphics.fill(-i - 1, -8 + i, i + 1, -7 + i, colour);
            graphics.fill(-2, -2, 2, 8, colour);
        }
        graphics.pose().popPose();
        Component name = Component.translatable(goal.nameKey());
        Component line = here ? name
                : Component.translatable("faerithia.objective.distance", name, distance);
        // Text sits below the arrow; the hint line goes 11 pixels lower still.
        graphics.drawCenteredString(mc.font, line, centre, top + 22, 0xFFFFFF);
        // The goal's optional one-line hint under it.
        if (!goal.hintKey().isEmpty()) {
            graphics.drawCenteredString(mc.font, Component.translatable(goal.hintKey()),
                    centre, top + 33, 0xC8C8C8);
        }
    }
}
