// Stand-in for Minecraft's net.minecraft.network.chat.Style: colour, formats and click/hover events of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated,
        ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public Style withColor(int rgb) { return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }

    /**
     * A non-colour format leaves the style unchanged here, while Minecraft's
     * Style.withColor(ChatFormatting) clears the colour for one.
     */
    public Style withColor(ChatFormatting f) { return f.isColor() ? withColor(f.getColor()) : this; }

    public Style withBold(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }

    public Style withItalic(Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }

    public Style withUnderlined(Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated, clickEvent, hoverEvent); }

    public Style withStrikethrough(Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated, clickEvent, hoverEvent); }

    public Style withObfuscated(Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b, clickEvent, hoverEvent); }

    public Style withClickEvent(ClickEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent); }

    public Style withHoverEvent(HoverEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case OBFUSCATED -> withObfuscated(true);
            case RESET -> EMPTY;
            default -> withColor(f);
        };
    }
}
