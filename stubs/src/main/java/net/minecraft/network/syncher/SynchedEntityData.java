// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData: an entity's synched values, kept in memory.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            if (LAST_IDS.containsKey(c)) {
                id = LAST_IDS.get(c) + 1;
                break;
            }
        }
        // No upper bound is checked, whereas Minecraft rejects ids above 254.
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Data value id not defined: " + accessor.id());
        return (T) values.get(accessor.id());
    }

    /**
     * Stores the value and nothing more, while Minecraft's set marks a changed value dirty for
     * syncing and notifies the entity.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        values.put(accessor.id(), value);
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object holder) {}

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.putIfAbsent(accessor.id(), value) != null) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
