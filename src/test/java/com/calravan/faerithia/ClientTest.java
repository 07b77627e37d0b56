/*
 * Drives a running game client, started by TestServer.start("--client"), and checks what it shows.
 * It covers renderers and dimension effects registered at start, HUD overlays fed by server
 * payloads, cutscenes and camera paths, the waygate screen, tooltips, the config screen, boss
 * music and ambient particles. Most checks read the text records of one rendered frame from
 * frame(), matching draw records such as "fill", "gradient" and "text" with their coordinates and
 * colours. All tests share one server, one client and one player, and several place that player
 * with stand() first. Tests that change equipment, camera, GUI visibility or a config value set it
 * back before returning.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.player;
import static com.calravan.faerithia.TestServer.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravan.faerithia.client.EmpyreanEffects;
import com.calravan.faerithia.client.FantasyDimensionEffects;
import com.calravan.faerithia.client.InfernumEffects;
import com.calravan.faerithia.client.ScreenEffects;
import com.calravan.faerithia.client.particle.FaeParticle;
import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.network.CameraPathPayload;
import com.calravan.faerithia.network.CutscenePayload;
import com.calravan.faerithia.network.OpenWaygatePayload;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.ModDimensions;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client side and its start, with the runner's --client: payloads reach the client, frames are read. */
class ClientTest {
    /**
     * Shared by every test: started once before them all and stopped once after.
     */
    static MinecraftServer server;
    /**
     * Fetched after the server starts, so it refers to the client that the --client run brings up.
     */
    static Minecraft mc;

