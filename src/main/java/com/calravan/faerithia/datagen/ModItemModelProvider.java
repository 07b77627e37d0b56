/*
 * Generates item model files in three passes: FLAT items get flat generated models, HANDHELD items
 * get handheld models, and every registered item that is a SpawnEggItem gets the spawn egg
 * template.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModItems;

import net.minecraft.data.PackOutput;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Item models: flat generated models, handheld models and spawn egg models. */
public class ModItemModelProvider extends ItemModelProvider {

    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "faerithia", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        ModItems.FLAT.forEach(item -> basicItem(item.get()));
        ModItems.HANDHELD.forEach(item -> handheldItem(item.get()));
        ModItems.ITEMS.getEntries().forEach(item -> {
            // Spawn eggs are found by type rather than from a list, so a newly registered
            // SpawnEggItem gets its model without any change here.
            if (item.get() instanceof SpawnEggItem) {
                spawnEggItem(item.get());
            }
        });
    }
}
