package com.calravan.faerithia.registry;

import com.calravan.faerithia.world.feature.CloudIsleFeature;
import com.calravan.faerithia.world.feature.FloatingIslandFeature;
import com.calravan.faerithia.world.feature.GatePlateauFeature;
import com.calravan.faerithia.world.feature.GiantGlimmercapFeature;
import com.calravan.faerithia.world.feature.InfernalHillFeature;
import com.calravan.faerithia.world.feature.MarshPoolFeature;
import com.calravan.faerithia.world.feature.WillowTreeFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's own feature types. None takes a configuration: each shape lives in its class, and
 * ModConfiguredFeatures, ModEmpyrean and ModInfernum register them with the empty one.
 */
public final class ModFeatures {
    private ModFeatures() {}

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "faerithia");

    // Overworld of Faerithia: marsh pools, willows, giant glimmercaps and the floating islands.
    public static final DeferredHolder<Feature<?>, MarshPoolFeature> MARSH_POOL =
            FEATURES.register("marsh_pool", () -> new MarshPoolFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, WillowTreeFeature> WILLOW_TREE =
            FEATURES.register("willow_tree", () -> new WillowTreeFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, GiantGlimmercapFeature> GIANT_GLIMMERCAP =
            FEATURES.register("giant_glimmercap", () -> new GiantGlimmercapFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, FloatingIslandFeature> FLOATING_ISLAND =
            FEATURES.register("floating_island", () -> new FloatingIslandFeature(NoneFeatureConfiguration.CODEC));

    // The Empyrean.
    public static final DeferredHolder<Feature<?>, CloudIsleFeature> CLOUD_ISLE =
            FEATURES.register("cloud_isle", () -> new CloudIsleFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, GatePlateauFeature> GATE_PLATEAU =
            FEATURES.register("gate_plateau", () -> new GatePlateauFeature(NoneFeatureConfiguration.CODEC));

    /**
     * The Infernum: one class, two passes. The landing pass runs after the hill pass and sweeps
     * the shelf and causeway clear.
     */
    public static final DeferredHolder<Feature<?>, InfernalHillFeature> INFERNAL_HILL =
            FEATURES.register("infernal_hill", () -> new InfernalHillFeature(NoneFeatureConfiguration.CODEC, false));
    public static final DeferredHolder<Feature<?>, InfernalHillFeature> INFERNAL_LANDING =
            FEATURES.register("infernal_landing", () -> new InfernalHillFeature(NoneFeatureConfiguration.CODEC, true));
}
