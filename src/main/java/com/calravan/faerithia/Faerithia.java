/*
 * Bootstraps the mod on both client and server. The loader builds this class once and passes in
 * the mod-specific event bus. The constructor hands every deferred register to that bus and
 * subscribes setup listeners there, such as attributes, spawn placements, networking and data
 * generation. Gameplay handlers go on the global game bus instead, and config specs go on the
 * container. Several classes listen to the same death, tick, login and logout events, so the order
 * between them is set by listener priority. id() builds resource locations in the mod's namespace
 * for the rest of the program.
 */
package com.calravan.faerithia;

import com.mojang.logging.LogUtils;
import com.calravan.faerithia.advancement.AdvancementLayout;
import com.calravan.faerithia.block.CorruptedPortalBlock;
import com.calravan.faerithia.block.GemSocketBlock;
import com.calravan.faerithia.boss.BossEvents;
import com.calravan.faerithia.champion.ChampionManager;
import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.datagen.DataGenerators;
import com.calravan.faerithia.dev.SelfTest;
import com.calravan.faerithia.dev.SelfTestDemon;
import com.calravan.faerithia.dev.SelfTestHooks;
import com.calravan.faerithia.event.BestiaryEvents;
import com.calravan.faerithia.event.BiomeTracker;
import com.calravan.faerithia.event.CaveSpawns;
import com.calravan.faerithia.event.EmpyreanEvents;
import com.calravan.faerithia.event.FishingEvents;
import com.calravan.faerithia.event.GearEffects;
import com.calravan.faerithia.event.JoinEvents;
import com.calravan.faerithia.event.ModCommands;
import com.calravan.faerithia.event.ObjectiveTracker;
import com.calravan.faerithia.event.RespawnRules;
import com.calravan.faerithia.event.ReviveManager;
import com.calravan.faerithia.event.ShieldRules;
import com.calravan.faerithia.network.ModNetworking;
import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModCreativeTabs;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModFeatures;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.registry.ModSounds;
import com.calravan.faerithia.registry.ModTriggers;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.FaeMaps;
import com.calravan.faerithia.world.InfernumGate;
import com.calravan.faerithia.world.TempleRestorer;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * The annotation value ties this entry point to MODID, the same string that id() uses as its
 * namespace.
 */
@Mod(Faerithia.MODID)
public class Faerithia {

