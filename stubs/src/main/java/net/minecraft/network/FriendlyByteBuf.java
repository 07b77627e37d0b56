// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a view of a netty buffer with the helpers Faerithia calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.phys.Vec3;

/**
 * This view keeps its own reader and writer indices and shares only the bytes of source;
 * Minecraft's FriendlyByteBuf moves the wrapped buffer's indices.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeVarInt(int value) {
        ByteBufCodecs.VAR_INT.encode(this, value);
        return this;
    }

    public int readVarInt() { return ByteBufCodecs.VAR_INT.decode(this); }

    public FriendlyByteBuf writeUtf(String value) {
        ByteBufCodecs.STRING_UTF8.encode(this, value);
        return this;
    }

    public String readUtf() { return ByteBufCodecs.STRING_UTF8.decode(this); }

    public void writeVec3(Vec3 v) {
        writeDouble(v.x);
        writeDouble(v.y);
        writeDouble(v.z);
    }

    public Vec3 readVec3() { return new Vec3(readDouble(), readDouble(), readDouble()); }
}
