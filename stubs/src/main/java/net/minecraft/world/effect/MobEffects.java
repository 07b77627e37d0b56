// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: only what Faerithia calls, plain behaviour.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Only speed, slowness, strength and weakness carry an attribute modifier here, so haste and luck
 * change no attribute as they do in vanilla; and since MobEffect has no tick or instant action,
 * effects such as poison, regeneration and instant health do nothing beyond being present.
 */
public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect(false).withModifier(Attributes.MOVEMENT_SPEED, "speed", 0.2, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(false).withModifier(Attributes.MOVEMENT_SPEED, "slowness", -0.15, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DIG_SPEED = register("haste", new MobEffect(false));
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", new MobEffect(false).withModifier(Attributes.ATTACK_DAMAGE, "strength", 3.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> HEAL = register("instant_health", new MobEffect(true));
    public static final Holder<MobEffect> HARM = register("instant_damage", new MobEffect(true));
    public static final Holder<MobEffect> JUMP = register("jump_boost", new MobEffect(false));
    public static final Holder<MobEffect> CONFUSION = register("nausea", new MobEffect(false));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new MobEffect(false));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", new MobEffect(false));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(false));
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect(false));
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", new MobEffect(false));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(false).withModifier(Attributes.ATTACK_DAMAGE, "weakness", -4.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = register("poison", new MobEffect(false));
    public static final Holder<MobEffect> WITHER = register("wither", new MobEffect(false));
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new MobEffect(false));
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect(false));
    public static final Holder<MobEffect> LEVITATION = register("levitation", new MobEffect(false));
    public static final Holder<MobEffect> LUCK = register("luck", new MobEffect(false));
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect(false));
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", new MobEffect(false));
    public static final Holder<MobEffect> DARKNESS = register("darkness", new MobEffect(false));

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), effect);
    }
}
