// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.material;

/**
 * Colours here carry no id and no brightness variants, unlike Minecraft's MapColor, which keeps an
 * id and a lookup table; only some of its constants exist here.
 */
public class MapColor {
    public static final MapColor NONE = new MapColor(0x000000);
    public static final MapColor GRASS = new MapColor(0x70B040);
    public static final MapColor SAND = new MapColor(0xE8DCA0);
    public static final MapColor WOOL = new MapColor(0xC8C8C8);
    public static final MapColor ICE = new MapColor(0xA0A0F0);
    public static final MapColor PLANT = new MapColor(0x008000);
    public static final MapColor SNOW = new MapColor(0xFFFFFF);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor QUARTZ = new MapColor(0xF8F8F0);
    public static final MapColor COLOR_ORANGE = new MapColor(0xD88030);
    public static final MapColor COLOR_MAGENTA = new MapColor(0xB050D8);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(0x6898D8);
    public static final MapColor COLOR_YELLOW = new MapColor(0xE8E830);
    public static final MapColor COLOR_PINK = new MapColor(0xF080A8);
    public static final MapColor COLOR_GRAY = new MapColor(0x505050);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(0x989898);
    public static final MapColor COLOR_CYAN = new MapColor(0x508098);
    public static final MapColor COLOR_PURPLE = new MapColor(0x8040B0);
    public static final MapColor COLOR_BLUE = new MapColor(0x3050B0);
    public static final MapColor COLOR_BROWN = new MapColor(0x684830);
    public static final MapColor COLOR_GREEN = new MapColor(0x688030);
    public static final MapColor COLOR_RED = new MapColor(0x983030);
    public static final MapColor COLOR_BLACK = new MapColor(0x181818);
    public static final MapColor GOLD = new MapColor(0xF8E850);
    public static final MapColor PODZOL = new MapColor(0x805830);
    public static final MapColor TERRACOTTA_GREEN = new MapColor(0x505028);
    public static final MapColor TERRACOTTA_GRAY = new MapColor(0x382820);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
