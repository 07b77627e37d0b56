package com.calravan.faerithia.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.calravan.faerithia.world.ModBiomes;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The dimension's sky: a painted dome of colour, a twinkling star field, two moons (a crescent and
 * a full one), a shooting star now and then, and an aurora that strengthens over the tundra.
 * Built from the level's sky and fog colours and the game clock alone; no sky texture.
 */
public final class FaerithiaSkyRenderer {
    private FaerithiaSkyRenderer() {}

    private static final float RADIUS = 100f;
    private static final int STAR_COUNT = 900;
    // Per star: a unit direction (x, y, z), a size, and a phase for its twinkle.
    private static final float[] STARS = new float[STAR_COUNT * 5];
    static {
        Random r = new Random(20261009L); // fixed seed: the same sky every night
        // Every star takes its random draws in the same order; adding, removing or reordering one
        // reshuffles the whole sky. Sizes run 0.12 to 0.34, with one star in twelve reaching up to
        // 0.62.
        for (int i = 0; i < STAR_COUNT; i++) {
            // A direction on the dome, with its height lifted above the horizon.
            double u = r.nextDouble() * 2.0 - 1.0;
            double theta = r.nextDouble() * Math.PI * 2.0;
            // yc is the horizontal radius for height u, but the stored height is remapped to
            // 0.05..1.0 (u = 0 gives 0.05), so no star sits on the rim and the stored direction is
            // only close to unit length.
            double yc = Math.sqrt(1.0 - u * u);
            double y = 0.05 + Math.abs(u) * 0.95;
            STARS[i * 5] = (float) (yc * Math.cos(theta));
            STARS[i * 5 + 1] = (float) y;
            STARS[i * 5 + 2] = (float) (yc * Math.sin(theta));
            // A sky of small points, a few larger stars among them.
            STARS[i * 5 + 3] = 0.12f + r.nextFloat() * (r.nextInt(12) == 0 ? 0.5f : 0.22f);
            STARS[i * 5 + 4] = r.nextFloat() * (float) (Math.PI * 2.0);
        }
    }

    // The aurora's smoothed strength (strong over the tundra, faint elsewhere) — eased so a
    // step into the tundra brightens the sky instead of popping.
    private static float auroraStrength = 0.35F;

    /** Paints the whole sky — called as the dimension's sky layer. */
    public static void render(ClientLevel level, int ticks, float partialTick, Matrix4f modelview,
                              Camera camera, Runnable setupFog) {
        setupFog.run();

        // Wrapping keeps the float fine enough to carry partialTick; everything driven by time
        // jumps once at each wrap.
        float time = (level.getGameTime() % 1000000L) + partialTick;
        float flare = ScreenEffects.skyFlare(partialTick);

        // The palette: the level's sky colour above, the fog colour at the horizon.
        Vec3 skyColor = level.getSkyColor(camera.getPosition(), partialTick);
        // Pushes the level's fog colour into the shader state so the next line can read it back;
        // keep this order, and keep it after setupFog.
        FogRenderer.levelFogColor();
        float[] horizon = RenderSystem.getShaderFogColor();
        boolean tundra = level.getBiome(camera.getBlockPosition()).is(ModBiomes.FROSTVEIL_TUNDRA);
        // Eased per frame, so its speed follows the frame rate: each call closes 2% of the gap,
        // half of it in about 34 frames.
        auroraStrength = Mth.lerp(0.02f, auroraStrength, tundra ? 1.0f : 0.35f);

        // The sky writes no depth, so everything drawn after it lands in front.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        drawDome(modelview, skyColor, horizon, flare);

        // The stars add like light.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        // Under the blend set above, colours add onto what is there, weighted by source alpha.
        drawStars(modelview, time);

        // Each moon rides its own arc at its own pace. The discs may face away from the camera,
        // so culling is off while they draw.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Azimuth gains 0.0004 rad per tick for the crescent (a circuit in about 15,700 ticks) and
        // 0.0007 for the full moon (about 9,000); elevations are radians.
        drawMoon(modelview, 0.6f + time * 0.0004f, 0.80f, 10f, 0.80f, 0.86f, 0.95f, 0.35f); // crescent
        drawMoon(modelview, 2.9f + time * 0.0007f, 0.50f, 4f, 0.86f, 0.72f, 0.80f, -1.0f); // full, lower, quicker orbit

        RenderSystem.enableCull();

        // The moons reset the blend to default, so the additive blend is set again for the aurora
        // and the shooting star.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        drawAurora(modelview, time, auroraStrength, flare);
        drawShootingStar(modelview, time);

        // Leaves blending, blend function and depth writes as the rest of the frame expects them.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
    }