    /**
     * Namespace of every resource location built by id(), so changing it renames all content and
     * data paths under it.
     */
    public static final String MODID = "faerithia";
    /**
     * Shared logger; within this class only the constructor's load message uses it.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs during mod construction, before registries are frozen, so every DeferredRegister must
     * be attached to modEventBus here or its entries miss the registration event.
     */
    public Faerithia(IEventBus modEventBus, ModContainer modContainer) {
        // -- Deferred registers -------------------------------------------------
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlocks.BLOCK_ENTITIES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.TABS.register(modEventBus);
        ModFeatures.FEATURES.register(modEventBus);
        ModStructures.STRUCTURE_TYPES.register(modEventBus);
        ModAttachments.ATTACHMENTS.register(modEventBus);
        ModTriggers.TRIGGERS.register(modEventBus);
        ModParticles.PARTICLES.register(modEventBus);
        // init() is called before ARMOR_MATERIALS is attached to the bus; keep this order when
        // moving lines.
        ModGear.init();
        ModGear.ARMOR_MATERIALS.register(modEventBus);
        // ModBosses.init() likewise comes before ENTITIES is attached to the bus, mirroring the
        // gear pair above.
        ModBosses.init();
        ModEntities.ENTITIES.register(modEventBus);
        // Attribute creation and spawn-placement registration are mod-bus events, so these
        // listeners go on modEventBus rather than the game bus.
        modEventBus.addListener(ModEntities::registerAttributes);
        modEventBus.addListener(ModEntities::registerSpawnPlacements);
        FaeMaps.LOOT_FUNCTIONS.register(modEventBus);

        // Spawn-list queries are game-bus events, unlike the mod-bus registration steps around
        // this line.
        NeoForge.EVENT_BUS.addListener(CaveSpawns::onPotentialSpawns);

        // Mod networking
        modEventBus.addListener(ModNetworking::register);

        // Client-side and common config specs
        modContainer.registerConfig(ModConfig.Type.CLIENT, FaerithiaConfig.CLIENT_SPEC);
        // Client settings load only on the client, while common settings load on both sides.
        modContainer.registerConfig(ModConfig.Type.COMMON, FaerithiaConfig.COMMON_SPEC);

        // -- Events -------------------------------------------------------------
        modEventBus.addListener(DataGenerators::gatherData);
        // Each game-bus listener is keyed by the event type in its method's parameter, so
        // registration order here does not group listeners; only priorities do.
        NeoForge.EVENT_BUS.addListener(BiomeTracker::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(BiomeTracker::onPlayerLogout);
        NeoForge.EVENT_BUS.addListener(GearEffects::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(GearEffects::onFall);
        NeoForge.EVENT_BUS.addListener(FishingEvents::onFished);
        // LOW makes this death handler run after every death listener registered at the default
        // NORMAL priority, and before RespawnRules at LOWEST.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, ReviveManager::onDeath);
        NeoForge.EVENT_BUS.addListener(ReviveManager::onServerTick);
        NeoForge.EVENT_BUS.addListener(ReviveManager::onLogout);
        NeoForge.EVENT_BUS.addListener(ReviveManager::onLogin);
        NeoForge.EVENT_BUS.addListener(ReviveManager::onServerStopping);
        NeoForge.EVENT_BUS.addListener(TempleRestorer::onServerTick);
        NeoForge.EVENT_BUS.addListener(BestiaryEvents::onDeath);
        NeoForge.EVENT_BUS.addListener(BestiaryEvents::onInteract);
        NeoForge.EVENT_BUS.addListener(EmpyreanEvents::onServerStarted);
        NeoForge.EVENT_BUS.addListener(EmpyreanEvents::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(EmpyreanEvents::onLogout);
        NeoForge.EVENT_BUS.addListener(EmpyreanEvents::onDeath);
        NeoForge.EVENT_BUS.addListener(GemSocketBlock::onServerTick);
        // Command registration is a game-bus event, fired each time the server builds its command
        // dispatcher.
        NeoForge.EVENT_BUS.addListener(ModCommands::register);
        NeoForge.EVENT_BUS.addListener(ShieldRules::onShieldBlock);
        NeoForge.EVENT_BUS.addListener(JoinEvents::onLogin);
        NeoForge.EVENT_BUS.addListener(JoinEvents::onServerStarted);
        NeoForge.EVENT_BUS.addListener(AdvancementLayout::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(ObjectiveTracker::onServerStarted);
        NeoForge.EVENT_BUS.addListener(ObjectiveTracker::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(ObjectiveTracker::onLogout);
        NeoForge.EVENT_BUS.addListener(DemonEvent::onServerTick);
        NeoForge.EVENT_BUS.addListener(CorruptedPortalBlock::onServerTick);
        NeoForge.EVENT_BUS.addListener(InfernumGate::onServerTick);
        NeoForge.EVENT_BUS.addListener(RespawnRules::onPlayerTick);
        // death rules run after ReviveManager's LOW-priority death handler
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, RespawnRules::onDeath);
        NeoForge.EVENT_BUS.addListener(RespawnRules::onRespawn);
        NeoForge.EVENT_BUS.addListener(RespawnRules::onLogout);

        // Champion mobs
        NeoForge.EVENT_BUS.addListener(ChampionManager::onFinalizeSpawn);
        // ChampionManager covers spawn, tick, damage in both directions, death and drops, so it
        // follows a champion from creation to loot.
        NeoForge.EVENT_BUS.addListener(ChampionManager::onEntityTick);
        NeoForge.EVENT_BUS.addListener(ChampionManager::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(ChampionManager::onDamageDealt);
        NeoForge.EVENT_BUS.addListener(ChampionManager::onDeath);
        NeoForge.EVENT_BUS.addListener(ChampionManager::onDrops);

        // Bosses
        NeoForge.EVENT_BUS.addListener(BossEvents::onPlayerDamaged);
        // Boss hooks cover player damage, drops, level join and leave, and server stop.
        NeoForge.EVENT_BUS.addListener(BossEvents::onDrops);
        NeoForge.EVENT_BUS.addListener(BossEvents::onJoinLevel);
        NeoForge.EVENT_BUS.addListener(BossEvents::onLeaveLevel);
        NeoForge.EVENT_BUS.addListener(BossEvents::onServerStopped);

        // Dev self-tests
        NeoForge.EVENT_BUS.addListener(SelfTest::onServerStarted);
        // Extra checks go straight into SelfTestHooks.EXTRA rather than onto a bus, and the cast
        // fixes the functional type of the method reference.
        SelfTestHooks.EXTRA.add((Consumer<MinecraftServer>) SelfTestDemon::check);

        LOGGER.info("Faerithia is loading.");
    }

    /** Convenience for building namespaced resource locations. */
    public static ResourceLocation id(String path) {
        // For example, id("fantasy") yields faerithia:fantasy. A path with characters not allowed
        // in resource locations makes the call throw.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
