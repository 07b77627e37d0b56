/*
 * Passes a fixed set of translation keys and English strings to a callback, with no registry
 * lookups. ModLangProvider calls it with its own add method, where the first value given for a key
 * is kept, so these strings take the place of the auto-titled names for the same keys.
 */
package com.calravan.faerithia.datagen;

import java.util.function.BiConsumer;

/**
 * Fixed content strings: the compass/map guide lines, the direction names,
 * some structure and block names, and the item lore.
 */
public final class ModLangContent {

    /**
     * This class only holds a static method and is never instantiated.
     */
    private ModLangContent() {}

    public static void addAll(BiConsumer<String, String> t) {
        // The numbered placeholders set argument order, so the caller must pass three values that
        // fit the sentence: a name, a block distance and a direction word.
        t.accept("item.faerithia.treasure_map.guide", "%1$s: about %2$s blocks to the %3$s of where this map was drawn");
        // The near form has only two placeholders and no distance.
        t.accept("item.faerithia.treasure_map.guide_near", "%1$s: very close, just to the %2$s of where this map was drawn");
        // Uses a single placeholder, filled by the text that follows the compass name.
        t.accept("item.faerithia.seekers_compass", "Seeker's Compass: %s");
        t.accept("item.faerithia.seekers_compass.guide", "Its needle points at the %1$s, about %2$s blocks to the %3$s of where it was made");
        t.accept("item.faerithia.seekers_compass.guide_near", "Its needle points at the %1$s, very close, just to the %2$s of where it was made");
        // Eight direction names, one for each compass point, give the text that fits the direction
        // placeholders above.
        t.accept("faerithia.direction.north", "north");
        t.accept("faerithia.direction.north_east", "north-east");
        t.accept("faerithia.direction.east", "east");
        t.accept("faerithia.direction.south_east", "south-east");
        t.accept("faerithia.direction.south", "south");
        t.accept("faerithia.direction.south_west", "south-west");
        t.accept("faerithia.direction.west", "west");
        t.accept("faerithia.direction.north_west", "north-west");
        // ModLangProvider also auto-titles structure keys, but these are claimed first, so this
        // text is the one that is written.
        t.accept("structure.faerithia.elven_ruins", "Elven Ruins");
        t.accept("structure.faerithia.sunken_temple", "Sunken Temple");
        t.accept("structure.faerithia.drake_nest", "Drake Nest");
        // Lore keys end in ".lore", a form that none of the registry sweeps produce, so they exist
        // only because they are listed here.
        t.accept("item.faerithia.frostfang_dagger.lore", "Quick as a bite. Whatever it cuts is slowed.");
        t.accept("item.faerithia.ember_charm.lore", "While you carry it anywhere on you, you cannot burn.");
        t.accept("item.faerithia.tide_flask.lore", "Drink to breathe water and swim like a dolphin. It refills itself in a minute.");
        t.accept("item.faerithia.petal_poultice.lore", "Use it to heal four hearts at once.");
        t.accept("item.faerithia.spore_pouch.lore", "Burst it to poison and slow every monster around you.");
        t.accept("block.faerithia.fae_lantern.lore", "A light that never burns out.");
        t.accept("block.faerithia.glow_lily.lore", "Set it down on still water.");
        t.accept("block.faerithia.star_thistle.lore", "Mind your ankles.");
        t.accept("block.faerithia.deep_fae_crystal_ore", "Deep Fae Crystal Ore");
        t.accept("block.faerithia.deep_lunarite_ore", "Deep Lunarite Ore");
        t.accept("structure.faerithia.ember_beacon", "Ember Beacon");
    }
}
