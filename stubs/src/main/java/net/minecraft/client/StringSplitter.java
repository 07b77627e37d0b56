// Stand-in for Minecraft's net.minecraft.client.StringSplitter: only what Faerithia calls, plain behaviour.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final Font font;

    public StringSplitter(Font font) {
        this.font = font;
    }

    /**
     * Splits only at spaces and ignores the style argument, so an over-wide word is never broken,
     * unlike Minecraft.
     */
    public List<Component> splitLines(Component text, int maxWidth, Style style) {
        List<Component> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && font.width(line + " " + word) > maxWidth) {
                lines.add(Component.literal(line.toString()));
                line.setLength(0);
            }
            if (!line.isEmpty()) line.append(' ');
            line.append(word);
        }
        lines.add(Component.literal(line.toString()));
        return lines;
    }
}
