// Stand-in for Minecraft's net.minecraft.util.Unit: only what Faerithia calls, plain behaviour.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
