// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents: the own text of a component.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
