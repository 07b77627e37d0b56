// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: a plain server object the runner constructs and ticks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JavaOps;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final RecipeManager recipeManager = new RecipeManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Thread serverThread = Thread.currentThread();
    private GameProfile singleplayerProfile;
    private int tickCount;
    private boolean running = true;

    public MinecraftServer(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return playerList; }

    public int getTickCount() { return tickCount; }

    /**
     * A task always waits in the queue for the next tickOnce, even from the server thread, while
     * Minecraft's server runs it at once when called on its own thread outside another task.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() {
        // The source stands at the origin, whereas Minecraft's server places its command source at
        // the overworld spawn point.
        return new CommandSourceStack(this, Vec3.ZERO, overworld(), 4, "Server", Component.literal("Server"), this, null);
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public void setSingleplayerProfile(GameProfile profile) { singleplayerProfile = profile; }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getName().equals(profile.getName());
    }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    /**
     * Every op gets level 4 here, whereas Minecraft returns the level stored in that player's
     * op-list entry.
     */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    /**
     * The argument is ignored and only the flag is cleared, while Minecraft's halt(true) also
     * waits for the server thread to end.
     */
    public void halt(boolean waitForShutdown) { running = false; }

    public boolean isRunning() { return running; }

    /**
     * Printed to standard output with a prefix, whereas Minecraft's server writes the text to its
     * log.
     */
    @Override
    public void sendSystemMessage(Component message) { System.out.println("[console] " + message.getString()); }

    // The data pack (generated files by path, as parsed JSON) loads, commands register, the levels are made.
    public void startServer(Map<String, Object> pack) {
        LevelStem overworld = plainOverworld();
        RegistryOps<Object> ops = RegistryOps.create(JavaOps.INSTANCE, registryAccess);
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        List<AdvancementHolder> loaded = new ArrayList<>();
        Map<Registry<?>, Map<ResourceLocation, Map<?, ?>>> tags = new LinkedHashMap<>();
        pack.forEach((file, json) -> {
            String[] part = file.split("/", 4);
            if (!part[0].equals("data")) return;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(part[1], part[3].substring(0, part[3].length() - 5));
            DataResult<?> result = switch (part[2]) {
                case "loot_table" -> LootTable.DIRECT_CODEC.parse(ops, json).map(t -> Registry.register(reloadableRegistries.lootTables(), id, t));
                case "recipe" -> Recipe.CODEC.parse(ops, json).map(r -> recipes.add(new RecipeHolder<>(id, r)));
                case "advancement" -> Advancement.CODEC.parse(ops, json).map(a -> loaded.add(new AdvancementHolder(id, a)));
                case "tags" -> registryAccess.registries().filter(r -> part[3].startsWith(dir(r) + "/")).findFirst()
                        .<DataResult<?>>map(r -> {
                            ResourceLocation tag = ResourceLocation.fromNamespaceAndPath(part[1], id.getPath().substring(dir(r).length() + 1));
                            tags.computeIfAbsent(r, k -> new LinkedHashMap<>()).put(tag, (Map<?, ?>) json);
                            return DataResult.success(tag);
                        }).orElseGet(() -> DataResult.error(() -> "no such registry"));
                // Files in any other data folder are skipped without error, while Minecraft's
                // server also loads kinds such as functions.
                default -> DataResult.success(id);
            };
            result.error().ifPresent(e -> LOGGER.error("Couldn't load {}: {}", file, e.message()));
        });
        tags.forEach((registry, files) -> bindTags(registry, files));
        recipeManager.replaceRecipes(recipes);
        advancements.load(loaded);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        Registry<LevelStem> stems = registryAccess.registryOrThrow(Registries.LEVEL_STEM);
        Registry.register(stems, Level.OVERWORLD.location(), overworld);
        addLevel(new ServerLevel(this, Level.OVERWORLD, overworld));
        stems.holders().filter(h -> h.value() != overworld)
                .forEach(h -> addLevel(new ServerLevel(this, ResourceKey.create(Registries.DIMENSION, h.key().location()), h.value())));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    private static String dir(Registry<?> registry) {
        ResourceLocation id = registry.key().location();
        return id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath();
    }

    // Tag files may name other tags ("#id") and optional entries ({"id": ..., "required": false}).
    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, Map<?, ?>> files) {
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation tag : files.keySet()) resolve(registry, files, tag, bound);
        ((MappedRegistry<T>) registry).bindTags(bound);
    }

    private static <T> List<Holder<T>> resolve(Registry<T> registry, Map<ResourceLocation, Map<?, ?>> files, ResourceLocation tag,
            Map<TagKey<T>, List<Holder<T>>> bound) {
        TagKey<T> key = TagKey.create(registry.key(), tag);
        if (bound.containsKey(key)) return bound.get(key);
        List<Holder<T>> holders = new ArrayList<>();
        bound.put(key, holders);
        Map<?, ?> file = files.get(tag);
        if (file == null) return registry.getTag(key).map(HolderSet::contents).orElse(List.of());
        for (Object entry : (List<?>) file.get("values")) {
            String name = (String) (entry instanceof Map<?, ?> m ? m.get("id") : entry);
            // A missing entry is only warned about and skipped, whatever its required flag, while
            // Minecraft's tag loader drops the whole tag with an error when a required reference
            // is missing.
            if (name.startsWith("#")) holders.addAll(resolve(registry, files, ResourceLocation.parse(name.substring(1)), bound));
            else registry.getHolder(ResourceLocation.parse(name)).ifPresentOrElse(holders::add,
                    () -> LOGGER.warn("Unknown entry {} in tag {}", name, key.location()));
        }
        return holders;
    }

    // The vanilla overworld is not rebuilt: one plains biome over stone up to sea level.
    private LevelStem plainOverworld() {
        DimensionType type = new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, true, false, -64, 384, 384,
                BlockTags.INFINIBURN_OVERWORLD, Level.OVERWORLD.location(), 0f, new DimensionType.MonsterSettings(false, true, UniformInt.of(0, 7), 0));
        Biome plains = new Biome.BiomeBuilder().temperature(0.8f).downfall(0.4f)
                .specialEffects(new BiomeSpecialEffects.Builder().fogColor(0xC0D8FF).waterColor(0x3F76E4).waterFogColor(0x050533).skyColor(0x78A7FF).build())
                .mobSpawnSettings(new MobSpawnSettings.Builder().build()).generationSettings(new BiomeGenerationSettings.Builder(null, null).build()).build();
        return new LevelStem(Registry.registerForHolder(registryAccess.registryOrThrow(Registries.DIMENSION_TYPE), Level.OVERWORLD.location(), type),
                new NoiseBasedChunkGenerator(new FixedBiomeSource(Registry.registerForHolder(registryAccess.registryOrThrow(Registries.BIOME), Biomes.PLAINS.location(), plains)),
                        Holder.direct(NoiseGeneratorSettings.overworld(null, false, false))));
    }

    public void tickOnce() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerLevel level : levels.values()) level.tick(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public int runCommand(String command) { return commands.performPrefixedCommand(createCommandSourceStack(), command); }

    // 20 ticks a second; console lines run as commands on the server thread; ends after halt (e.g. "stop").
    public void runServer(InputStream console) {
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(console, StandardCharsets.UTF_8)).lines()
                .filter(line -> !line.isBlank()).forEach(line -> execute(() -> runCommand(line.strip()))), "Server console handler");
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); running; next += 50_000_000L) {
            tickOnce();
            // Ticks that fall behind run back to back until the schedule is met, with no limit,
            // while Minecraft warns that it can't keep up and skips the backlog once it lags by
            // more than two seconds.
            LockSupport.parkNanos(next + 50_000_000L - System.nanoTime());
        }
        stopServer();
    }

    public void stopServer() {
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        // Nothing is saved here, while Minecraft's stopServer also saves players and levels.
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