    @BeforeAll
    static void start() {
        server = TestServer.start("--client");
        mc = Minecraft.getInstance();
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    /** Dev stands on a stone block at x y z of the dimension; returns its level. */
    static ServerLevel stand(ResourceKey<Level> dimension, int x, int y, int z) {
        ServerLevel level = server.getLevel(dimension);
        // The block goes at y - 1 because the player is placed at y, so the player stands on solid
        // ground even in an empty spot.
        level.setBlockAndUpdate(new BlockPos(x, y - 1, z), Blocks.STONE.defaultBlockState());
        // The +0.5 offsets centre the player on the block. Yaw 0 faces south (+Z), which the
        // compass check in hudOverlaysDrawWhatTheServerSends relies on.
        player().teleportTo(level, x + 0.5, y, z + 0.5, 0, 0);
        // One tick lets the move and any dimension change go through before callers read the level
        // or a frame.
        tick(1);
        return level;
    }

    static String frame() {
        // Renders one frame at partial tick 1 and joins its draw records with newlines, so
        // assertions can use contains or a regular expression on one string.
        return String.join("\n", mc.renderFrame(1f).records());
    }

    static Entity spawn(EntityType<?> type, ServerLevel level, double x, double y, double z) {
        // Creates the entity and adds it at the exact position given. Callers discard it
        // themselves when done.
        Entity entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    @SuppressWarnings("unchecked")
    void clientStartRegistersRenderersLayersAndDimensionEffects() {
        // Gathers the two gate entities, every mob and every boss, and requires a client renderer
        // for each. The type's name is the failure message.
        List<EntityType<?>> types = new ArrayList<>(List.of(ModEntities.GATEKEEPER.get(), ModEntities.GATE_DEMON.get()));
        ModEntities.MOBS.values().forEach(entry -> types.add(entry.type().get()));
        ModBosses.BOSSES.values().forEach(entry -> types.add(entry.type().get()));
        types.forEach(type -> assertNotNull(mc.entityRenderers.get(type), type.toString()));
        // Each skin renderer draws the Stormwing wings on a player wearing them, and nothing without them.
        for (EntityRenderer<? extends Player> skin : mc.playerRenderers.values()) {
            List<RenderType> drawn = new ArrayList<>();
            for (ItemStack chest : List.of(new ItemStack(ModGear.STORMWING_ELYTRA.get()), ItemStack.EMPTY)) {
                // Two passes per skin, first wearing the Stormwing elytra and then with an empty
                // chest. Both passes append to the same list.
                player().setItemSlot(EquipmentSlot.CHEST, chest);
                ((EntityRenderer<Player>) skin).render(player(), 0, 1, new PoseStack(), type -> {
                    // The buffer source only records which render types were asked for.
                    drawn.add(type);
                    return null;
                }, 0);
            }
            // Across both passes exactly one render type may be asked for: the armour cutout of
            // the wings texture. So the empty-chest pass asks for none.
            assertEquals(List.of(RenderType.armorCutoutNoCull(Faerithia.id("textures/entity/stormwing_elytra.png"))), drawn);
        }
        // The dimension types name the effects; each answers its fog colour for a grey.
        var stems = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM);
        // Resolves a level key to its client effects: the level stem, then its dimension type,
        // then the effects id that type names, looked up in the client's effects map.
        Function<ResourceKey<Level>, DimensionSpecialEffects> effects =
                key -> mc.dimensionEffects.get(stems.get(key.location()).type().value().effectsLocation());
        // Each effects class gets the same mid grey and must shift one channel to its own value.
        // The fantasy dimension gives 0.525 blue at brightness 1, the Empyrean 0.575 red at
        // brightness 0, and the Infernum 0.55 red at brightness 1.
        Vec3 grey = new Vec3(0.5, 0.5, 0.5);
        assertEquals(0.525, assertInstanceOf(FantasyDimensionEffects.class,
                effects.apply(ModDimensions.FANTASY_LEVEL)).getBrightnessDependentFogColor(grey, 1f).z, 1e-6);
        assertEquals(0.575, assertInstanceOf(EmpyreanEffects.class,
                effects.apply(ModDimensions.EMPYREAN_LEVEL)).getBrightnessDependentFogColor(grey, 0f).x, 1e-6);
        assertEquals(0.55, assertInstanceOf(InfernumEffects.class,
                effects.apply(ModDimensions.INFERNUM_LEVEL)).getBrightnessDependentFogColor(grey, 1f).x, 1e-6);
    }

    @Test
    void hudOverlaysDrawWhatTheServerSends() throws Exception {
        // The biome title: a new biome after leaving the mod's dimensions and the title cooldown.
        stand(Level.OVERWORLD, 0, 80, 0);
        // 200 ticks in the overworld let the title cooldown run out before entering Faerithia.
        tick(200);
        // An empty discovered set makes whatever biome the player lands in count as new.
        player().setData(ModAttachments.DISCOVERED_BIOMES, new HashSet<>());
        // The sound count taken before the move lets the loop below wait, up to 20 ticks, until
        // the discovery sound actually plays.
        int sounds = mc.getSoundManager().played().size();
        ServerLevel fantasy = stand(ModDimensions.FANTASY_LEVEL, 0, 80, 0);
        for (int i = 0; i < 20 && mc.getSoundManager().played().size() == sounds; i++) tick(1);
        // A short real-time pause before reading the frame. The title's timing is in seconds, as
        // the config change below shows, not in ticks.
        Thread.sleep(100);
        String title = frame();
        // The language key comes from the biome the player actually stands in, so the expected
        // title and subtitle follow whatever biome lies at 0,80,0.
        String biome = player().level().getBiome(player().blockPosition()).unwrapKey().orElseThrow().location().toLanguageKey("biome");
        assertTrue(title.contains("text \"" + Language.getInstance().getOrDefault(biome) + "\""), title);
        assertTrue(title.contains("New Discovery") && title.contains(Language.getInstance().getOrDefault(biome + ".subtitle")), title);
        // An alpha whose first hex digit is 0 to E means the title text is not yet fully opaque,
        // so it is still fading in.
        assertTrue(title.matches("(?s)text \".*colour #[0-9A-E][0-9A-F]FFF0C8 scale 3.0.*"), "fading in: " + title);
        assertEquals("minecraft:ui_toast_challenge_complete", mc.getSoundManager().played().getLast().sound().getLocation().toString());
        // With the title time cut to 1 second, a 1-second sleep outlasts it. The value is set back
        // to 4.0 afterwards.
        FaerithiaConfig.BIOME_TITLE_SECONDS.set(1.0);
        Thread.sleep(1000);
        assertFalse(frame().contains("New Discovery"));
        FaerithiaConfig.BIOME_TITLE_SECONDS.set(4.0);

        // Screen effects: flash, vignette, shake and sky flare, counted down on client ticks.
        ScreenEffectPayload.sendNear(fantasy, player().position(), 10, ScreenEffectPayload.flash(0.8f, 20));
        ScreenEffectPayload.sendNear(fantasy, player().position(), 10, ScreenEffectPayload.vignette(0x801010, 0.5f, 30));
        ScreenEffectPayload.sendNear(fantasy, player().position(), 10, ScreenEffectPayload.shake(4f, 30));
        // Kind 3 is built directly, and the skyFlare checks below show it is the sky flare.
        ScreenEffectPayload.sendNear(fantasy, player().position(), 10, new ScreenEffectPayload(3, 1f, 20, 0xFF4A1A));
        tick(1);
        String effects = frame();
        // The flash is drawn as a white fill over the whole frame and the vignette as a gradient
        // along the top edge in the sent colour. Alphas are checked as drawn, not as the strengths
        // sent.
        assertTrue(effects.contains("fill 0,0 to 427,240 colour #C1FFFFFF"), effects);
        assertTrue(effects.contains("gradient 0,0 to 427,60 colour #60801010 to #00801010"), effects);
        // The shake shows as the camera's yaw differing from the player's.
        assertTrue(Math.abs(mc.gameRenderer.getMainCamera().getYRot() - player().getYRot()) > 0.1f);
        assertTrue(ScreenEffects.skyFlare(0f) > 0f);
        // 30 ticks outlast the longest duration sent (30), so every effect has run out and the
        // camera's yaw matches the player's again.
        tick(30);
        String after = frame();
        assertFalse(after.contains("to 427,240") || after.contains("gradient"), after);
        assertEquals(player().getYRot(), mc.gameRenderer.getMainCamera().getYRot(), 1e-4);
        assertEquals(0f, ScreenEffects.skyFlare(0f));

        // Empyrean HUD and objective compass, from the Empyrean's saved progress.
        stand(ModDimensions.EMPYREAN_LEVEL, 200, 130, 200);
        // Progress is written straight into the saved data, and 20 ticks later the HUD reflects
        // it.
        EmpyreanWorldData data = EmpyreanWorldData.get(server);
        data.setArrivalBuilt();
        data.setGateOpen();
        data.setArena("cloud_titan", new BlockPos(240, 130, 200));
        // Two defeats give "3 remain". Boss icons sit 23 pixels apart at x 309, 332 and 355; the
        // first and third carry crosses and the middle one must not.
        data.defeat("fallen_seraph");
        data.defeat("hollow_cantor");
        tick(20);
        String hud = frame();
        assertTrue(hud.contains("text \"3 remain\""), hud);
        assertTrue(hud.contains("fallen_seraph.png at 309,214 size 20x20 uv 0.0,0.0 of 20x20 tint 0.45")
                && hud.contains("cross.png at 309,214") && hud.contains("cross.png at 355,214")
                && !hud.contains("cross.png at 332,214"), hud);
        // The player stands at x 200 and the arena is at x 240 on the same row, hence "40 blocks".
        assertTrue(hud.contains("text \"The Cloud Titan  -  40 blocks\"") && hud.contains("Right-click the altar"), hud);
        // Facing south, east (+X) lies to the player's left, so the arrow toward the arena at x
        // 240 is drawn pointing left.
        assertTrue(hud.contains("fill 211,41 to 221,37 colour #FFFFE08A"), "facing south, the arrow points left to the east: " + hud);
    }

    @Test
    void cutscenesHideTheHudThenGiveItBack() {
        // Cutscenes: the entity shot (bars, title, subtitle, view turned to the entity).
        ServerLevel empyrean = stand(ModDimensions.EMPYREAN_LEVEL, 300, 130, 300);
        // The marker is 10 blocks east of the player, so turning the view to it means yaw -90,
        // facing +X.
        Entity subject = spawn(EntityType.MARKER, empyrean, 310.5, 130, 300.5);
        // A 40-tick shot. At tick 20 it is mid-shot with bars shown and the GUI hidden; after 20
        // more it has ended and the GUI is back.
        PacketDistributor.sendToPlayer(player(), new CutscenePayload(subject.getId(), 40, "entity.faerithia.storm_wyrm"));
        tick(20);
        String shot = frame();
        assertTrue(mc.options.hideGui);
        // The letterbox bars are opaque black fills along the top and bottom edges of the frame.
        assertTrue(shot.contains("fill 0,0 to 427,31 colour #FF000000") && shot.contains("fill 0,209 to 427,240 colour #FF000000"), shot);
        assertTrue(shot.contains("\"The Storm Wyrm\"") && shot.contains("\"Lord of the Skybloom Isles\""), shot);
        assertEquals(-90f, mc.gameRenderer.getMainCamera().getYRot(), 1f);
        tick(20);
        assertFalse(mc.options.hideGui);
        // The camera flight of DemonEvent's reveal: a Marker flies the path; its subtitle shows.
        PacketDistributor.sendToPlayer(player(), new CameraPathPayload(List.of(new Vec3(300.5, 126, 321),
                new Vec3(300.5, 131, 313), new Vec3(303.5, 132.5, 309)), true, new Vec3(300.5, 135, 300.5), 40, "entity.faerithia.gate_demon"));
        // Halfway through the 40-tick flight the camera entity is a Marker flying the three
        // points. At the end the camera returns to the local player.
        tick(20);
        String flight = frame();
        assertTrue(flight.contains("\"Vorgath, the Gatebreaker\"") && flight.contains("\"It felt the scythe change hands\""), flight);
        assertTrue(mc.getCameraEntity() instanceof Marker && mc.options.hideGui);
        tick(20);
        assertEquals(mc.player, mc.getCameraEntity());
        assertFalse(mc.options.hideGui);
        // The credits: big title, subtitle, then black that lifts after the end; a GUI hidden before stays hidden.
        mc.options.hideGui = true;
        // A 100-tick credits path. The title shows at tick 40 and black covers the frame at tick
        // 100, then the black is gone 50 ticks later. Because the GUI was hidden before the path
        // began, it stays hidden throughout.
        PacketDistributor.sendToPlayer(player(), new CameraPathPayload(List.of(new Vec3(300.5, 131, 313),
                new Vec3(300.5, 135, 300.5)), false, Vec3.ZERO, 100, "faerithia.credits.title"));
        tick(40);
        String credits = frame();
        assertTrue(credits.contains("text \"Faerithia\"") && credits.contains("scale 5.0") && credits.contains("Made by Quillmere Studio"), credits);
        tick(60);
        assertTrue(frame().contains("fill 0,0 to 427,240 colour #F"));
        assertTrue(mc.options.hideGui);
        tick(50);
        assertFalse(frame().contains("to 427,240"));
        // Restores the GUI this test hid, for the tests that follow.
        mc.options.hideGui = false;
    }

    @Test
    void waygateScreenPagesAndSendsTheChoiceToTheServer() {
        stand(ModDimensions.FANTASY_LEVEL, 0, 80, 0);
        // Eight gates 100 blocks apart along x, from 0 to 700. The flagged one at x 300 is listed
        // as "Ancient Waygate".
        List<OpenWaygatePayload.Entry> gates = IntStream.range(0, 8).mapToObj(i -> new OpenWaygatePayload.Entry(
                new BlockPos(i * 100, 64, 0), Faerithia.id("moonlit_marsh"), i == 3)).toList();
        // The screen opens at (0,64,0), so each gate's distance equals its x. The trailing 1 shows
        // as "Cost per trip: 1".
        PacketDistributor.sendToPlayer(player(), new OpenWaygatePayload(BlockPos.ZERO.atY(64), gates, 1, 0));
        String list = frame();
        // The first page lists gates up to the 500-block one. The gate at the player's own spot is
        // labelled "you are here" in grey.
        assertTrue(list.contains("text \"Moonlit Marsh Waygate  (you are here)\" at 102,46 colour #FFA0A0A0"), list);
        assertTrue(list.contains("\"Ancient Waygate  (300 blocks)\"") && list.contains("\"Moonlit Marsh Waygate  (500 blocks)\"")
                && !list.contains("(600 blocks)") && list.contains("Cost per trip: 1"), list);
        // Clicking the "you are here" row does nothing and returns false. The click at 320,200
        // turns the page.
        assertFalse(mc.click(150, 50));
        assertTrue(mc.click(320, 200));
        String second = frame();
        assertTrue(second.contains("(600 blocks)") && second.contains("(700 blocks)") && !second.contains("(500 blocks)"), second);
        // On page two the first row is the 600-block gate. Choosing it closes the screen and sends
        // the choice, and the server's reply, captured from the printed output, says the player is
        // too far.
        String told = TestServer.printed(() -> mc.click(150, 50));
        assertEquals(null, mc.screen);
        assertTrue(told.contains("[to Dev (action bar)] You are too far from the Waygate."), told);
    }

    @Test
    void tooltipsGainLoreUsageAndTheLunariteSetBonus() {
        Item seed = BuiltInRegistries.ITEM.get(Faerithia.id("heartwood_seed"));
        List<String> lines = new ItemStack(seed).getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL)
                .stream().map(line -> line.getString()).toList();
        assertEquals("It beats, slowly, like something asleep.", lines.get(1));
        assertTrue(lines.size() > 3 && lines.stream().skip(2).allMatch(line -> mc.font.width(line) <= 210), lines.toString());
        assertEquals(Language.getInstance().getOrDefault("item.faerithia.heartwood_seed.lore2"),
                String.join(" ", lines.subList(2, lines.size())));
        // The Lunarite helmet shows only its name and the set-bonus line.
        List<String> helmet = new ItemStack(ModGear.LUNARITE_HELMET.get())
                .getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL).stream().map(line -> line.getString()).toList();
        assertEquals(List.of("Lunarite Helmet", "Full set: night vision, no fall damage"), helmet);
    }

    @Test
    void configScreenFromTheModsListLabelsEveryOption() {
        ModContainer container = ModList.get().getModContainerById(Faerithia.MODID).orElseThrow();
        // Opens the screen through the config-screen factory the mod registers, as the mods list
        // would.
        mc.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
        String screen = frame();
        // Closed right after the frame so later frames draw the world.
        mc.setScreen(null);
        assertTrue(screen.contains("\"Faerithia Settings\"") && screen.contains("\"Gameplay Settings\"") && screen.contains("\"Visual Settings\""), screen);
        assertTrue(screen.contains("\"Storm Wyrm Speed Multiplier: 1.0\"") && screen.contains("\"Heavy Visual Effects: true\""), screen);
        // No raw translation key may show through, so every option carries a label.
        assertFalse(screen.contains("faerithia.configuration."), screen);
    }

    @Test
    void bossMusicPlaysNearABoss() {
        ServerLevel fantasy = stand(ModDimensions.FANTASY_LEVEL, 400, 80, 400);
        // A boss 20 blocks east of the player. 21 ticks later, the last sound played must be the
        // boss track.
        Entity boss = spawn(ModBosses.BOSSES.get("ancient_treant").type().get(), fantasy, 420, 80, 400);
        tick(21);
        assertEquals("faerithia:music.boss", mc.getSoundManager().played().getLast().sound().getLocation().toString());
        // Discarded before the Storm Wyrm spawns, so only the Storm Wyrm is near for the second
        // check, and it has its own track.
        boss.discard();
        Entity wyrm = spawn(ModBosses.BOSSES.get("storm_wyrm").type().get(), fantasy, 420, 80, 400);
        tick(21);
        assertEquals("faerithia:music.storm_wyrm", mc.getSoundManager().played().getLast().sound().getLocation().toString());
        wyrm.discard();
    }

    @Test
    void ambientParticlesFloatInFaerithiaFromTheirProviders() {
        stand(ModDimensions.FANTASY_LEVEL, 0, 80, 0);
        // After one tick in Faerithia ambient particles exist. 200 ticks in the overworld let them
        // all expire with none spawned in their place.
        tick(1);
        assertTrue(mc.particleEngine.countParticles() > 0);
        stand(Level.OVERWORLD, 0, 80, 0);
        tick(200);
        assertEquals(0, mc.particleEngine.countParticles());
        // Each registered particle type, created by hand at y 90, must come from a provider that
        // builds a FaeParticle.
        for (ModParticles.Entry entry : ModParticles.ALL) {
            assertInstanceOf(FaeParticle.class, mc.particleEngine.createParticle(mc.level, entry.type().get(), 0.5, 90, 0.5, 0, 0, 0), entry.name());
        }
        // Exactly one particle per type is alive here, and 400 ticks later all have expired.
        assertEquals(ModParticles.ALL.size(), mc.particleEngine.countParticles());
        tick(400);
        assertEquals(0, mc.particleEngine.countParticles());
    }

    @Test
    void followRenderersAndSkiesRunOnTheStandIn() {
        // Wings on and a third-person view, so the player's own renderer draws them in each frame.
        player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModGear.STORMWING_ELYTRA.get()));
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        for (ResourceKey<Level> dimension : List.of(ModDimensions.FANTASY_LEVEL, ModDimensions.EMPYREAN_LEVEL, ModDimensions.INFERNUM_LEVEL)) {
            ServerLevel level = stand(dimension, 500, 130, 500);
            List<Entity> shown = new ArrayList<>();
            // Every entity type that has a renderer is spawned 5 blocks east and drawn in one
            // frame per dimension. The test needs rendering to throw nothing and the client to end
            // up in the right level with sky effects.
            mc.entityRenderers.keySet().forEach(type -> shown.add(spawn(type, level, 505, 130, 500)));
            frame();
            assertEquals(level.dimension(), mc.level.dimension());
            assertNotNull(mc.level.effects());
            shown.forEach(Entity::discard);
        }
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        player().setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
    }
}
