// Stand-in for NeoForge's loader (FML) and Minecraft's main: finds and constructs the @Mod classes, posts the setup events, then runs data generation or the server.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Runner {
    private Runner() {}

    public static void main(String[] args) throws Exception {
        MinecraftServer server;
        try {
            server = start(args);
        } catch (IllegalStateException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        if (server != null) server.runServer(System.in);
        System.exit(0);
    }

    // Loads the mods and, unless --data DIR is given (then it generates and returns null), starts the server with "Dev" joined.
    public static MinecraftServer start(String... args) throws Exception {
        List<String> options = List.of(args);
        boolean client = options.contains("--client");
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<IEventBus> buses = constructMods();
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        registries.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        for (Registry<?> registry : registries) post(buses, new RegisterEvent(registry));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        post(buses, new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        Map<EntityType<?>, RegisterSpawnPlacementsEvent.Placement<?>> placements = new LinkedHashMap<>();
        post(buses, new RegisterSpawnPlacementsEvent(placements));
        placements.forEach(Runner::place);
        post(buses, new RegisterPayloadHandlersEvent());

        // The providers run into DIR for --data, else into memory: the server's data pack and lang.
        int dataArg = options.indexOf("--data");
        Path root = Path.of(dataArg >= 0 ? options.get(dataArg + 1) : "");
        Map<String, Object> pack = new TreeMap<>();
        Map<String, Integer> written = new TreeMap<>();
        List<DataProvider> providers = gatherData(buses, root);
        // Every data provider runs on each start, and its JSON output becomes the server's data
        // pack and lang held in memory. A NeoForge server instead reads its data packs from disk
        // and runs providers only in a separate data run.
        for (DataProvider provider : providers) provider.run((path, bytes) -> {
            Path file = root.relativize(path);
            if (dataArg < 0) pack.put(file.toString().replace('\\', '/'), json(new String(bytes, StandardCharsets.UTF_8), new int[1]));
            else {
                CachedOutput.NO_CACHE.writeIfNeeded(path, bytes);
                written.merge(file.subpath(0, 3).toString(), 1, Integer::sum);
            }
        }).join();
        if (dataArg >= 0) {
            written.forEach((kind, count) -> System.out.println("  " + kind + ": " + count));
            System.out.println("Wrote " + written.values().stream().mapToInt(i -> i).sum() + " files to " + root.toAbsolutePath());
            return null;
        }

        Map<String, String> lang = new TreeMap<>();
        pack.forEach((file, json) -> {
            if (file.matches("assets/[^/]+/lang/en_us\\.json")) ((Map<?, ?>) json).forEach((k, v) -> lang.put((String) k, (String) v));
        });
        Language.inject(new Language(lang));
        RegistryAccess access = providers.stream().filter(p -> p instanceof DatapackBuiltinEntriesProvider)
                .map(p -> (RegistryAccess) ((DatapackBuiltinEntriesProvider) p).getRegistryProvider().join()).findFirst()
                .orElseGet(() -> RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        if (client) {
            Minecraft minecraft = new Minecraft(new File("."));
            for (IEventBus bus : buses) minecraft.loadResources(bus);
        }
        MinecraftServer server = client ? new IntegratedServer(access) : new MinecraftServer(access);
        server.startServer(pack);
        // A real server starts with no player until a client connects. Here the Dev profile is
        // placed in the overworld at once, and with --client the game joins it.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        if (client) server.setSingleplayerProfile(profile);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        server.getPlayerList().placeNewPlayer(player);
        if (client) Minecraft.getInstance().joinWorld((IntegratedServer) server, player);
        return server;
    }

    // Every mod root (a class folder or jar holding META-INF/neoforge.mods.toml) is scanned for @Mod classes, as the loader does.
    private static List<IEventBus> constructMods() throws Exception {
        ClassLoader loader = Runner.class.getClassLoader();
        List<IEventBus> buses = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                }
            }
            Path root = Path.of(uri).getParent().getParent();
            List<Class<?>> found = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // A class counts only if its raw bytes contain the @Mod type descriptor. FML
                    // finds @Mod classes through its annotation scan of each mod file.
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.').replace('\\', '.');
                    Class<?> type = Class.forName(name, false, loader);
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && Arrays.asList(mod.dist()).contains(FMLEnvironment.dist)) found.add(type);
                }
            }
            found.sort(Comparator.comparing(type -> type.getAnnotation(Mod.class).dist().length == 1));
            for (Config info : new TomlParser().parse(url).<List<Config>>get("mods")) {
                String id = info.get("modId");
                List<Class<?>> entries = found.stream().filter(type -> type.getAnnotation(Mod.class).value().equals(id)).toList();
                if (entries.isEmpty()) continue;
                IEventBus bus = BusBuilder.builder().build();
                ModContainer container = new ModContainer(id, info.get("version"));
                // Only a public constructor taking exactly (IEventBus, ModContainer) is used here.
                // NeoForge also accepts other parameter lists, such as a no-argument constructor
                // or one that takes a Dist.
                for (Class<?> type : entries) type.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
                buses.add(bus);
            }
        }
        if (buses.isEmpty()) throw new IllegalStateException("No @Mod class found on the classpath: nothing to load.");
        return buses;
    }

    private static List<DataProvider> gatherData(List<IEventBus> buses, Path root) {
        List<DataProvider> providers = new ArrayList<>();
        DataGenerator generator = new DataGenerator(root) {
            @Override
            public <T extends DataProvider> T addProvider(boolean run, T provider) {
                if (run) providers.add(provider);
                return super.addProvider(run, provider);
            }
        };
        ExistingFileHelper files = new ExistingFileHelper(List.of(Path.of("src/main/resources")));
        post(buses, new GatherDataEvent(generator, files,
                CompletableFuture.completedFuture(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY)), true, true));
        return providers;
    }

    private static void post(List<IEventBus> buses, Event event) {
        for (IEventBus bus : buses) bus.post(event);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> void place(EntityType<?> type, RegisterSpawnPlacementsEvent.Placement<?> p) {
        RegisterSpawnPlacementsEvent.Placement<T> placement = (RegisterSpawnPlacementsEvent.Placement<T>) p;
        SpawnPlacements.register((EntityType<T>) type, placement.placement(), placement.heightmap(), placement.predicate());
    }

    // A plain JSON reader for the generated files: objects, arrays, strings, numbers, booleans, null.
    private static Object json(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0]))) at[0]++;
        char c = s.charAt(at[0]++);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (Object v = json(s, at); !(v instanceof Character end) || end == ','; v = json(s, at)) {
                if (v instanceof Character) continue;
                if (c == '[') list.add(v);
                else {
                    json(s, at);
                    map.put((String) v, json(s, at));
                }
            }
            return c == '{' ? map : list;
        }
        if ("}],:".indexOf(c) >= 0) return c;
        StringBuilder sb = new StringBuilder();
        if (c == '"') {
            for (char ch; (ch = s.charAt(at[0]++)) != '"'; sb.append(ch)) {
                if (ch != '\\') continue;
                ch = s.charAt(at[0]++);
                ch = switch (ch) {
                    case 'n' -> '\n';
                    case 't' -> '\t';
                    case 'r' -> '\r';
                    case 'b' -> '\b';
                    case 'f' -> '\f';
                    case 'u' -> (char) Integer.parseInt(s.substring(at[0], at[0] += 4), 16);
                    default -> ch;
                };
            }
            return sb.toString();
        }
        for (at[0]--; at[0] < s.length() && ",}] \n\r\t".indexOf(s.charAt(at[0])) < 0; ) sb.append(s.charAt(at[0]++));
        String token = sb.toString();
        if (token.equals("null")) return null;
        if (token.equals("true") || token.equals("false")) return Boolean.parseBoolean(token);
        if (token.matches("-?\\d+")) {
            long n = Long.parseLong(token);
            return n == (int) n ? (Object) (int) n : (Object) n;
        }
        return Double.parseDouble(token);
    }
}
