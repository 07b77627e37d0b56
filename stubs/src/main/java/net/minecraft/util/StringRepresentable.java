// Stand-in for Minecraft's net.minecraft.util.StringRepresentable: only what Faerithia calls, plain behaviour.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
