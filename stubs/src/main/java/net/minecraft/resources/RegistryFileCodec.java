// Stand-in for Minecraft's net.minecraft.resources.RegistryFileCodec: a holder written as its id, or inline when it has none.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registry;
    private final Codec<E> elementCodec;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registry, Codec<E> elementCodec) {
        this.registry = registry;
        this.elementCodec = elementCodec;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registry, Codec<E> elementCodec) {
        return new RegistryFileCodec<>(registry, elementCodec);
    }

    @Override
    public DataResult<Object> write(Holder<E> holder) {
        return holder.unwrapKey().map(k -> DataResult.<Object>success(k.location().toString())).orElseGet(() -> elementCodec.write(holder.value()));
    }

    @Override
    public DataResult<Holder<E>> read(Object value) {
        if (value instanceof String s) return ResourceLocation.CODEC.read(s).flatMap(id -> RegistryOps.holder(registry, id));
        return elementCodec.read(value).map(Holder::direct);
    }
}
