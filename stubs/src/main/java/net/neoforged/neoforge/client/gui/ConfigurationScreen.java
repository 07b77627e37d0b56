// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Shows each config value read-only, as its translated name and current value, plus a Done button
 * back to the parent; NeoForge's screen lets the values be edited.
 */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;
    private final List<Component> lines = new ArrayList<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.translatable(container.getModId() + ".configuration.title"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    protected void init() {
        String prefix = container.getModId() + ".configuration.";
        lines.clear();
        for (Map.Entry<ModConfig.Type, ModConfigSpec> config : container.getConfigs().entrySet()) {
            String file = container.getModId() + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml";
            lines.add(Component.translatable(prefix + "section." + file.replaceAll("[^a-zA-Z0-9]+", ".")));
            for (Object value : config.getValue().getValues().valueMap().values()) {
                if (value instanceof ModConfigSpec.ConfigValue<?> option) {
                    lines.add(Component.translatable(prefix + option.getPath().getLast())
                            .append(Component.literal(": " + option.get())));
                }
            }
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, height - 26, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawString(font, lines.get(i), 20, 24 + i * 12, 0xFFFFFF, false);
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
