// Stand-in for Minecraft's net.minecraft.data.tags.TagsProvider: collects tag entries and writes the tag files.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    private final PackOutput.PathProvider path;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<ResourceLocation, Set<String>> tags = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                           ExistingFileHelper existingFileHelper) {
        this.path = output.createRegistryTagsPathProvider(registryKey);
        this.lookupProvider = lookupProvider;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender<T> tag(TagKey<T> tag) {
        return new TagAppender<>(entries(tag));
    }

    Set<String> entries(TagKey<T> tag) {
        return tags.computeIfAbsent(tag.location(), id -> new LinkedHashSet<>());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenAccept(provider -> {
            addTags(provider);
            // Entries are written without being checked; Minecraft's provider fails when a tag
            // names an element that is missing from the registry lookup.
            tags.forEach((id, values) -> DataProvider.saveStable(output, Map.of("values", new ArrayList<>(values)), path.json(id)));
        });
    }

    public static class TagAppender<T> {
        private final Set<String> entries;

        TagAppender(Set<String> entries) {
            this.entries = entries;
        }

        public TagAppender<T> add(ResourceKey<T> key) {
            entries.add(key.location().toString());
            return this;
        }
    }
}
