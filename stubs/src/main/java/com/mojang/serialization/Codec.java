// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: codecs over plain Java values (see JavaOps).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<Object> write(A value);

    DataResult<A> read(Object value);

    static <A> Codec<A> of(Function<? super A, DataResult<Object>> write, Function<Object, DataResult<A>> read) {
        return new Codec<>() {
            public DataResult<Object> write(A value) { return write.apply(value); }

            public DataResult<A> read(Object value) { return read.apply(value); }
        };
    }

    private static <A> Codec<A> number(Function<Number, A> f) {
        return of(DataResult::success, o -> o instanceof Number n ? DataResult.success(f.apply(n))
                : DataResult.error(() -> "Not a number: " + o));
    }

    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    /**
     * Nonzero numbers read as true via intValue; DataFixerUpper's default ops test byteValue, so
     * 256 reads as false there but as true here.
     */
    Codec<Boolean> BOOL = of(DataResult::success, o -> o instanceof Boolean b ? DataResult.success(b)
            : o instanceof Number n ? DataResult.success(n.intValue() != 0) : DataResult.error(() -> "Not a boolean: " + o));
    Codec<String> STRING = of(DataResult::success, o -> o instanceof String s ? DataResult.success(s)
            : DataResult.error(() -> "Not a string: " + o));

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return ops.within(() -> write(value)).map(ops::fromJava); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return ops.within(() -> read(ops.toJava(input))); }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public DataResult<A> decode(Map<String, Object> map) {
                return map.containsKey(name) ? self.read(map.get(name)) : DataResult.error(() -> "No key " + name);
            }

            public DataResult<Map<String, Object>> encode(A value, Map<String, Object> map) {
                return self.write(value).map(o -> { map.put(name, o); return map; });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(Map<String, Object> map) {
                return map.containsKey(name) ? self.read(map.get(name)).map(Optional::of) : DataResult.success(Optional.empty());
            }

            public DataResult<Map<String, Object>> encode(Optional<A> value, Map<String, Object> map) {
                if (value.isEmpty()) return DataResult.success(map);
                return self.write(value.get()).map(o -> { map.put(name, o); return map; });
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) {
                DataResult<Object> r = write(a);
                if (r.isError()) return r;
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, o -> {
            if (!(o instanceof List<?> in)) return DataResult.error(() -> "Not a list: " + o);
            List<A> out = new ArrayList<>();
            for (Object e : in) {
                DataResult<A> r = read(e);
                if (r.isError()) return DataResult.error(() -> r.error().get().message());
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> write(from.apply(s)), o -> read(o).map(to));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends DataResult<A>> from) {
        return of(s -> from.apply(s).flatMap(this::write), o -> read(o).flatMap(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends A> from) {
        return of(s -> write(from.apply(s)), o -> read(o).flatMap(to));
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return of(e -> {
            A key = type.apply(e);
            return write(key).flatMap(k -> ((MapCodec<E>) codec.apply(key)).encode(e, new LinkedHashMap<>())
                    .map(m -> {
                        Map<String, Object> out = new LinkedHashMap<>();
                        out.put(typeKey, k);
                        out.putAll(m);
                        return out;
                    }));
        }, o -> {
            if (!(o instanceof Map<?, ?> map)) return DataResult.error(() -> "Not a map: " + o);
            return read(map.get(typeKey)).flatMap(k -> ((MapCodec<E>) codec.apply(k)).decode((Map<String, Object>) map));
        });
    }

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<Object> k = keys.write(e.getKey()), v = values.write(e.getValue());
                if (k.isError()) return k;
                if (v.isError()) return v;
                out.put(String.valueOf(k.getOrThrow()), v.getOrThrow());
            }
            return DataResult.success(out);
        }, o -> {
            if (!(o instanceof Map<?, ?> in)) return DataResult.error(() -> "Not a map: " + o);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : in.entrySet()) {
                DataResult<K> k = keys.read(e.getKey());
                DataResult<V> v = values.read(e.getValue());
                if (k.isError() || v.isError()) return DataResult.error(() -> "Bad map entry " + e);
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(out);
        });
    }
}
