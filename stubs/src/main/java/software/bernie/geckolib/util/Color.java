// Stand-in for GeckoLib's software.bernie.geckolib.util.Color: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.util;

public record Color(int argbInt) {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    public static Color ofRGB(int r, int g, int b) {
        return new Color(0xFF000000 | (r & 255) << 16 | (g & 255) << 8 | b & 255);
    }
}
