// Stand-in for Minecraft's net.minecraft.client.Minecraft (with the loop the runner drives): only what Faerithia calls, plain behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.Music;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.dimension.LevelStem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Matrix4f;

public class Minecraft {
    private static final float RENDER_DISTANCE = 192f;
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LayeredDraw guiLayers = new LayeredDraw();
    public final Map<ResourceLocation, DimensionSpecialEffects> dimensionEffects = new HashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    public final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();
    private final SoundManager soundManager = new SoundManager();
    private final Tutorial tutorial = new Tutorial();
    private final ToastComponent toasts = new ToastComponent();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    /**
     * Fixed at 427 by 240; the game scales GUI size with the window and the GUI scale option.
     */
    public final int guiWidth = 427;
    public final int guiHeight = 240;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private Entity cameraEntity;
    private IntegratedServer singleplayerServer;
    private Music music;
    private boolean running = true;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void loadResources(IEventBus modBus) {
        modBus.post(new RegisterGuiLayersEvent(guiLayers));
        modBus.post(new RegisterDimensionSpecialEffectsEvent(dimensionEffects));
        modBus.post(new RegisterParticleProvidersEvent(particleEngine));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        providers.forEach((type, provider) -> entityRenderers.put(type, provider.create(context)));
        for (PlayerSkin.Model model : PlayerSkin.Model.values()) {
            playerRenderers.put(model, new LivingEntityRenderer<Player, EntityModel<Player>>(context, 0.5f) {
                { this.model = new EntityModel<>() {}; }
            });
        }
        modBus.post(new EntityRenderersEvent.AddLayers(playerRenderers, new EntityModelSet()));
    }

    public void joinWorld(IntegratedServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        PacketDistributor.sender = () -> player.source();
        enterLevel(serverPlayer);
    }

    private void enterLevel(ServerPlayer serverPlayer) {
        ServerLevel source = (ServerLevel) serverPlayer.level();
        LevelStem stem = singleplayerServer.registryAccess().registryOrThrow(Registries.LEVEL_STEM)
                .get(source.dimension().location());
        level = new ClientLevel(source, stem, dimensionEffects.get(stem.type().value().effectsLocation()));
        player = new LocalPlayer(level, serverPlayer);
        cameraEntity = player;
    }

    public void tick() {
        if (player != null) {
            if (player.source().level() != level.source()) enterLevel(player.source());
            else player.syncWithServer();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (!isPaused()) {
            if (player != null) NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player.input));
            levelRenderer.tick();
            if (player != null) level.animateTick(player.blockPosition().getX(), player.blockPosition().getY(), player.blockPosition().getZ());
            particleEngine.tick();
        }
        Music situational = getSituationalMusic();
        if (situational != music) {
            music = situational;
            // A track plays once, at full volume and normal pitch, only when the chosen music
            // changes; the previous track is not stopped here.
            if (music != null) soundManager.play(new SimpleSoundInstance(music.event().value(), 1f, 1f));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @SuppressWarnings("unchecked")
    public GuiGraphics renderFrame(float partialTick) {
        if (level != null && cameraEntity != null) {
            Camera camera = gameRenderer.getMainCamera();
            camera.setup(cameraEntity, partialTick);
            ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(
                    camera, partialTick, camera.getYRot(), camera.getXRot(), camera.getRoll()));
            camera.setAngles(angles.getYaw(), angles.getPitch(), angles.getRoll());
            DimensionSpecialEffects effects = level.effects();
            if (effects != null) {
                FogRenderer.setFogColor(effects.getBrightnessDependentFogColor(
                        level.getSkyColor(camera.getPosition(), partialTick), level.getSkyDarken(partialTick)));
                FogRenderer.levelFogColor();
                effects.renderSky(level, levelRenderer.getTicks(), partialTick, new Matrix4f(), camera, new Matrix4f(),
                        effects.isFoggyAt(camera.getBlockPosition().getX(), camera.getBlockPosition().getZ()),
                        FogRenderer::levelFogColor);
            }
            ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, partialTick,
                    camera.getFluidInCamera(), RENDER_DISTANCE * 0.9f, RENDER_DISTANCE));
            RenderSystem.setShaderFogStart(fog.isCanceled() ? fog.getNearPlaneDistance() : RENDER_DISTANCE * 0.9f);
            RenderSystem.setShaderFogEnd(fog.isCanceled() ? fog.getFarPlaneDistance() : RENDER_DISTANCE);
            PoseStack pose = new PoseStack();
            MultiBufferSource buffers = type -> new VertexConsumer() {};
            for (Entity entity : level.source().getAllEntities()) {
                // Every player uses the wide-arm renderer whatever its skin, and entities come
                // from the server level rather than a client-side copy.
                EntityRenderer<?> renderer = entity instanceof Player ? playerRenderers.get(PlayerSkin.Model.WIDE)
                        : entityRenderers.get(entity.getType());
                boolean self = entity.getUUID().equals(cameraEntity.getUUID()) && options.getCameraType() == CameraType.FIRST_PERSON;
                // Entities are culled only by distance and drawn at fixed full brightness, while
                // the game culls by view frustum and uses each entity's light.
                if (renderer != null && !self && entity.distanceToSqr(camera.getPosition()) < RENDER_DISTANCE * RENDER_DISTANCE) {
                    ((EntityRenderer<Entity>) renderer).render(entity, entity.getViewYRot(partialTick), partialTick, pose, buffers, 0xF000F0);
                }
            }
        }
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        guiLayers.render(graphics, runsNormally -> partialTick);
        if (screen != null) screen.render(graphics, 0, 0, partialTick);
        return graphics;
    }

    public Music getSituationalMusic() {
        // The event starts with no music, so nothing plays without a listener, unlike the game,
        // where it carries the music the game chose.
        return NeoForge.EVENT_BUS.post(new SelectMusicEvent(null)).getMusic();
    }

    public boolean isPaused() {
        return singleplayerServer != null && screen != null && screen.isPauseScreen();
    }

    /**
     * The previous screen's removed() is not called, as the game does when switching screens.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public boolean click(double x, double y) {
        return screen != null && screen.mouseClicked(x, y, 0);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        cameraEntity = entity;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }

    public ToastComponent getToasts() {
        return toasts;
    }
}
