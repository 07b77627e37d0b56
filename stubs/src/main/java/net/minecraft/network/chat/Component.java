// Stand-in for Minecraft's net.minecraft.network.chat.Component: text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder out = new StringBuilder(getContents().text());
        for (Component c : getSiblings()) out.append(c.getString());
        return out.toString();
    }

    /**
     * Each sibling is copied too, whereas Minecraft's copy puts the same sibling objects into a
     * new list.
     */
    default MutableComponent copy() {
        MutableComponent out = new MutableComponent(getContents()).setStyle(getStyle());
        for (Component c : getSiblings()) out.append(c.copy());
        return out;
    }

    static MutableComponent literal(String text) { return new MutableComponent(new PlainTextContents(text)); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new TranslatableContents(key, fallback, args));
    }
}
