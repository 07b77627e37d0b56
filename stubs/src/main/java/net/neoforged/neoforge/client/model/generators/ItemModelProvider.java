// Stand-in for NeoForge's net.neoforged.neoforge.client.model.generators.ItemModelProvider: item models under assets/<ns>/models/item.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider extends ModelProvider {
    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        super(output, modid, "item", existingFileHelper);
    }

    public ModelBuilder basicItem(Item item) {
        // The parent must pass the existence check in withExistingParent here; NeoForge's
        // basicItem gives item/generated as an unchecked parent.
        return flat(item, "item/generated");
    }

    public ModelBuilder handheldItem(Item item) {
        return flat(item, "item/handheld");
    }

    public ModelBuilder spawnEggItem(Item item) {
        return withExistingParent(BuiltInRegistries.ITEM.getKey(item).toString(), mcLoc("item/template_spawn_egg"));
    }

    private ModelBuilder flat(Item item, String parent) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return textured(id.toString(), parent, "layer0", id.withPrefix("item/"));
    }
}
