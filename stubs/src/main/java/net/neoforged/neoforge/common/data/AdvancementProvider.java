// Stand-in for NeoForge's net.neoforged.neoforge.common.data.AdvancementProvider: writes each advancement through Advancement's codec.
package net.neoforged.neoforge.common.data;

import com.mojang.serialization.JavaOps;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class AdvancementProvider implements DataProvider {
    private final PackOutput.PathProvider path;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final ExistingFileHelper existingFileHelper;
    private final List<AdvancementGenerator> generators;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
            ExistingFileHelper existingFileHelper, List<AdvancementGenerator> generators) {
        this.path = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
        this.existingFileHelper = existingFileHelper;
        this.generators = generators;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenAccept(provider -> {
            Set<ResourceLocation> ids = new HashSet<>();
            Consumer<AdvancementHolder> saver = holder -> {
                if (!ids.add(holder.id())) throw new IllegalStateException("Duplicate advancement " + holder.id());
                // This encodes with plain JavaOps and no registry context, whereas NeoForge's
                // provider serializes with the lookup's serialization context.
                DataProvider.saveStable(output, Advancement.CODEC.encodeStart(JavaOps.INSTANCE, holder.value()).getOrThrow(),
                        path.json(holder.id()));
            };
            for (AdvancementGenerator generator : generators) generator.generate(provider, saver, existingFileHelper);
        });
    }

    public interface AdvancementGenerator {
        void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper);
    }
}
