/*
 * Client-only entry point that wires rendering, HUD, sound, input and tooltip hooks. The
 * constructor registers the config screen factory. It also subscribes static methods to the mod
 * bus for one-time setup events: GUI layers, dimension effects, particle providers, entity
 * renderers and render layers. Per-tick and per-frame behaviour goes on the game bus. The setup
 * methods read the registry tables that ModEntities, ModParticles and ModGear declare on the
 * common side. onTooltip adds lore, wrapped usage text and a set bonus line to item tooltips.
 */
package com.calravan.faerithia;

import com.calravan.faerithia.client.AmbientParticles;
import com.calravan.faerithia.client.BiomeTitleOverlay;
import com.calravan.faerithia.client.ClientBossMusic;
import com.calravan.faerithia.client.ClientCutscene;
import com.calravan.faerithia.client.EmpyreanEffects;
import com.calravan.faerithia.client.EmpyreanHud;
import com.calravan.faerithia.client.FaeMobRenderer;
import com.calravan.faerithia.client.FantasyDimensionEffects;
import com.calravan.faerithia.client.InfernumEffects;
import com.calravan.faerithia.client.ModClientBosses;
import com.calravan.faerithia.client.ObjectiveHud;
import com.calravan.faerithia.client.ScreenEffects;
import com.calravan.faerithia.client.StormwingElytraLayer;
import com.calravan.faerithia.client.particle.FaeParticle;
import com.calravan.faerithia.dev.ClientSelfTest;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModParticles;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * dist = Dist.CLIENT keeps this class from loading on a dedicated server, where its client-only
 * imports are absent.
 */
@Mod(value = Faerithia.MODID, dist = Dist.CLIENT)
public class FaerithiaClient {

    public FaerithiaClient(IEventBus modEventBus, ModContainer modContainer) {
        // in-game config screen from the registered config specs
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // These five run once during client setup on the mod bus, while the game-bus listeners
        // below fire every tick or frame.
        modEventBus.addListener(FaerithiaClient::registerGuiLayers);
        modEventBus.addListener(FaerithiaClient::registerDimensionEffects);
        modEventBus.addListener(FaerithiaClient::registerParticles);
        modEventBus.addListener(FaerithiaClient::registerRenderers);
        modEventBus.addListener(FaerithiaClient::addLayers);
        NeoForge.EVENT_BUS.addListener(ScreenEffects::onClientTick);
        NeoForge.EVENT_BUS.addListener(ScreenEffects::onCameraAngles);
        NeoForge.EVENT_BUS.addListener(FantasyDimensionEffects::onRenderFog);
        NeoForge.EVENT_BUS.addListener(ClientBossMusic::onSelectMusic);
        NeoForge.EVENT_BUS.addListener(FaerithiaClient::onTooltip);
        NeoForge.EVENT_BUS.addListener(ObjectiveHud::onBossBar);
        NeoForge.EVENT_BUS.addListener(AmbientParticles::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClientCutscene::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClientCutscene::onMovementInput);
        NeoForge.EVENT_BUS.addListener(ClientCutscene::onCameraAngles);
        // dev-only self-test, registered only when enabled
        if (ClientSelfTest.enabled()) {
            NeoForge.EVENT_BUS.addListener(ClientSelfTest::onClientTick);
        }
    }

