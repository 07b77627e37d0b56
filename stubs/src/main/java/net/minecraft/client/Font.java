// Stand-in for Minecraft's net.minecraft.client.Font: only what Faerithia calls, plain behaviour.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class Font {
    private static final int CHAR_WIDTH = 6;
    private final StringSplitter splitter = new StringSplitter(this);

    /**
     * Every character counts six pixels; vanilla measures each glyph.
     */
    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public StringSplitter getSplitter() {
        return splitter;
    }
}
