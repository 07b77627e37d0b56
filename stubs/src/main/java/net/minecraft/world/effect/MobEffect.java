// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: only what Faerithia calls, plain behaviour.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final boolean instantaneous;
    private Holder<Attribute> attribute;
    private AttributeModifier modifier;
    private String descriptionId;

    MobEffect(boolean instantaneous) {
        this.instantaneous = instantaneous;
    }

    /**
     * Keeps one attribute and one modifier, so a second call replaces the first; vanilla MobEffect
     * can hold several attribute modifiers.
     */
    MobEffect withModifier(Holder<Attribute> attribute, String id, double amount, AttributeModifier.Operation operation) {
        this.attribute = attribute;
        this.modifier = new AttributeModifier(ResourceLocation.withDefaultNamespace("effect." + id), amount, operation);
        return this;
    }

    public boolean isInstantenous() {
        return instantaneous;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
            descriptionId = "effect." + id.getNamespace() + "." + id.getPath();
        }
        return descriptionId;
    }

    public void addModifiers(LivingEntity entity, int amplifier) {
        AttributeInstance instance = attribute == null ? null : entity.getAttribute(attribute);
        if (instance != null) {
            instance.addOrReplacePermanentModifier(new AttributeModifier(modifier.id(), modifier.amount() * (amplifier + 1), modifier.operation()));
        }
    }

    public void removeModifiers(LivingEntity entity) {
        AttributeInstance instance = attribute == null ? null : entity.getAttribute(attribute);
        if (instance != null) instance.removeModifier(modifier.id());
    }
}