    // --- the dome: the horizon colour at the rim, blending up to the sky colour above.

    private static void drawDome(Matrix4f m, Vec3 skyColor, float[] horizon, float flare) {
        float hr = horizon[0], hg = horizon[1], hb = horizon[2];
        // The sky colour, dimmed and given a blue floor: a white sky (1, 1, 1) becomes (0.38,
        // 0.32, 0.55).
        float sr = (float) skyColor.x * 0.35f + 0.03f;
        float sg = (float) skyColor.y * 0.3f + 0.02f;
        float sb = (float) skyColor.z * 0.45f + 0.1f;
        if (flare > 0f) { // the world burns, and so does the sky
            // At flare 1 the sky moves 60% of the way toward warm white.
            sr = Mth.lerp(flare * 0.6f, sr, 1.0f);
            sg = Mth.lerp(flare * 0.6f, sg, 0.9f);
            sb = Mth.lerp(flare * 0.6f, sb, 0.6f);
        }
        int bands = 8, sides = 24;
        BufferBuilder buf = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        // b = -2 starts the dome 22.5 degrees below the horizon.
        for (int b = -2; b < bands; b++) { // a few bands below the horizon, to close the dome
            float e0 = (float) b / bands * (Mth.PI / 2f);
            float e1 = (float) (b + 1) / bands * (Mth.PI / 2f);
            float t0 = Mth.clamp((float) b / bands, 0f, 1f);
            // The 0.6 power then leaves the horizon colour quickly: a quarter of the way up, the
            // mix is already about 0.44 sky.
            float t1 = Mth.clamp((float) (b + 1) / bands, 0f, 1f);
            // Below the horizon the sky is all horizon.
            float c0 = (float) Math.pow(t0, 0.6), c1 = (float) Math.pow(t1, 0.6);
            for (int s = 0; s < sides; s++) {
                float a0 = (float) s / sides * (Mth.PI * 2f);
                float a1 = (float) (s + 1) / sides * (Mth.PI * 2f);
                vertex(buf, m, a0, e0, RADIUS, Mth.lerp(c0, hr, sr), Mth.lerp(c0, hg, sg), Mth.lerp(c0, hb, sb), 1f);
                vertex(buf, m, a0, e1, RADIUS, Mth.lerp(c1, hr, sr), Mth.lerp(c1, hg, sg), Mth.lerp(c1, hb, sb), 1f);
                vertex(buf, m, a1, e1, RADIUS, Mth.lerp(c1, hr, sr), Mth.lerp(c1, hg, sg), Mth.lerp(c1, hb, sb), 1f);
                vertex(buf, m, a1, e0, RADIUS, Mth.lerp(c0, hr, sr), Mth.lerp(c0, hg, sg), Mth.lerp(c0, hb, sb), 1f);
            }
        }
        draw(buf);
    }

    private static void vertex(BufferBuilder buf, Matrix4f m, float az, float el, float radius,
                               float r, float g, float b, float a) {
        // az turns about the vertical axis and el lifts from the horizon, both in radians; y is
        // up.
        float surface = Mth.cos(el) * radius;
        buf.addVertex(m, Mth.cos(az) * surface, Mth.sin(el) * radius, Mth.sin(az) * surface)
                .setColor(r, g, b, a);
    }

    // --- the stars: faint billboarded points that swell and dim at their own pace, warm white.

    private static void drawStars(Matrix4f m, float time) {
        BufferBuilder buf = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        for (int i = 0; i < STAR_COUNT; i++) {
            float x = STARS[i * 5], y = STARS[i * 5 + 1], z = STARS[i * 5 + 2];
            float size = STARS[i * 5 + 3];
            // Brightness swings between 0.1 and 1.0, each star offset by its own phase.
            float twinkle = 0.55f + 0.45f * Mth.sin(time * 0.05f + STARS[i * 5 + 4]);
            // Full brightness from height 1/3 up; the lowest stars, at 0.05, keep 15%.
            float horizonFade = Mth.clamp(y * 3f, 0f, 1f); // faded out near the rim
            float a = twinkle * horizonFade;
            // Blue runs 0.8 to 1.0 with the phase, so each star is a slightly different white.
            float blue = 0.9f + 0.1f * Mth.sin(STARS[i * 5 + 4]);
            billboard(buf, m, x * RADIUS, y * RADIUS, z * RADIUS, size, 1f, 0.97f, blue, a);
        }
        draw(buf);
    }

