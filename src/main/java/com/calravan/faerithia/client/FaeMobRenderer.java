package com.calravan.faerithia.client;

import com.calravan.faerithia.Faerithia;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Base renderer for Faerithia's GeckoLib mobs: picks the defaulted model by name namespaced to
 * our assets and adds an auto-glowing layer.
 */
public class FaeMobRenderer<T extends LivingEntity & GeoAnimatable> extends GeoEntityRenderer<T> {
    public FaeMobRenderer(EntityRendererProvider.Context context, String modelName, float shadowRadius) {
        super(context, new DefaultedEntityGeoModel<>(Faerithia.id(modelName), true));
        // Set after super so it replaces the base renderer's default shadow size.
        this.shadowRadius = shadowRadius;
        // Draws the model's glowmask texture at full brightness over the normal one.
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }
}
