// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (records what is drawn): only what Faerithia calls, plain behaviour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    /**
     * Nothing is drawn; each call appends a line of text here, whereas Minecraft's GuiGraphics
     * renders to the screen.
     */
    private final List<String> records = new ArrayList<>();
    private String tint = "";

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    public List<String> records() {
        return records;
    }

    /**
     * The tint shows only in blit records, though Minecraft's shader colour affects every later
     * draw until it is reset.
     */
    public void setColor(float r, float g, float b, float a) {
        tint = r == 1f && g == 1f && b == 1f && a == 1f ? "" : " tint " + r + "," + g + "," + b + "," + a;
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        float scale = pose.matrix().getScale(new Vector3f()).x;
        records.add(String.format("text \"%s\" at %s colour #%08X%s%s", text.getString(), at(x, y), argb,
                scale == 1f ? "" : " scale " + scale, dropShadow ? " shadow" : ""));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        records.add(String.format("fill %s to %s colour #%08X", at(x1, y1), at(x2, y2), color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        records.add(String.format("gradient %s to %s colour #%08X to #%08X", at(x1, y1), at(x2, y2), colorFrom, colorTo));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        records.add(String.format("blit %s at %s size %dx%d uv %s,%s of %dx%d%s", texture, at(x, y), width, height,
                u, v, textureWidth, textureHeight, tint));
    }

    private String at(int x, int y) {
        Vector3f p = pose.matrix().transformPosition(new Vector3f(x, y, 0));
        return Math.round(p.x) + "," + Math.round(p.y);
    }
}