    /** A small square facing the centre of the dome, unlit and even — a point of light. */
    private static void billboard(BufferBuilder buf, Matrix4f m,
                                  float x, float y, float z, float size,
                                  float r, float g, float b, float a) {
        float len = Mth.sqrt(x * x + y * y + z * z);
        float fx = x / len, fy = y / len, fz = z / len;
        // A right axis across the facing direction, and the up axis, so the square lies flat to the dome.
        float rx = -fz, ry = 0f, rz = fx;
        float rl = Mth.sqrt(rx * rx + rz * rz);
        if (rl < 1.0E-4f) { rx = 1f; rz = 0f; rl = 1f; } // looking straight up
        rx /= rl; rz /= rl;
        // Up is the facing crossed with right. Each axis reaches size either way, so the square is
        // 2 * size across.
        float ux = fy * rz - fz * ry;
        float uy = fz * rx - fx * rz;
        float uz = fx * ry - fy * rx;
        buf.addVertex(m, x - rx * size - ux * size, y - ry * size - uy * size, z - rz * size - uz * size).setColor(r, g, b, a);
        buf.addVertex(m, x - rx * size + ux * size, y - ry * size + uy * size, z - rz * size + uz * size).setColor(r, g, b, a);
        buf.addVertex(m, x + rx * size + ux * size, y + ry * size + uy * size, z + rz * size + uz * size).setColor(r, g, b, a);
        buf.addVertex(m, x + rx * size - ux * size, y + ry * size - uy * size, z + rz * size - uz * size).setColor(r, g, b, a);
    }

    // --- the moons: a soft halo behind a disc held flat to the dome, with the lit part drawn over
    // it. Phase -1 is a full moon.

    private static void drawMoon(Matrix4f m, float az, float el, float size,
                                 float r, float g, float b, float phase) {
        float surface = Mth.cos(el) * RADIUS;
        float cx = Mth.cos(az) * surface, cy = Mth.sin(el) * RADIUS, cz = Mth.sin(az) * surface;
        // A faint halo behind it, larger and dimmer.
        disc(m, cx, cy, cz, size * 1.8f, 0f, r, g, b, 0.10f, 0.0f);
        if (phase <= -1.0f) {
            // A full moon: one even disc, bright to its rim.
            disc(m, cx * 0.99f, cy * 0.99f, cz * 0.99f, size, 0f, r, g, b, 0.95f, 0.95f);
            return;
        }
        // First the dark disc; then the lit part over it, its inner edge set by the phase.
        disc(m, cx * 0.99f, cy * 0.99f, cz * 0.99f, size, 0f, r, g, b, 0.10f, 0.10f);
        // The disc's in-plane basis.
        float len = Mth.sqrt(cx * cx + cy * cy + cz * cz);
        // The floor on ul only guards the division; both moons ride at fixed elevations well below
        // the zenith, where this horizontal axis would vanish.
        float fx = cx / len, fy = cy / len, fz = cz / len;
        float ux = -fz, uz = fx;
        float ul = Math.max(1.0E-4f, Mth.sqrt(ux * ux + uz * uz));
        ux /= ul; uz /= ul;
        float vx = fy * uz, vy = fz * ux - fx * uz, vz = -fy * ux;
        // The lit part sits slightly inward, in front of the dark disc.
        float cxl = cx * 0.98f, cyl = cy * 0.98f, czl = cz * 0.98f;
        // Light up the crescent slice by slice, from the disc's edge to the terminator.
        BufferBuilder buf = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        // Slices run from the bottom of the disc to the top; at each height sv is the disc's
        // half-width and sw the height itself.
        int slices = 20;
        for (int q = 0; q < slices; q++) {
            float v0 = -Mth.PI / 2f + Mth.PI * q / slices;
            float v1 = -Mth.PI / 2f + Mth.PI * (q + 1) / slices;
            // Lit from sv * phase out to the rim: across the crescent's middle (size 10, phase
            // 0.35) from 3.5 to 10. Phase 0 lights half the disc, negative phases more.
            float sv0 = Mth.cos(v0) * size, sw0 = Mth.sin(v0) * size;
            float sv1 = Mth.cos(v1) * size, sw1 = Mth.sin(v1) * size;
            // The terminator at the slice's height.
            float p0 = sv0 * phase, p1 = sv1 * phase;
            // A quad from (p,w) to (sv,w) on each of the two slice boundaries.
            moonVertex(buf, m, cxl, cyl, czl, ux, uz, vx, vy, vz, p0, sw0, r, g, b);
            moonVertex(buf, m, cxl, cyl, czl, ux, uz, vx, vy, vz, sv0, sw0, r, g, b);
            moonVertex(buf, m, cxl, cyl, czl, ux, uz, vx, vy, vz, sv1, sw1, r, g, b);
            moonVertex(buf, m, cxl, cyl, czl, ux, uz, vx, vy, vz, p1, sw1, r, g, b);
        }
        draw(buf);
    }

