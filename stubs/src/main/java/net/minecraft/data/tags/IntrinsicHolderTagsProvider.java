// Stand-in for Minecraft's net.minecraft.data.tags.IntrinsicHolderTagsProvider: tags whose entries are added as values.
package net.minecraft.data.tags;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    private final Function<T, ResourceKey<T>> keyExtractor;

    protected IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                                          CompletableFuture<HolderLookup.Provider> lookupProvider,
                                          Function<T, ResourceKey<T>> keyExtractor, String modId,
                                          ExistingFileHelper existingFileHelper) {
        super(output, registryKey, lookupProvider, modId, existingFileHelper);
        this.keyExtractor = keyExtractor;
    }

    @Override
    protected IntrinsicTagAppender<T> tag(TagKey<T> tag) {
        // Entries are held as strings in a set, so adding the same value twice records it once,
        // while Minecraft's TagBuilder keeps a list of TagEntry objects.
        return new IntrinsicTagAppender<>(entries(tag), keyExtractor);
    }

    public static class IntrinsicTagAppender<T> extends TagAppender<T> {
        private final Function<T, ResourceKey<T>> keyExtractor;

        IntrinsicTagAppender(Set<String> entries, Function<T, ResourceKey<T>> keyExtractor) {
            super(entries);
            this.keyExtractor = keyExtractor;
        }

        @SafeVarargs
        public final IntrinsicTagAppender<T> add(T... values) {
            for (T value : values) add(keyExtractor.apply(value));
            return this;
        }
    }
}
