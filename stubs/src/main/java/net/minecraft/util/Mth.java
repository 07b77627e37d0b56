// Stand-in for Minecraft's net.minecraft.util.Mth: only what Faerithia calls, plain behaviour.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = (float) (Math.PI * 2);

    private Mth() {}

    /**
     * Exact sine, as is cos below; Minecraft's Mth.sin and Mth.cos read a lookup table, so values
     * can differ slightly.
     */
    public static float sin(float a) { return (float) Math.sin(a); }

    public static float cos(float a) { return (float) Math.cos(a); }

    public static float sqrt(float a) { return (float) Math.sqrt(a); }

    /**
     * Exact Math.atan2; Minecraft's version is a table-based approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static float abs(float a) { return Math.abs(a); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double wrapDegrees(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float rotLerp(float delta, float start, float end) { return start + delta * wrapDegrees(end - start); }

    public static float catmullrom(float t, float p0, float p1, float p2, float p3) {
        return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t
                + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
    }
}
