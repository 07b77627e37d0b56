// Stand-in for DataFixerUpper's com.mojang.datafixers.Products: the field groups of a RecordCodecBuilder.
package com.mojang.datafixers;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Products {
    record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public <T2, T3> P3<O, T1, T2, T3> and(P2<O, T2, T3> p) { return new P3<>(t1, p.t1(), p.t2()); }

        /**
         * Each apply in this stub ignores the instance i and goes through
         * RecordCodecBuilder.combine, whereas DataFixerUpper's apply methods delegate to the given
         * instance.
         */
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function<T1, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0]), t1);
        }
    }

    record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, BiFunction<T1, T2, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1]), t1, t2);
        }
    }

    record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function3<T1, T2, T3, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]), t1, t2, t3);
        }
    }

    record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function4<T1, T2, T3, T4, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), t1, t2, t3, t4);
        }
    }

    record P5<O, T1, T2, T3, T4, T5>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function5<T1, T2, T3, T4, T5, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]), t1, t2, t3, t4, t5);
        }
    }

    record P6<O, T1, T2, T3, T4, T5, T6>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function6<T1, T2, T3, T4, T5, T6, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]), t1, t2, t3, t4, t5, t6);
        }
    }

    record P7<O, T1, T2, T3, T4, T5, T6, T7>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function7<T1, T2, T3, T4, T5, T6, T7, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]), t1, t2, t3, t4, t5, t6, t7);
        }
    }

    record P8<O, T1, T2, T3, T4, T5, T6, T7, T8>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7]), t1, t2, t3, t4, t5, t6, t7, t8);
        }
    }

    record P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8]), t1, t2, t3, t4, t5, t6, t7, t8, t9);
        }
    }

    record P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9]), t1, t2, t3, t4, t5, t6, t7, t8, t9, t10);
        }
    }

    record P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10]), t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }
    }

    record P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11]), t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12);
        }
    }

    record P13<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12, RecordCodecBuilder<O, T13> t13) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12]), t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13);
        }
    }

    record P14<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12, RecordCodecBuilder<O, T13> t13, RecordCodecBuilder<O, T14> t14) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function14<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12], (T14) a[13]), t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14);
        }
    }

    record P15<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12, RecordCodecBuilder<O, T13> t13, RecordCodecBuilder<O, T14> t14, RecordCodecBuilder<O, T15> t15) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function15<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12], (T14) a[13], (T15) a[14]), t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15);
        }
    }

    record P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12, RecordCodecBuilder<O, T13> t13, RecordCodecBuilder<O, T14> t14, RecordCodecBuilder<O, T15> t15, RecordCodecBuilder<O, T16> t16) {
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> i, Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, R> f) {
            return RecordCodecBuilder.combine(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12], (T14) a[13], (T15) a[14], (T16) a[15]), t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16);
        }
    }
}
