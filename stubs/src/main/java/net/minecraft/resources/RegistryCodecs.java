// Stand-in for Minecraft's net.minecraft.resources.RegistryCodecs: holder sets written as "#tag" or a list of ids.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;

public final class RegistryCodecs {
    private RegistryCodecs() {}

    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registry) {
        Codec<Holder<E>> holder = RegistryFixedCodec.create(registry);
        return Codec.of(set -> set.unwrapKey().map(t -> DataResult.<Object>success("#" + t.location()))
                .orElseGet(() -> holder.listOf().write(set.contents())), o -> {
            if (o instanceof String s && s.startsWith("#")) return ResourceLocation.CODEC.read(s.substring(1)).flatMap(id -> RegistryOps.tag(registry, id));
            List<Holder<E>> out = new ArrayList<>();
            for (Object e : o instanceof List<?> l ? l : List.of(o)) {
                DataResult<Holder<E>> r = holder.read(e);
                if (r.isError()) return DataResult.error(() -> r.error().get().message());
                out.add(r.getOrThrow());
            }
            return DataResult.success(HolderSet.direct(out));
        });
    }
}
