// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

// Sounds are silent in the stand-in, so a sound type is only a name for a set of block sounds.
public class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();
    public static final SoundType GRASS = new SoundType();
    public static final SoundType SAND = new SoundType();
    public static final SoundType WOOL = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType LILY_PAD = new SoundType();
    public static final SoundType SWEET_BERRY_BUSH = new SoundType();
    public static final SoundType CORAL_BLOCK = new SoundType();
    public static final SoundType NETHER_WOOD = new SoundType();
    public static final SoundType NETHER_BRICKS = new SoundType();
    public static final SoundType FUNGUS = new SoundType();
    public static final SoundType BASALT = new SoundType();
    public static final SoundType AMETHYST = new SoundType();
    public static final SoundType AMETHYST_CLUSTER = new SoundType();
    public static final SoundType MOSS = new SoundType();
    public static final SoundType MUD = new SoundType();
    public static final SoundType DEEPSLATE = new SoundType();
    public static final SoundType DEEPSLATE_BRICKS = new SoundType();
}