    private static void moonVertex(BufferBuilder buf, Matrix4f m, float cxl, float cyl, float czl,
                                   float ux, float uz, float vx, float vy, float vz,
                                   float u, float w, float r, float g, float b) {
        buf.addVertex(m, cxl + ux * u + vx * w, cyl + vy * w, czl + uz * u + vz * w)
                .setColor(r, g, b, 0.95f);
    }

    private static void disc(Matrix4f m, float x, float y, float z, float size, float along,
                             float r, float g, float b, float coreAlpha, float rimAlpha) {
        float len = Mth.sqrt(x * x + y * y + z * z);
        float fx = x / len, fy = y / len, fz = z / len;
        float ux = -fz, uy = 0f, uz = fx; // in-plane basis vectors
        float ul = Mth.sqrt(ux * ux + uz * uz);
        if (ul < 1.0E-4f) { ux = 1f; uz = 0f; ul = 1f; } // straight at the zenith
        ux /= ul; uz /= ul;
        float vx = fy * uz - fz * uy;
        float vy = fz * ux - fx * uz;
        float vz = fx * uy - fy * ux;
        float cx = x + ux * along, cy = y, cz = z + uz * along; // centre, shifted along the disc's horizontal axis
        BufferBuilder buf = Tesselator.getInstance().begin(
                VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
        buf.addVertex(m, cx, cy, cz).setColor(r, g, b, coreAlpha);
        // Rim points run 0..n inclusive, so the last repeats the first and closes the fan; alpha
        // blends from coreAlpha at the centre to rimAlpha at the edge.
        int n = 28;
        for (int i = 0; i <= n; i++) {
            float a = (float) i / n * (Mth.PI * 2f);
            float cu = Mth.cos(a) * size, cv = Mth.sin(a) * size;
            buf.addVertex(m, cx + ux * cu + vx * cv, cy + vy * cv, cz + uz * cu + vz * cv)
                    .setColor(r, g, b, rimAlpha);
        }
        draw(buf);
    }

    // --- the aurora: a few curtains hung high across the sky, draped in waves and shimmering
    // from within, green shading to violet. Strong over the tundra; faint anywhere else.

    private static void drawAurora(Matrix4f m, float time, float strength, float flare) {
        int curtains = 4, segments = 48;
        BufferBuilder buf = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        for (int c = 0; c < curtains; c++) {
            // Each curtain holds its place in the dome and drifts slowly around it.
            float centre = 1.7f * c + time * 0.0006f;
            // Heights run from 0.42 for the first curtain to 0.75 for the fourth.
            float height = 0.42f + 0.11f * c; // how high it hangs (radians above the horizon)
            for (int s = 0; s < segments; s++) {
                float t0 = (float) s / segments, t1 = (float) (s + 1) / segments;
                float a0 = centre + t0 * 2.4f, a1 = centre + t1 * 2.4f;
                // The lower edge waves along its arc.
                float e0 = height + 0.07f * Mth.sin(t0 * 9f + time * 0.012f + c * 2f);
                // The lower edge wanders 0.07 rad above and below the curtain's height.
                float e1 = height + 0.07f * Mth.sin(t1 * 9f + time * 0.012f + c * 2f);
                // drop ranges 0.16 to 0.28 rad.
                float drop = 0.22f + 0.06f * Mth.sin(t0 * 5f + time * 0.02f); // how tall the curtain rises
                // A shimmer running along the curtain's length; and the whole curtain strong in the middle,
                // fading to nothing at its two ends — it hangs, it doesn't fill the sky.
                float f0 = Mth.sin(t0 * Mth.PI) * (0.6f + 0.4f * Mth.sin(t0 * 23f + time * 0.05f));
                // sin(t * pi) is zero at both ends; the shimmer keeps 0.2 to 1.0 of it.
                float f1 = Mth.sin(t1 * Mth.PI) * (0.6f + 0.4f * Mth.sin(t1 * 23f + time * 0.05f));
                // Green drifting to violet; warmed toward gold when the world burns.
                float tint = 0.5f + 0.5f * Mth.sin(t0 * 3f + time * 0.004f + c);
                float r = Mth.lerp(tint, 0.25f, 0.65f);
                float g = Mth.lerp(tint, 1.0f, 0.45f);
                float b = Mth.lerp(tint, 0.65f, 1.0f);
                if (flare > 0f) {
                    r = Mth.lerp(flare, r, 1.0f);
                    g = Mth.lerp(flare, g, 0.9f);
                    b = Mth.lerp(flare, b, 0.55f);
                }
                // Edge alpha peaks at 0.5 * strength: 0.5 over the tundra, 0.175 elsewhere once
                // eased in; flare adds up to 0.5 more.
                float top0 = f0 * (0.5f * strength + flare * 0.5f), top1 = f1 * (0.5f * strength + flare * 0.5f);
                // Slightly inside the dome's radius of 100.
                final float ALT = 97f;
                // Bright along the lower edge, fading to nothing at the top.
                vertex(buf, m, a0, e0, ALT, r, g, b, top0);
                vertex(buf, m, a0, e0 + drop, ALT, r, g, b, 0f);
                vertex(buf, m, a1, e1 + drop, ALT, r, g, b, 0f);
                vertex(buf, m, a1, e1, ALT, r, g, b, top1);
            }
        }
        draw(buf);
    }

    // --- the shooting star: one streak now and then, seeded by the slice of game time it travels
    // in, so everyone under the same sky sees the same one.

    private static void drawShootingStar(Matrix4f m, float time) {
        final int PERIOD = 240; // ~12 s between chances
        // A streak flies for the first 24 ticks of each 240-tick slice and is skipped the rest of
        // the time, so every slice has one.
        final int FLIGHT = 24;
        int slice = (int) (time / PERIOD);
        float progress = (time % PERIOD) / FLIGHT;
        if (progress > 1f) return;
        Random r = new Random(slice * 7919L);
        float az0 = r.nextFloat() * (Mth.PI * 2f);
        // Starts 0.5 to 1.2 rad above the horizon; drift makes it sink 0.3 to 0.9 rad per radian
        // of azimuth.
        float el0 = 0.5f + r.nextFloat() * 0.7f;
        float drift = r.nextFloat() * 0.6f - 0.3f; // how steeply it sinks as it travels
        BufferBuilder buf = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        int pieces = 10;
        for (int b = 0; b < pieces; b++) {
            // The head sweeps 0.6 rad of azimuth over its flight; each tail piece trails by 0.012
            // rad and shrinks by 0.035.
            float p = progress * 0.6f - b * 0.012f; // a comet's length of tail
            float az = az0 + p;
            float el = el0 - p * (0.6f + drift);
            float surface = Mth.cos(el) * RADIUS * 0.96f;
            float cx = Mth.cos(az) * surface;
            float cy = Mth.sin(el) * RADIUS * 0.96f;
            float cz = Mth.sin(az) * surface;
            float size = 0.5f - b * 0.035f;
            // Zero at the start and end of the flight, and dimmer toward the tail's end.
            float a = (1f - (float) b / pieces) * Mth.sin(progress * Mth.PI);
            billboard(buf, m, cx, cy, cz, size, 1f, 1f, 0.9f, a);
        }
        draw(buf);
    }

    private static void draw(BufferBuilder buf) {
        MeshData mesh = buf.build();
        // build gives null for an empty buffer, and nothing is drawn then.
        if (mesh != null) BufferUploader.drawWithShader(mesh);
    }
}
