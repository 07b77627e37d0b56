// Stand-in for Minecraft's net.minecraft.locale.Language: the translation table (the runner injects the mod's lang map).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    // Vanilla's own en_us entries that the mod's screens show.
    private static final Map<String, String> VANILLA = Map.of("gui.cancel", "Cancel", "gui.done", "Done");
    private static Language instance = new Language(Map.of());
    private final Map<String, String> table = new HashMap<>(VANILLA);

    public Language(Map<String, String> table) { this.table.putAll(table); }

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }

    public boolean has(String key) { return table.containsKey(key); }
}
