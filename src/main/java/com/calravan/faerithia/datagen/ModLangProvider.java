/*
 * Writes the en_us language file. Explicit text is added first from ModLang, ModLangContent and
 * ModAdvancements. Sweeps then add title-cased names for blocks, non-block items, entities,
 * structures and three biome lists. The overridden add keeps only the first value for each key, so
 * the order of calls in addTranslations decides which text wins.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModEmpyrean;
import com.calravan.faerithia.world.ModInfernum;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * The English language file. Explicit text comes from {@link ModLang},
 * {@link ModLangContent} and {@link ModAdvancements}; block, item, entity,
 * structure and biome names auto-title from their registry paths.
 */
public class ModLangProvider extends LanguageProvider {

    /**
     * Remembers every key already passed to the base class.
     */
    private final Set<String> used = new HashSet<>();

    public ModLangProvider(PackOutput output) {
        super(output, "faerithia", "en_us");
    }

    // A generator may claim a key explicitly AND sweep it up (blocks auto-title
    // anything unclaimed) — first claim wins.
    @Override
    public void add(String key, String value) {
        // Set.add returns false for a key already claimed, so a later value for that key is
        // dropped without error.
        if (used.add(key)) {
            super.add(key, value);
        }
    }

    @Override
    protected void addTranslations() {
        // These explicit sources must come before the sweeps below, or auto-titled names would
        // claim their keys first.
        ModLang.addAll(this::add);
        ModLangContent.addAll(this::add);
        ModAdvancements.collectText(this::add);

        ModBlocks.BLOCKS.getEntries().forEach(b ->
                add(b.get().getDescriptionId(), titleCase(b.getId().getPath())));
        ModItems.ITEMS.getEntries().forEach(i -> {
            // Block items are skipped because they share their block's description id, which the
            // block sweep has already added.
            if (!(i.get() instanceof BlockItem)) {
                add(i.get().getDescriptionId(), titleCase(i.getId().getPath()));
            }
        });
        ModEntities.ENTITIES.getEntries().forEach(e ->
                add(e.get().getDescriptionId(), titleCase(e.getId().getPath())));

        for (ModStructures.Def def : ModStructures.ALL) {
            add("structure.faerithia." + def.name(), titleCase(def.name()));
        }
        for (ResourceKey<Biome> biome : ModBiomes.ALL) {
            // toLanguageKey("biome") yields "biome.faerithia.<path>", the key form used for biome
            // names.
            add(biome.location().toLanguageKey("biome"), titleCase(biome.location().getPath()));
        }
        for (ResourceKey<Biome> biome : ModEmpyrean.BIOMES) {
            add(biome.location().toLanguageKey("biome"), titleCase(biome.location().getPath()));
        }
        for (ResourceKey<Biome> biome : ModInfernum.BIOMES) {
            add(biome.location().toLanguageKey("biome"), titleCase(biome.location().getPath()));
        }
    }

    /**
     * Splits on underscores, skips empty pieces from leading or doubled underscores, and
     * capitalises only each word's first letter. For example, "deep_fae_crystal_ore" becomes "Deep
     * Fae Crystal Ore", "_gem__hog" becomes "Gem Hog", and "" becomes "".
     */
    public static String titleCase(String id) {
        StringBuilder out = new StringBuilder();
        for (String word : id.split("_")) {
            if (word.isEmpty()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }
}
