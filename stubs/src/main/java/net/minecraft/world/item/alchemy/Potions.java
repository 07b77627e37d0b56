// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potions: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance",
            new Potion("fire_resistance", new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 3600)));
    public static final Holder<Potion> LONG_FIRE_RESISTANCE = register("long_fire_resistance",
            new Potion("fire_resistance", new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 9600)));
    public static final Holder<Potion> SLOWNESS = register("slowness",
            new Potion("slowness", new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 1800)));
    public static final Holder<Potion> POISON = register("poison",
            new Potion("poison", new MobEffectInstance(MobEffects.POISON, 900)));
    public static final Holder<Potion> WEAKNESS = register("weakness",
            new Potion("weakness", new MobEffectInstance(MobEffects.WEAKNESS, 1800)));

    private Potions() {
    }

    private static Holder<Potion> register(String name, Potion potion) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), potion);
    }
}
