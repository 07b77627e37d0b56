// Stand-in for Minecraft's net.minecraft.world.Clearable: only what Faerithia calls, plain behaviour.
package net.minecraft.world;

public interface Clearable {
    void clearContent();

    static void tryClear(Object o) {
        if (o instanceof Clearable c) c.clearContent();
    }
}
