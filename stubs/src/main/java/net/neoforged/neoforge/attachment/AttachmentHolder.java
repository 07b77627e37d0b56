// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentHolder: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.defaultValue.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return (T) attachments.put(type.get(), data);
    }

    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (type.codec != null && id != null) tag.put(id.toString(), encode(type, value));
        });
        return tag.isEmpty() ? null : tag;
    }

    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String id : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
            // An undecodable value throws here through getOrThrow, whereas NeoForge's holder logs
            // that entry and skips it.
            if (type != null && type.codec != null) attachments.put(type, type.codec.parse(NbtOps.INSTANCE, tag.get(id)).getOrThrow());
        }
    }

    public void copyAttachmentsFrom(AttachmentHolder from, boolean death) {
        from.attachments.forEach((type, value) -> {
            if (type.codec != null && (type.copyOnDeath || !death)) {
                attachments.put(type, type.codec.parse(NbtOps.INSTANCE, encode(type, value)).getOrThrow());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(AttachmentType<T> type, Object value) {
        return type.codec.encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow();
    }
}
