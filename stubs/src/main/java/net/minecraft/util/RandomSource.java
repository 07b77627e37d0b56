// Stand-in for Minecraft's net.minecraft.util.RandomSource: a java.util.Random behind the calls Faerithia makes.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }

            public long nextLong() { return r.nextLong(); }

            public double nextDouble() { return r.nextDouble(); }

            public double nextGaussian() { return r.nextGaussian(); }

            public void setSeed(long seed) { r.setSeed(seed); }
        };
    }

    int nextInt(int bound);

    long nextLong();

    double nextDouble();

    double nextGaussian();

    void setSeed(long seed);

    default int nextInt(int origin, int bound) { return origin + nextInt(bound - origin); }

    default float nextFloat() { return nextInt(1 << 24) / (float) (1 << 24); }

    default boolean nextBoolean() { return nextInt(2) == 0; }
}
