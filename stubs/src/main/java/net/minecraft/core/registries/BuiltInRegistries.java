// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the built-in registries, filled by the vanilla constants classes and DeferredRegister.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<Block> BLOCK = make(Registries.BLOCK);
    public static final Registry<Item> ITEM = make(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = make(Registries.STRUCTURE_TYPE);
    public static final Registry<LootItemFunctionType<?>> LOOT_FUNCTION_TYPE = make(Registries.LOOT_FUNCTION_TYPE);
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = make(Registries.ARMOR_MATERIAL);
    public static final Registry<Feature<?>> FEATURE = make(Registries.FEATURE);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = make(Registries.TRIGGER_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = make(Registries.ATTRIBUTE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = make(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Fluid> FLUID = make(Registries.FLUID);
    public static final Registry<Potion> POTION = make(Registries.POTION);

    private BuiltInRegistries() {}

    /**
     * Each registry here is a plain MappedRegistry that is never frozen, so late registration is
     * never refused. An unknown id gives null even for block, item, entity_type and fluid.
     * Minecraft makes those defaulted registries that fall back to air, air, pig and empty.
     */
    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new MappedRegistry<>(key);
        Registry.register(REGISTRY, key.location(), registry);
        return registry;
    }
}
