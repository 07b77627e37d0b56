/*
 * Collects everything known about one creature in a mutable object: each setter writes public
 * fields and returns the same instance, so calls chain from of(name, brain) in any order and a
 * later call overwrites an earlier one. The brain given at creation fixes the default spawn
 * category, which category(...) can still replace. Traits collect in an enum set, and spawns
 * accumulate one entry per biome. Readers use the fields directly, or has(...) and isHostile() for
 * the two common questions.
 */
package com.calravan.faerithia.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;

/**
 * Builder-style description of a creature: its brain, size, stats, traits,
 * sounds, spawn egg colours, drops and natural spawns.
 */
public final class MobProfile {
    public enum Brain { MONSTER, ANIMAL, FLYER, PET, MOUNT, TRADER, WATER_AMBIENT }

    /**
     * Traits are flags only; this class attaches no behaviour to them, apart from trail(...)
     * adding GLOW_TRAIL.
     */
    public enum Trait {
        FLYING, NEUTRAL, ROOT_ON_HIT, SWARM, REFLECT_ARROWS, THROWS_POTIONS,
        AMBUSH_WATER, FREEZE_ON_HIT, FIREBALLS, FIRE_TRAIL, BURN_ON_HIT,
        RESURRECT, HIDDEN, EXPLODE_SPORES, POISON_ON_HIT, HEAL_ALLIES,
        GUIDE, JUMPY, GLOW_TRAIL, SKY_MOUNT, CLIMBER
    }

    public final String name;
    public final Brain brain;
    public float width = 0.6f;
    public float height = 1.8f;
    public float scale = 1.0f;
    public double health = 20.0;
    public double speed = 0.25;
    public double damage = 3.0;
    public double armor = 0.0;
    public double followRange = 24.0;
    public double knockbackResistance = 0.0;
    public double flyingSpeed = 0.5;
    public int xp = 5;
    public boolean fireImmune;
    public boolean underground;
    public MobCategory category;
    /**
     * An EnumSet, so adding a trait twice leaves one entry and iteration follows declaration
     * order.
     */
    public final Set<Trait> traits = EnumSet.noneOf(Trait.class);
    public Holder<SoundEvent> ambient;
    /**
     * Hurt and death sounds start as the generic vanilla ones. Ambient stays null until a sounds
     * call sets it.
     */
    public Holder<SoundEvent> hurt = holder(SoundEvents.GENERIC_HURT);
    public Holder<SoundEvent> death = holder(SoundEvents.GENERIC_DEATH);
    /**
     * Spawn egg colours as 0xRRGGBB, for example 0x66CCAA gives red 0x66, green 0xCC, blue 0xAA.
     */
    public int eggBackground = 0x66CCAA;
    public int eggSpots = 0xFFFFFF;
    /**
     * Suppliers are kept rather than items, so the item is looked up only when a reader calls
     * get().
     */
    public Supplier<? extends Item> food;
    public Supplier<? extends Item> periodicDrop;
    public Supplier<? extends ParticleOptions> trail;
    public final List<Spawn> spawns = new ArrayList<>();

    public record Spawn(ResourceKey<Biome> biome, int weight, int minGroup, int maxGroup) { }

    private MobProfile(String name, Brain brain) {
        this.name = name;
        this.brain = brain;
        // Picks the default category: MONSTER maps to MONSTER, FLYER to AMBIENT, WATER_AMBIENT to
        // WATER_AMBIENT, and PET, MOUNT, TRADER and ANIMAL all map to CREATURE.
        this.category = switch (brain) {
            case MONSTER -> MobCategory.MONSTER;
            case FLYER -> MobCategory.AMBIENT;
            case WATER_AMBIENT -> MobCategory.WATER_AMBIENT;
            default -> MobCategory.CREATURE;
        };
    }

    public static MobProfile of(String name, Brain brain) {
        return new MobProfile(name, brain);
    }

    private static Holder<SoundEvent> holder(SoundEvent event) {
        return Holder.direct(event);
    }

    public MobProfile size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public MobProfile scale(float scale) {
        this.scale = scale;
        return this;
    }

    public MobProfile stats(double health, double damage, double speed) {
        this.health = health;
        this.damage = damage;
        this.speed = speed;
        return this;
    }

    public MobProfile armor(double armor) {
        this.armor = armor;
        return this;
    }

    public MobProfile knockbackResistance(double value) {
        this.knockbackResistance = value;
        return this;
    }

    public MobProfile followRange(double range) {
        this.followRange = range;
        return this;
    }

    public MobProfile xp(int xp) {
        this.xp = xp;
        return this;
    }

    public MobProfile fireImmune() {
        this.fireImmune = true;
        return this;
    }

    public MobProfile underground() {
        this.underground = true;
        return this;
    }

    /**
     * Adds one Spawn per biome, all with the same weight and group size; an empty list adds
     * nothing.
     */
    public MobProfile spawnIn(List<ResourceKey<Biome>> biomes, int weight, int minGroup, int maxGroup) {
        for (ResourceKey<Biome> biome : biomes) {
            spawn(biome, weight, minGroup, maxGroup);
        }
        return this;
    }

    public MobProfile category(MobCategory category) {
        this.category = category;
        return this;
    }

    public MobProfile traits(Trait... traits) {
        this.traits.addAll(List.of(traits));
        return this;
    }

    public MobProfile sounds(SoundEvent ambient, SoundEvent hurt, SoundEvent death) {
        // A null ambient sound is kept as null rather than wrapped, so "no ambient sound" stays
        // expressible.
        this.ambient = ambient == null ? null : holder(ambient);
        this.hurt = holder(hurt);
        this.death = holder(death);
        return this;
    }

    public MobProfile soundHolders(Holder<SoundEvent> ambient, Holder<SoundEvent> hurt, Holder<SoundEvent> death) {
        this.ambient = ambient;
        this.hurt = hurt;
        this.death = death;
        return this;
    }

    public MobProfile egg(int background, int spots) {
        this.eggBackground = background;
        this.eggSpots = spots;
        return this;
    }

    public MobProfile food(Supplier<? extends Item> food) {
        this.food = food;
        return this;
    }

    public MobProfile periodicDrop(Supplier<? extends Item> item) {
        this.periodicDrop = item;
        return this;
    }

    /**
     * Setting a trail also turns on GLOW_TRAIL, so a profile with a particle always reports that
     * trait.
     */
    public MobProfile trail(Supplier<? extends ParticleOptions> particle) {
        this.trail = particle;
        this.traits.add(Trait.GLOW_TRAIL);
        return this;
    }

    /**
     * Duplicates are not merged: calling this twice for one biome leaves two entries in the list.
     */
    public MobProfile spawn(ResourceKey<Biome> biome, int weight, int minGroup, int maxGroup) {
        spawns.add(new Spawn(biome, weight, minGroup, maxGroup));
        return this;
    }

    public boolean has(Trait trait) {
        return traits.contains(trait);
    }

    /**
     * Only the MONSTER brain counts as hostile; a creature whose category was changed to MONSTER
     * still reads as not hostile here.
     */
    public boolean isHostile() {
        return brain == Brain.MONSTER;
    }
}
