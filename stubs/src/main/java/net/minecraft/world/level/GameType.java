// Stand-in for Minecraft's net.minecraft.world.level.GameType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public int getId() { return ordinal(); }

    public static GameType byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : SURVIVAL;
    }
}
