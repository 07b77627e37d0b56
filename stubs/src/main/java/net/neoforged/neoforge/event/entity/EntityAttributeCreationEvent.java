// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes;

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes) {
        this.attributes = attributes;
    }

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // This overwrites silently, whereas NeoForge throws for a type that already has default
        // attributes.
        attributes.put(type, supplier);
    }
}
