// Stand-in for Minecraft's net.minecraft.tags.TagKey: only what Faerithia calls, plain behaviour.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /**
     * Builds a fresh key on each call, where Minecraft interns keys; equal keys still compare
     * equal.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
        return Codec.STRING.comapFlatMap(s -> s.startsWith("#") ? ResourceLocation.CODEC.read(s.substring(1)).map(id -> create(registry, id))
                : DataResult.error(() -> "Not a tag id: " + s), t -> "#" + t.location);
    }
}
