// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Config values;
    private CommentedFileConfig file;

    private ModConfigSpec(Config values) {
        this.values = values;
    }

    public UnmodifiableConfig getValues() {
        return values;
    }

    public boolean isLoaded() {
        return file != null;
    }

    public void load(Path path) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig loaded = CommentedFileConfig.builder(path).preserveInsertionOrder().sync().build();
        loaded.load();
        file = loaded;
        for (Object value : values.valueMap().values()) ((ConfigValue<?>) value).load(loaded);
        loaded.save();
    }

    public static class Builder {
        private final Config values = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(name, defaultValue, new ValueSpec(comment, null, Boolean.class)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(name, defaultValue, new ValueSpec(comment, new Range<>(Integer.class, min, max), Integer.class)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(name, defaultValue, new ValueSpec(comment, new Range<>(Double.class, min, max), Double.class)));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.set(value.getPath(), value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            for (Object value : values.valueMap().values()) ((ConfigValue<?>) value).owner = spec;
            return spec;
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> type;
        private final V min;
        private final V max;

        Range(Class<V> type, V min, V max) {
            this.type = type;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        boolean test(Object value) {
            return type.isInstance(value) && min.compareTo(type.cast(value)) <= 0 && max.compareTo(type.cast(value)) >= 0;
        }
    }

    public static class ValueSpec {
        private final String comment;
        private final Range<?> range;
        private final Class<?> type;

        ValueSpec(String comment, Range<?> range, Class<?> type) {
            this.comment = comment;
            this.range = range;
            this.type = type;
        }

        public String getComment() {
            return comment;
        }

        public Range<?> getRange() {
            return range;
        }

        public boolean test(Object value) {
            return type.isInstance(value) && (range == null || range.test(value));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final ValueSpec spec;
        private ModConfigSpec owner;
        private T value;

        ConfigValue(String name, T defaultValue, ValueSpec spec) {
            // The whole name is one path element; NeoForge splits a dotted name into nested keys.
            this.path = List.of(name);
            this.defaultValue = defaultValue;
            this.spec = spec;
        }

        public List<String> getPath() {
            return path;
        }

        public ValueSpec getSpec() {
            return spec;
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            // Before load this gives the default; NeoForge throws when a value is read before its
            // config is loaded.
            return value == null ? defaultValue : value;
        }

        public void set(T value) {
            this.value = value;
            if (owner.file != null) owner.file.set(path, value);
        }

        public void save() {
            owner.file.save();
        }

        @SuppressWarnings("unchecked")
        void load(CommentedFileConfig file) {
            Object raw = file.get(path);
            if (raw instanceof Number n) {
                if (spec.type == Double.class) raw = n.doubleValue();
                else if (spec.type == Integer.class && n.longValue() == n.intValue()) raw = n.intValue();
            }
            // A stored value of the wrong type or out of range falls back to the default; NeoForge
            // clamps an out-of-range number to the nearer bound instead.
            value = spec.test(raw) ? (T) raw : defaultValue;
            file.set(path, value);
            if (spec.comment != null) file.setComment(path, " " + spec.comment);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(String name, Boolean defaultValue, ValueSpec spec) {
            super(name, defaultValue, spec);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(String name, Integer defaultValue, ValueSpec spec) {
            super(name, defaultValue, spec);
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(String name, Long defaultValue, ValueSpec spec) {
            super(name, defaultValue, spec);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String name, Double defaultValue, ValueSpec spec) {
            super(name, defaultValue, spec);
        }
    }
}
