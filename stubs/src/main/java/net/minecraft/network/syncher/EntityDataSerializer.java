// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: how a synched value goes on the wire.
package net.minecraft.network.syncher;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

@FunctionalInterface
public interface EntityDataSerializer<T> {
    StreamCodec<? super RegistryFriendlyByteBuf, T> codec();
}
