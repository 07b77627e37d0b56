// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs: the plain buffer codecs Faerithia uses.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of((buf, v) -> {
        long value = v;
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }, buf -> {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 63) throw new IllegalArgumentException("VarLong too big");
        }
    });
    /**
     * Decoding goes through VAR_LONG, so up to ten bytes are read, whereas Minecraft's VarInt
     * codec fails after five.
     */
    StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(Long::intValue, i -> (long) i & 0xFFFFFFFFL);
    /**
     * No length limit is checked here, whereas Minecraft's STRING_UTF8 rejects strings longer than
     * 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        byte[] bytes = new byte[VAR_INT.decode(buf)];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            VAR_INT.encode(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = VAR_INT.decode(buf);
            List<V> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) out.add(codec.decode(buf));
            return out;
        });
    }
}