    /**
     * registerAboveAll places each layer over all layers registered before it, so later entries
     * draw on top and the cutscene layer covers the objective arrow, HUD and effects.
     */
    private static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // all overlays sit above the vanilla HUD layers, in this order
        event.registerAboveAll(Faerithia.id("biome_title"), new BiomeTitleOverlay());
        event.registerAboveAll(Faerithia.id("screen_effects"), new ScreenEffects());
        event.registerAboveAll(Faerithia.id("empyrean_hud"), new EmpyreanHud());
        event.registerAboveAll(Faerithia.id("objective_arrow"), new ObjectiveHud());
        event.registerAboveAll(Faerithia.id("cutscene"), new ClientCutscene());
    }

    /** One renderer per registered mob, keyed by its registry name. */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The shadow radius is 60% of the mob's profile width, so a width of 1.0 gives 0.6. The
        // map key is passed to FaeMobRenderer as the name, just as the literal names are below.
        ModEntities.MOBS.forEach((id, entry) -> {
            float shadow = entry.profile().width * 0.6f;
            // get() resolves the deferred holder, which is bound by the time renderer registration
            // fires.
            event.registerEntityRenderer(entry.type().get(),
                    context -> new FaeMobRenderer(context, id, shadow));
        });
        // bosses register their own renderers
        ModClientBosses.registerRenderers(event);
        // These two are registered by hand with fixed names and shadow radii of 0.5 and 2.0.
        event.registerEntityRenderer(ModEntities.GATEKEEPER.get(),
                context -> new FaeMobRenderer<>(context, "gatekeeper", 0.5f));
        event.registerEntityRenderer(ModEntities.GATE_DEMON.get(),
                context -> new FaeMobRenderer<>(context, "gate_demon", 2.0f));
    }

    /**
     * Adds the elytra layer to each player skin renderer. The pattern match skips any renderer
     * that is not a LivingEntityRenderer, and the raw cast adapts its generic parent type to the
     * layer's constructor.
     */
    private static void addLayers(EntityRenderersEvent.AddLayers event) {
        for (var skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof LivingEntityRenderer<?, ?> renderer) {
                @SuppressWarnings({"unchecked", "rawtypes"})
                var layer = new StormwingElytraLayer((RenderLayerParent) renderer,
                        event.getEntityModels());
                renderer.addLayer(layer);
            }
        }
    }

    /**
     * Keys are built from the item's description id, so item.faerithia.x looks up
     * item.faerithia.x.lore and item.faerithia.x.lore2. A missing key skips that line.
     */
    private static void onTooltip(ItemTooltipEvent event) {
        String lore = event.getItemStack().getDescriptionId() + ".lore";
        if (I18n.exists(lore)) {
            // Index min(1, size) puts the lore directly under the name line, or at index 0 when
            // the list is empty.
            event.getToolTip().add(Math.min(1, event.getToolTip().size()),
                    Component.translatable(lore)
                            .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        }
        // usage notes sit under the flavour line, wrapped to 210 pixels
        String use = event.getItemStack().getDescriptionId() + ".lore2";
        if (I18n.exists(use)) {
            // Usage text starts at index 2 when a lore line already took index 1, otherwise at
            // index 1.
            int line = I18n.exists(lore) ? 2 : 1;
            // without a font, fall back to the unwrapped text
            var font = Minecraft.getInstance().font;
            java.util.List<String> lines = new java.util.ArrayList<>();
            if (font != null) {
                // splitLines breaks the translated text at 210 pixels of the current font, and
                // each piece becomes one plain string.
                font.getSplitter().splitLines(Component.translatable(use), 210, Style.EMPTY)
                        .forEach(l -> lines.add(l.getString()));
            } else {
                lines.add(I18n.get(use));
            }
            for (String n : lines) {
                // line++ keeps wrapped pieces in order, and clamping to the current size appends
                // rather than throwing. With only name and lore present (size 2), the first piece
                // goes to index 2 and the next to 3.
                event.getToolTip().add(Math.min(line++, event.getToolTip().size()),
                        Component.literal(n).withStyle(ChatFormatting.GOLD));
            }
        }
        // any Lunarite piece shows the set bonus line
        if (ModGear.LUNARITE_ARMOR.stream().anyMatch(i -> event.getItemStack().is(i.get()))) {
            // Appended last, so it sits below every line present when this handler runs.
            event.getToolTip().add(Component.translatable("item.faerithia.lunarite_armor.set_bonus")
                    .withStyle(ChatFormatting.AQUA));
        }
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        for (ModParticles.Entry p : ModParticles.ALL) {
            // Each type gets a provider carrying its entry's style, so the one FaeParticle
            // provider class serves every ModParticles entry.
            event.registerSpriteSet(p.type().get(), sprites -> new FaeParticle.Provider(sprites, p.style()));
        }
    }

    private static void registerDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // A dimension type whose effects id matches one of these keys uses the paired sky and fog
        // behaviour.
        event.register(Faerithia.id("fantasy"), new FantasyDimensionEffects());
        event.register(Faerithia.id("empyrean"), new EmpyreanEffects());
        event.register(Faerithia.id("infernum"), new InfernumEffects());
    }
}
