// Stand-in for NeoForge's net.neoforged.neoforge.common.data.LanguageProvider: writes assets/<modid>/lang/<locale>.json.
package net.neoforged.neoforge.common.data;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public abstract class LanguageProvider implements DataProvider {
    private final Map<String, String> data = new TreeMap<>();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    public void add(String key, String value) {
        if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        addTranslations();
        if (!data.isEmpty()) DataProvider.saveStable(cache, data, output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "lang")
                .json(ResourceLocation.fromNamespaceAndPath(modid, locale)));
        // This drops the future from saveStable and returns one that is already finished, while
        // NeoForge returns the write's future so callers can wait on it.
        return CompletableFuture.completedFuture(null);
    }
}
