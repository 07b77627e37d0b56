/*
 * Writes one particle description for each entry in ModParticles.ALL, each pointing at a single
 * sprite whose id is the entry's name in the mod namespace.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModParticles;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.data.ParticleDescriptionProvider;

/**
 * Particle descriptions: each particle uses a single sprite named after the
 * particle.
 */
public class ModParticleProvider extends ParticleDescriptionProvider {

    public ModParticleProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, existingFileHelper);
    }

    @Override
    protected void addDescriptions() {
        for (ModParticles.Entry entry : ModParticles.ALL) {
            // Renaming a particle entry also changes the sprite name it expects.
            sprite(entry.type().get(), Faerithia.id(entry.name()));
        }
    }
}
