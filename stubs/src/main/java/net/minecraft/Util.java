// Stand-in for Minecraft's net.minecraft.Util: only what Faerithia calls, plain behaviour.
package net.minecraft;

import java.util.function.Consumer;

public final class Util {
    private Util() {}

    public static <T> T make(T object, Consumer<? super T> init) {
        init.accept(object);
        return object;
    }

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
