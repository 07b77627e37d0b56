// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: values convert to and from plain Java values.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface DynamicOps<T> {
    T fromJava(Object value);

    Object toJava(T value);

    default <R> R within(Supplier<R> action) { return action.get(); }
}
