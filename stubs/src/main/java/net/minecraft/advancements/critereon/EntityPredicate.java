// Stand-in for Minecraft's net.minecraft.advancements.critereon.EntityPredicate: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Only entity type and location conditions exist here, and the type is a single registry id, while
 * vanilla also accepts entity type tags and many other conditions.
 */
public record EntityPredicate(Optional<EntityType<?>> type, Optional<LocationPredicate> location) {
    public static final Codec<EntityPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ENTITY_TYPE.byNameCodec().optionalFieldOf("type").forGetter(EntityPredicate::type),
            LocationPredicate.CODEC.optionalFieldOf("location").forGetter(EntityPredicate::location))
            .apply(i, EntityPredicate::new));
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC =
            CODEC.xmap(ContextAwarePredicate::new, ContextAwarePredicate::entity);

    public boolean matches(Entity entity) {
        if (entity == null) return false;
        if (type.isPresent() && entity.getType() != type.get()) return false;
        return location.isEmpty() || entity.level() instanceof ServerLevel level
                && location.get().matches(level, entity.getX(), entity.getY(), entity.getZ());
    }

    public static ContextAwarePredicate wrap(Builder builder) {
        return new ContextAwarePredicate(builder.build());
    }

    public static class Builder {
        private Optional<EntityType<?>> type = Optional.empty();
        private Optional<LocationPredicate> location = Optional.empty();

        public static Builder entity() {
            return new Builder();
        }

        public Builder of(EntityType<?> type) {
            this.type = Optional.of(type);
            return this;
        }

        public Builder located(LocationPredicate.Builder location) {
            this.location = Optional.of(location.build());
            return this;
        }

        public EntityPredicate build() {
            return new EntityPredicate(type, location);
        }
    }
}
