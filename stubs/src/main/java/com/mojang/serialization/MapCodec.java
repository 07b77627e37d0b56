// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: fields read from and written into a plain map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /**
     * This stub reads a plain Java map and takes no DynamicOps, unlike DataFixerUpper's MapCodec,
     * whose decode receives the ops and a MapLike.
     */
    public abstract DataResult<A> decode(Map<String, Object> map);

    public abstract DataResult<Map<String, Object>> encode(A value, Map<String, Object> map);

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return Codec.of(a -> encode(a, new LinkedHashMap<>()).map(m -> m),
                o -> o instanceof Map<?, ?> m ? decode((Map<String, Object>) m) : DataResult.error(() -> "Not a map: " + o));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(this, getter);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public DataResult<S> decode(Map<String, Object> map) { return self.decode(map).map(to); }

            public DataResult<Map<String, Object>> encode(S value, Map<String, Object> map) { return self.encode(from.apply(value), map); }
        };
    }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public DataResult<A> decode(Map<String, Object> map) { return DataResult.success(value.get()); }

            public DataResult<Map<String, Object>> encode(A v, Map<String, Object> map) { return DataResult.success(map); }
        };
    }
}
