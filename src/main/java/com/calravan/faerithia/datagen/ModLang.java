/*
 * Feeds the mod's English display strings, as translation key and text, into a BiConsumer supplied
 * by the caller, one pair per accept call in the order written. The class keeps no state and
 * writes nothing itself, so the consumer decides where the pairs end up. addAll makes most calls
 * directly and passes two repeated key shapes to helpers: biome writes a name key and a subtitle
 * key for each biome id, and oriel numbers the alternative lines of one dialogue group from 1. A
 * compass-direction loop near the end builds eight more keys. Texts containing %s, %1$s or %% are
 * format templates, so changing a placeholder changes the arguments the text needs.
 */
package com.calravan.faerithia.datagen;

import java.util.function.BiConsumer;

/**
 * The mod's English strings, handed to a consumer as translation key and text.
 */
public final class ModLang {

    /**
     * Private and empty, so the class cannot be instantiated from outside; every member is static
     * and there is no instance state to set up.
     */
    private ModLang() {}

    /**
     * Sends each pair straight to t in source order, with no buffering, sorting or de-duplication,
     * so the consumer sees keys in exactly the order written here. Every accept call is
     * unconditional, so calling the method twice sends every pair twice, and what a repeated key
     * does is up to the consumer. A null t throws NullPointerException at the first accept. Keys
     * under item., block., entity., biome., structure., subtitles. and itemGroup. follow
     * Minecraft's prefix shapes for registered objects; the faerithia.* keys form the mod's own
     * namespace.
     */
    public static void addAll(BiConsumer<String, String> t) {
            // Creative tab
            t.accept("itemGroup.faerithia", "Faerithia");

            // Arrival in the dimension
            t.accept("faerithia.dimension.fantasy", "Faerithia");
            // Title and subtitle share the faerithia.arrival prefix so they read as a pair. The
            // dimension key, the creative tab and this title all show the same word, but each is
            // its own key, so changing one text leaves the other two as they are.
            t.accept("faerithia.arrival.title", "Faerithia");
            t.accept("faerithia.arrival.subtitle", "Welcome to Wonderland");

            // Fae Spark
            t.accept("item.faerithia.fae_spark.tooltip", "Use on a Runestone Brick frame to open a Rift Gate");

            // Wishing Stone
            t.accept("block.faerithia.wishing_stone.hint", "The stone hums. It wants an emerald or a Fae Shard.");
            // One %s slot at the end: an argument such as "Diamond" gives "Your wish is granted:
            // Diamond". The hint line above takes no argument.
            t.accept("block.faerithia.wishing_stone.granted", "Your wish is granted: %s");

            // Altars
            t.accept("block.faerithia.treant_altar", "Heartwood Altar");
            // Altar display names sit under block.faerithia.<id>, and the ids (treant, colossus,
            // hag, drake, leviathan, queen, tempest) differ from the shown words (Heartwood,
            // Prism, Cursed and so on), so search by id, not by the text a player sees.
            t.accept("block.faerithia.colossus_altar", "Prism Altar");
            t.accept("block.faerithia.hag_altar", "Cursed Altar");
            t.accept("block.faerithia.drake_altar", "Ember Altar");
            t.accept("block.faerithia.leviathan_altar", "Abyssal Altar");
            t.accept("block.faerithia.queen_altar", "Royal Altar");
            t.accept("block.faerithia.tempest_altar", "Tempest Altar");
            // A trophy name placed among the altars; its lore line is keyed separately as
            // block.faerithia.wyrm_trophy.lore in the block lore group further down.
            t.accept("block.faerithia.wyrm_trophy", "Storm Wyrm Trophy");
            // silent and already take no arguments, while needs fills its single %s with the
            // wanted offering, so whatever formats these keys has to pass one argument to needs
            // and none to the other two.
            t.accept("faerithia.altar.silent", "The altar is silent.");
            t.accept("faerithia.altar.needs", "The altar awaits an offering: %s");
            t.accept("faerithia.altar.already", "Something already answers this altar...");

            // Wisp
            t.accept("faerithia.wisp.follow", "The Wisp chimes and drifts away. Follow it!");
            // Both Wisp replies are fixed text with no placeholders: follow is the reply when
            // something is found, nothing the reply when there is nothing to point to.
            t.accept("faerithia.wisp.nothing", "The Wisp flickers. It knows of nothing nearby.");

            // Champions
            t.accept("entity.faerithia.scarab_swarm", "Scarab");
            // One slot after the fixed word Champion: the argument "Zombie" gives "Champion
            // Zombie". The affix names below are single words with no placeholders.
            t.accept("faerithia.champion.name", "Champion %s");
            t.accept("faerithia.champion.nearby", "A Champion stirs nearby...");
            // Each affix key ends in an id that need not match its text: the summoner key shows as
            // Summoning, so a lookup goes by summoner, not by the displayed word.
            t.accept("faerithia.affix.swift", "Swift");
            t.accept("faerithia.affix.armored", "Armored");
            t.accept("faerithia.affix.vampiric", "Vampiric");
            t.accept("faerithia.affix.volatile", "Volatile");
            t.accept("faerithia.affix.summoner", "Summoning");
            t.accept("faerithia.affix.frostbound", "Frostbound");
            t.accept("faerithia.affix.emberbound", "Emberbound");
            t.accept("faerithia.affix.mirrored", "Mirrored");

            // Boss abilities
            t.accept("item.faerithia.colossus_shardblade", "Colossus Shardblade");
            // Ability tooltips hang off the item key with a .tooltip suffix, and all four of them
            // open with the same "Right-click:" wording.
            t.accept("item.faerithia.colossus_shardblade.tooltip", "Right-click: crystal shockwave");
            t.accept("item.faerithia.hags_cursed_staff", "Hag's Cursed Staff");
            t.accept("item.faerithia.hags_cursed_staff.tooltip", "Right-click: curse what you are looking at");
            t.accept("item.faerithia.leviathan_trident.tooltip", "Right-click: surge forward");
            t.accept("item.faerithia.wyrmfang_spear.tooltip", "Right-click: call lightning on what you are looking at");

            // Champion trophy
            t.accept("item.faerithia.champion_trophy.tooltip", "Right-click: bless yourself and nearby friends for 5 minutes");

            // Storm Wyrm
            t.accept("faerithia.boss.wyrm_rests", "The Storm Wyrm lands to catch its breath!");

            // The Sunken Temple
            t.accept("faerithia.boss.leviathan_collapse", "The temple is breaking apart! You can breathe in the water.");
            t.accept("faerithia.boss.leviathan_no_land", "Get back in the water!");
            // One slot for a number of seconds: 90 gives "The sea remembers the temple. It will
            // stand again in 90 seconds." The two leviathan lines above take no arguments.
            t.accept("faerithia.boss.temple_rebuilds", "The sea remembers the temple. It will stand again in %s seconds.");

            // Shared boss loot
            t.accept("faerithia.boss.party_loot", "Everyone who fought has their own share of the spoils at their feet.");

            // Fight report
            t.accept("faerithia.report.title", "%s fell in %s");
            // new_record takes no argument; record puts its one slot after "World record:", so the
            // time must arrive already formatted, since the text adds no unit of its own.
            t.accept("faerithia.report.new_record", "A new record for this world!");
            t.accept("faerithia.report.record", "World record: %s");
            // Four slots in order rank, name, damage and share, followed by %%, which formatting
            // turns into one literal percent sign. Arguments 1, "Player", 240 and 60 give "1.
            // Player: 240 damage (60%)"; a lone % in that place would be read as the start of a
            // format code.
            t.accept("faerithia.report.line", "%s. %s: %s damage (%s%%)");

            // Downed instead of killed
            t.accept("faerithia.revive.you_are_down", "You are down. A friend can revive you at the light where you fell.");
            // Two slots, the downed player's name and then the revive time: "Player" and 5 give
            // "Player is down! Stand by their light for 5 seconds to bring them back."
            t.accept("faerithia.revive.friend_down", "%s is down! Stand by their light for %s seconds to bring them back.");
            // Name, then a number, then %% for the sign: "Player" and 40 give "Reviving Player:
            // 40%". being_revived on the next line uses the same two-slot order with the same %%
            // ending.
            t.accept("faerithia.revive.progress", "Reviving %s: %s%%");
            t.accept("faerithia.revive.being_revived", "%s is reviving you: %s%%");
            // Order matters: the first %s is the player who comes back and the second the one who
            // revived them.
            t.accept("faerithia.revive.back", "%s is back, thanks to %s!");
            // fight_over and all_down are fixed text with no arguments.
            t.accept("faerithia.revive.fight_over", "The fight is over. You are back on your feet.");
            t.accept("faerithia.revive.all_down", "Everyone has fallen.");

            // Food lore
            t.accept("item.faerithia.glowberries.lore", "They glow brighter the longer the dusk goes on.");
            t.accept("item.faerithia.pearlfin.lore", "It swims in circles when it is happy. It was happy.");
            t.accept("item.faerithia.glowfin.lore", "Sailors follow its light home.");
            // A block display name placed among the food lore lines; it uses the block. prefix
            // like any other block name.
            t.accept("block.faerithia.glowberry_bush", "Glowberry Bush");

            // Item lore
            t.accept("item.faerithia.fae_spark.lore", "A splinter of the light the Queen once cut the worlds apart with.");
            t.accept("item.faerithia.fae_shard.lore", "It hums faintly when held near another.");
            t.accept("item.faerithia.fae_crystal.lore", "Four voices and a diamond, singing as one.");
            t.accept("item.faerithia.lunarite.lore", "The elves say it fell from the pale moon, one grain a century.");
            t.accept("item.faerithia.star_dust.lore", "Still warm.");
            t.accept("item.faerithia.tide_pearl.lore", "Hold it to your ear and you hear a sea that is not this one.");

            // Boss essences + lore hints
            t.accept("item.faerithia.heartwood_seed.lore", "It beats, slowly, like something asleep.");
            // Each boss essence has a flavour line under its .lore key here and a second line
            // under the same id with .lore2 further down, which says how the item is used.
            t.accept("item.faerithia.prism_core.lore", "Every color at once, and a crack down the middle.");
            t.accept("item.faerithia.cursed_effigy.lore", "It was not smiling when you picked it up.");
            t.accept("item.faerithia.ember_heart.lore", "Something left it behind on purpose.");
            t.accept("item.faerithia.abyssal_pearl.lore", "Dark as deep water, and just as heavy.");
            t.accept("item.faerithia.royal_summons.lore", "The seal is unbroken. The ink is still wet.");
            t.accept("item.faerithia.storm_sigil.lore", "The air tastes of rain when you hold it.");
            // These lore2 lines spell out structure, biome and boss names as plain text; they are
            // not built from the biome() keys or the structure keys, so renaming a biome or
            // structure there leaves these sentences unchanged until they are edited as well.
            t.accept("item.faerithia.heartwood_seed.lore2", "Offering: right-click the Heartwood Altar in a Heartwood Grove (Whispering Glade) with it to summon the Ancient Treant.");
            t.accept("item.faerithia.prism_core.lore2", "Offering: right-click the Prism Altar in a Shard Cathedral (Amethyst Highlands) with it to summon the Crystal Colossus.");
            t.accept("item.faerithia.cursed_effigy.lore2", "Offering: right-click the Cursed Altar in a Hag's Hollow (Moonlit Marsh) with it to summon the Bog Hag Matriarch.");
            t.accept("item.faerithia.ember_heart.lore2", "Offering: right-click the Ember Altar in a Drake Nest (Ember Wastes) with it to summon the Ember Drake.");
            t.accept("item.faerithia.abyssal_pearl.lore2", "Offering: right-click the Abyssal Altar in a Sunken Temple (under the sea at Tidehaven Shores) with it to summon the Leviathan.");
            t.accept("item.faerithia.royal_summons.lore2", "Offering: right-click the Royal Altar in the Fae Court Castle with it to summon the Fae Queen.");
            t.accept("item.faerithia.storm_sigil.lore2", "Offering: right-click the Tempest Altar on a Sky Sanctum (Skybloom Isles; the Storm Compass points to it) with it to summon the Storm Wyrm.");
            // The only lore2 entry in this group whose item has no .lore line beside it here; its
            // flavour line comes later, with the Empyrean keys.
            t.accept("item.faerithia.empyrean_gem.lore2", "A key, not an offering: set it into the empty socket of a Celestial Gate (high in the Skybloom Isles; the Gate Compass points to it) to open the way up.");
            // Uses .lore rather than .lore2, so it is a flavour line; what the trophy does is
            // given by its .tooltip key earlier.
            t.accept("item.faerithia.champion_trophy.lore", "Proof that the strong can fall. Their strength has to go somewhere.");

            // Armor + weapon lore
            t.accept("item.faerithia.treant_bark_chestplate.lore", "Cut from a warden older than the dusk. It is still growing.");
            t.accept("item.faerithia.colossus_shardblade.lore", "The Colossus was not carved. It was grown, one facet at a time.");
            t.accept("item.faerithia.hags_cursed_staff.lore", "She had a name once. The marsh kept it.");
            t.accept("item.faerithia.drakescale_leggings.lore", "The last drake guarded a nest that never hatched.");
            t.accept("item.faerithia.leviathan_trident.lore", "It remembers the pull of a tide that drowned a kingdom.");
            t.accept("item.faerithia.queens_crown.lore", "A crown does not make a queen. But it remembers one.");
            t.accept("item.faerithia.stormwing_elytra.lore", "The sky was the one thing the Queen never ruled.");
            t.accept("item.faerithia.wyrmfang_spear.lore", "Lightning does not strike. It is called.");

            // Block lore
            t.accept("block.faerithia.waygate.lore", "The old roads were never built. They were remembered into place.");
            t.accept("block.faerithia.wishing_stone.lore", "It listens. It does not always agree.");
            t.accept("block.faerithia.updraft_anchor.lore", "A breath held for a thousand years, let out slowly.");
            t.accept("block.faerithia.cloud_wool.lore", "Softer than the idea of falling.");
            t.accept("block.faerithia.gilded_bricks.lore", "Fae gold. It only shines when someone is looking.");
            // The five ordinals, first to fifth warden, are literal words in each line; the queen
            // and wyrm trophies below carry lore without a number.
            t.accept("block.faerithia.treant_trophy.lore", "Root: the first warden.");
            t.accept("block.faerithia.colossus_trophy.lore", "Crystal: the second warden.");
            t.accept("block.faerithia.hag_trophy.lore", "Bog: the third warden.");
            t.accept("block.faerithia.drake_trophy.lore", "Flame: the fourth warden.");
            t.accept("block.faerithia.leviathan_trophy.lore", "Tide: the fifth warden.");
            t.accept("block.faerithia.queen_trophy.lore", "She kept the dusk. Now you do.");
            t.accept("block.faerithia.wyrm_trophy.lore", "The storm that answered to no crown.");

            // Set bonus lines
            t.accept("item.faerithia.lunarite_armor.set_bonus", "Full set: night vision, no fall damage");

            // Updraft block
            t.accept("block.faerithia.updraft", "Updraft");

            // Sound subtitles
            t.accept("subtitles.faerithia.boss.roar", "Boss roars");
            // Caption keys take Minecraft's subtitles.<namespace>.<path> shape used for sound
            // captions; the boss captions share the boss. path and the wind caption sits under
            // block.updraft.
            t.accept("subtitles.faerithia.boss.storm_wyrm.ambient", "Storm Wyrm growls");
            t.accept("subtitles.faerithia.boss.storm_wyrm.hurt", "Storm Wyrm shrieks");
            t.accept("subtitles.faerithia.boss.storm_wyrm.death", "Storm Wyrm falls");
            t.accept("subtitles.faerithia.boss.storm_wyrm.flap", "Great wings beat");
            t.accept("subtitles.faerithia.block.updraft.wind", "Wind rises");

            // Queen's Crown + Drakescale Leggings
            t.accept("item.faerithia.queens_crown", "Queen's Crown");
            // Display names for the crown and leggings; their lore lines appear earlier, in the
            // armor and weapon lore group, under the same ids plus .lore.
            t.accept("item.faerithia.drakescale_leggings", "Drakescale Leggings");

            // Fae Queen and boss messages
            t.accept("entity.faerithia.fae_queen", "The Fae Queen");
            // Two slots, current then total: 2 and 3 give "Phase 2 of 3".
            t.accept("faerithia.boss.phase", "Phase %s of %s");
            // enrage names the Ember Drake in its own text, unlike flyer_rests further down, which
            // takes the boss name as an argument.
            t.accept("faerithia.boss.enrage", "The Ember Drake is enraged!");
            t.accept("faerithia.boss.queen_final", "The sky answers the Queen...");

            // Storm Wyrm
            t.accept("item.faerithia.storm_compass", "Storm Compass");
            t.accept("faerithia.cutscene.storm_wyrm", "Lord of the Skybloom Isles");

            // Dungeons
            t.accept("entity.faerithia.storm_wyrm", "The Storm Wyrm");
            // Structure names use structure.faerithia.<id>; the ids are shorter than the shown
            // names, for example fae_court shows as Fae Court Castle.
            t.accept("structure.faerithia.hags_hollow", "Hag's Hollow");
            t.accept("structure.faerithia.fae_court", "Fae Court Castle");
            t.accept("structure.faerithia.dwarven_forge", "Dwarven Forge Halls");

            // Structures and treasure maps
            t.accept("structure.faerithia.witch_hut", "Witch Hut on Stilts");
            t.accept("structure.faerithia.star_crater", "Fallen Star Crater");
            t.accept("structure.faerithia.mage_tower", "Mushroom Mage Tower");
            t.accept("structure.faerithia.treehouse_village", "Giant Treehouse Village");
            // Map names are keyed by a structure id after treasure_map., and that id matches the
            // suffix of the structure key where one is listed here, as with dwarven_forge and
            // fae_court.
            t.accept("item.faerithia.treasure_map.elven_ruins", "Elven Ruins Map");
            t.accept("item.faerithia.treasure_map.dwarven_forge", "Dwarven Forge Map");
            t.accept("item.faerithia.treasure_map.sunken_temple", "Sunken Temple Map");
            t.accept("item.faerithia.treasure_map.drake_nest", "Drake Nest Map");
            t.accept("item.faerithia.treasure_map.fae_court", "Fae Court Castle Map");
            // One lore line shared by all the maps, keyed with no structure id.
            t.accept("item.faerithia.treasure_map.lore", "This map only works in Faerithia");

            // Waygates
            t.accept("faerithia.waygate.title", "Waygate Network");
            // ancient takes no argument, while name wraps a single label: "Hollow" gives "Hollow
            // Waygate".
            t.accept("faerithia.waygate.ancient", "Ancient Waygate");
            t.accept("faerithia.waygate.name", "%s Waygate");
            // Two spaces separate the name from the bracket in both entry forms; entry takes a
            // name and a distance, so "Hollow" and 120 give "Hollow  (120 blocks)", and entry_here
            // takes only the name.
            t.accept("faerithia.waygate.entry", "%s  (%s blocks)");
            t.accept("faerithia.waygate.entry_here", "%s  (you are here)");
            // The plural is written as Spark(s) so one text fits any count: 1 gives "Cost per
            // trip: 1 Fae Spark(s)" and 3 gives "Cost per trip: 3 Fae Spark(s)". no_sparks below
            // uses the same form.
            t.accept("faerithia.waygate.cost", "Cost per trip: %s Fae Spark(s)");
            t.accept("faerithia.waygate.free", "Travel is free");
            t.accept("faerithia.waygate.only_one", "Find and attune more Waygates to travel between them.");
            t.accept("faerithia.waygate.attuned", "You are attuned to this Waygate.");
            // From here to the end of the Waygate group the messages take no arguments, except
            // cooldown and no_sparks, which take one number each.
            t.accept("faerithia.waygate.wrong_dimension", "Waygates only work in Faerithia.");
            t.accept("faerithia.waygate.too_far", "You are too far from the Waygate.");
            t.accept("faerithia.waygate.already_here", "You are already here.");
            t.accept("faerithia.waygate.unknown", "You are not attuned to that Waygate.");
            t.accept("faerithia.waygate.destroyed", "That Waygate no longer exists.");
            t.accept("faerithia.waygate.cooldown", "The Waygate is recharging: %s seconds");
            t.accept("faerithia.waygate.in_combat", "You cannot travel while in combat.");
            t.accept("faerithia.waygate.danger", "Something dangerous is too close to travel.");
            t.accept("faerithia.waygate.no_sparks", "You need %s Fae Spark(s) to travel.");

            // Biome names and subtitles
            biome(t, "whispering_glade", "Whispering Glade", "Where the trees keep secrets");
            // Each biome() call yields two keys from the id, so "soulmire" becomes
            // biome.faerithia.soulmire for the name and biome.faerithia.soulmire.subtitle for the
            // line under it.
            biome(t, "sunpetal_meadows", "Sunpetal Meadows", "Forever golden hour");
            biome(t, "amethyst_highlands", "Amethyst Highlands", "Mountains that sing in crystal");
            biome(t, "moonlit_marsh", "Moonlit Marsh", "Do not follow the lights");
            biome(t, "frostveil_tundra", "Frostveil Tundra", "Beneath the aurora");
            biome(t, "ember_wastes", "Ember Wastes", "The dragon's scorched grave");
            biome(t, "starfall_desert", "Starfall Desert", "Where the sky came down");
            biome(t, "glimmercap_hollow", "Glimmercap Hollow", "Mind the spores");
            biome(t, "tidehaven_shores", "Tidehaven Shores", "Pearls and drowned song");
            biome(t, "skybloom_isles", "Skybloom Isles", "Islands adrift in the dusk");
            biome(t, "halcyon_fields", "Halcyon Fields", "Meadows above the weather");
            biome(t, "seraph_grove", "Seraph Grove", "Golden leaves that never fall");
            biome(t, "dawnspire_terrace", "Dawnspire Terrace", "Where the morning is kept");
            biome(t, "tempest_shelf", "Tempest Shelf", "The storm has not forgiven");
            biome(t, "cinder_wastes", "Cinder Wastes", "Fires that were never lit and never go out");
            biome(t, "ashfall_plains", "Ashfall Plains", "It has been snowing ash for a thousand years");
            biome(t, "emberwood_thicket", "Emberwood Thicket", "The only thing that grows down here");
            biome(t, "brimstone_flats", "Brimstone Flats", "Hold your breath");
            biome(t, "basalt_spires", "Basalt Spires", "A forest of black stone");
            biome(t, "obsidian_reach", "Obsidian Reach", "Where the lava went cold and wept");
            biome(t, "soulmire", "Soulmire", "The fire here burns blue");
            biome(t, "magma_fields", "Magma Fields", "Watch where you stand");
            biome(t, "bone_barrens", "Bone Barrens", "Something very large died here");
            // The group makes 24 biome() calls and so yields 48 keys; adding a biome takes one
            // more call here rather than two accept lines.
            biome(t, "lava_sea", "Lava Sea", "No shore in sight");

            // Discovery title
            t.accept("faerithia.title.new_discovery", "New Discovery");

            // Glowberries
            t.accept("item.faerithia.glowberries", "Glowberries");

            // Enraged Storm Wyrm
            t.accept("entity.faerithia.storm_wyrm_enraged", "The Storm Wyrm");
            // The enraged entity key just above reuses the plain Storm Wyrm display name, so both
            // forms look the same by name and only the cutscene and boss lines tell them apart.
            t.accept("faerithia.cutscene.storm_wyrm_enraged", "The storm is not spent");
            t.accept("faerithia.boss.wyrm_enraged", "The Storm Wyrm refuses to fall! Its scales burn red.");
            t.accept("faerithia.altar.fallen", "Whatever slept here is gone for good.");
            // One slot for the boss already awake: "The Cloud Titan" gives "The altar stays cold:
            // The Cloud Titan is already awake somewhere in the Empyrean."
            t.accept("faerithia.altar.one_at_a_time", "The altar stays cold: %s is already awake somewhere in the Empyrean.");
            t.accept("faerithia.empyrean.gate_shut", "The gate is shut. Only its keeper can open it.");
            // The four respawn messages take no arguments; the last word of each key (boss,
            // friend, nearby, arrival) names where the player wakes.
            t.accept("faerithia.respawn.boss", "You wake at the arena's entrance. Whatever you fought is gone, for now.");
            t.accept("faerithia.respawn.friend", "You wake beside a friend.");
            t.accept("faerithia.respawn.nearby", "You wake not far from where you fell.");
            t.accept("faerithia.respawn.arrival", "You wake where you first arrived.");

            // Ending credits
            t.accept("faerithia.credits.title", "Faerithia");
            // A nested key: the credits title key extended by .subtitle, the same suffix style as
            // the biome subtitles.
            t.accept("faerithia.credits.title.subtitle", "Made by Quillmere Studio");
            t.accept("faerithia.credits.chat", "That was Faerithia.");
            t.accept("faerithia.credits.chat2", "Thank you for playing. The world is still yours: every gate stays open.");

            // Ending recap
            t.accept("faerithia.finished.title", "You have finished Faerithia. There is nothing left to beat.");
            // The boss counts in this line are fixed words, not placeholders, so they do not
            // follow any number the code may count elsewhere.
            t.accept("faerithia.finished.bosses", "Every boss is beaten: the seven of Faerithia, the five of the Empyrean, the Gatebreaker and the Ember Tyrant");
            t.accept("faerithia.finished.empyrean", "The Empyrean is done: its curse is lifted");
            t.accept("faerithia.finished.infernum", "The Infernum is done: its throne is empty");
            t.accept("faerithia.finished.ending", "The ending and the credits: seen");
            t.accept("faerithia.finished.nothing_left", "That was the whole story. No hidden boss, no secret dimension, no next chapter is waiting for you.");
            // A header for the indented lines below it; the three leading spaces in
            // optional_advancements and optional_bestiary belong to the text and act as the
            // indent.
            t.accept("faerithia.finished.optional", "Only if you want more (none of it is needed):");
            t.accept("faerithia.finished.optional_advancements", "   Advancements: %s of %s");
            t.accept("faerithia.finished.optional_bestiary", "   Bestiary: %s of %s creatures");
            t.accept("faerithia.finished.all_optional", "And you have every advancement and a full Bestiary as well. There is truly nothing left. Well played.");
            t.accept("faerithia.finished.short", "You have finished Faerithia: every boss, the Empyrean, the Infernum and the ending. Nothing further remains.");
            // Four slots in a fixed order, advancements done and total, then Bestiary done and
            // total: 12, 40, 30 and 55 give "Optional extras: advancements 12 of 40, Bestiary 30
            // of 55."
            t.accept("faerithia.finished.short_optional", "Optional extras: advancements %s of %s, Bestiary %s of %s.");

            // Objectives
            t.accept("faerithia.objective.finale", "The Ember Tyrant is dead. Tell Oriel it is done");

            // Shields
            t.accept("faerithia.shield.useless", "No shield stops that. Move!");
            t.accept("faerithia.shield.knocked", "The blow knocks your shield aside!");
            // Two slots, a label and a distance, with two spaces on each side of the dash: "The
            // Way Back" and 80 give "The Way Back  -  80 blocks".
            t.accept("faerithia.objective.distance", "%s  -  %s blocks");
            t.accept("faerithia.objective.wake_oriel", "Climb the stairs and right-click the sleeping keeper until he opens the gate");
            t.accept("faerithia.objective.altar", "Right-click the altar in the middle of the arena. Any order; all five must fall");
            t.accept("faerithia.objective.claim", "All five have fallen. Speak to Oriel");
            // corrupted_portal and way_home are short titles, and together and way_home_hint are
            // the detail lines that go with them; none of them takes an argument.
            t.accept("faerithia.objective.corrupted_portal", "The Corrupted Portal");
            t.accept("faerithia.objective.together", "Every player must stand in it at the same time");
            t.accept("faerithia.objective.tyrant", "Reach his throne and right-click the altar. No offering needed");
            t.accept("faerithia.objective.way_home", "The Way Back");
            t.accept("faerithia.objective.way_home_hint", "The Tyrant is dead. Stand in the portal in the red cave to leave");

            // The Gatebreaker
            t.accept("entity.faerithia.gate_demon", "Vorgath, the Gatebreaker");
            // The subtitle hangs off the entity name key as .subtitle, like the biome and credits
            // subtitles.
            t.accept("entity.faerithia.gate_demon.subtitle", "It felt the scythe change hands");
            // Cutscene keys hold a single line each under faerithia.cutscene.<id>; neither of
            // these two takes an argument.
            t.accept("faerithia.cutscene.corrupted_portal", "Something has left a door open");
            t.accept("faerithia.cutscene.descent", "The Descent");
            t.accept("block.faerithia.demon_trophy", "Gatebreaker Trophy");
            t.accept("block.faerithia.demon_trophy.lore", "It came up for the scythe. It went down without it.");
            t.accept("block.faerithia.corrupted_cloud", "Corrupted Cloud");
            // The Gatebreaker hint and phase lines from here to portal_hint are fixed text with no
            // placeholders.
            t.accept("faerithia.demon.how_to", "Your weapons cannot hurt it. Dodge until it tires, then knock its great fireball back at it.");
            t.accept("faerithia.demon.hint_dodge", "Your blow does nothing. Dodge until it tires.");
            t.accept("faerithia.demon.hint_fireball", "Only its own fire can hurt it: hit the big fireball back at it!");
            t.accept("faerithia.demon.exhausted", "It is exhausted! Knock the big fireball back at it!");
            t.accept("faerithia.demon.phase_two", "Vorgath rises again, burning brighter. It will not tire so easily now.");
            t.accept("faerithia.demon.no_escape", "There is no way out while it stands.");
            t.accept("faerithia.demon.lost", "Vorgath sinks back into the floor, satisfied. The gatehouse is as it was. Speak to Oriel to face it again.");
            t.accept("faerithia.demon.portal_hint", "A corrupted portal has risen on the cloud field beyond the gate.");
            // One slot for how many are still missing: 2 gives "The portal waits: 2 more must step
            // in". called on the next line takes present then total, so 1 and 3 give "1 of 3 are
            // standing in the corrupted portal."
            t.accept("faerithia.corrupted_portal.waiting", "The portal waits: %s more must step in");
            t.accept("faerithia.corrupted_portal.called", "%s of %s are standing in the corrupted portal. It will not open until all of you are.");

            // The Infernum
            t.accept("faerithia.cutscene.infernum", "The Infernum");
            t.accept("item.faerithia.tyrants_compass", "Tyrant's Compass");
            t.accept("item.faerithia.ember_shard.lore", "It never quite cools.");
            t.accept("item.faerithia.demon_horn.lore", "Still hot at the tip.");
            t.accept("item.faerithia.cinder_blade.lore", "Black steel, and one edge that never stopped glowing. What it cuts, burns.");
            t.accept("block.faerithia.scorchstone.lore", "Rock that has forgotten what it was before the fire.");
            t.accept("block.faerithia.brimstone.lore", "It glows, and it smells exactly as you would expect.");
            t.accept("block.faerithia.emberwood_sapling.lore", "It will grow on ash, on netherrack, and out of spite.");
            // The altar and trophy keep the tyrant_ id in their keys while showing Throne Altar
            // and Ember Tyrant Trophy.
            t.accept("block.faerithia.tyrant_altar", "Throne Altar");
            t.accept("block.faerithia.tyrant_trophy", "Ember Tyrant Trophy");
            t.accept("block.faerithia.tyrant_trophy.lore", "He ruled the fire. The fire did not notice he was gone.");
            t.accept("entity.faerithia.ember_tyrant", "The Ember Tyrant");
            t.accept("faerithia.boss.tyrant_enrage", "The Ember Tyrant casts off his crown. The sky itself is burning!");
            t.accept("structure.faerithia.tyrants_throne", "Tyrant's Throne");
            t.accept("structure.faerithia.infernal_gate", "Infernal Gate");

            // The Empyrean
            t.accept("item.faerithia.empyrean_gem.lore", "It is warm, and it hums when you look up.");
            t.accept("item.faerithia.gate_compass", "Gate Compass");
            t.accept("item.faerithia.pilgrim_compass", "Pilgrim's Compass");
            t.accept("item.faerithia.gatekeepers_scythe", "Gatekeeper's Scythe");
            // Tooltip and lore share the item id of the display name, with .tooltip and .lore
            // suffixes.
            t.accept("item.faerithia.gatekeepers_scythe.tooltip", "Right-click: reap everything in front of you and heal for each foe cut");
            t.accept("item.faerithia.gatekeepers_scythe.lore", "It never harvested anything but time.");
            t.accept("block.faerithia.cloud_block", "Cloud");
            // The five Empyrean altars are keyed by boss id (seraph, titan, cantor, roc, serpent)
            // but shown by place (Bastion, Forum, Choir, Eyrie, Dawn); the trophy and entity keys
            // below keep the same ids.
            t.accept("block.faerithia.seraph_altar", "Bastion Altar");
            t.accept("block.faerithia.titan_altar", "Forum Altar");
            t.accept("block.faerithia.cantor_altar", "Choir Altar");
            t.accept("block.faerithia.roc_altar", "Eyrie Altar");
            t.accept("block.faerithia.serpent_altar", "Dawn Altar");
            t.accept("block.faerithia.seraph_trophy", "Fallen Seraph Trophy");
            t.accept("block.faerithia.titan_trophy", "Cloud Titan Trophy");
            t.accept("block.faerithia.cantor_trophy", "Hollow Cantor Trophy");
            t.accept("block.faerithia.roc_trophy", "Tempest Roc Trophy");
            t.accept("block.faerithia.serpent_trophy", "Dawn Serpent Trophy");
            t.accept("block.faerithia.seraph_trophy.lore", "It guarded the gate until it forgot why.");
            t.accept("block.faerithia.titan_trophy.lore", "A cloud that learned to hate.");
            t.accept("block.faerithia.cantor_trophy.lore", "The song went on after the singer was gone.");
            t.accept("block.faerithia.roc_trophy.lore", "The sky was its nest. It shared with no one.");
            t.accept("block.faerithia.serpent_trophy.lore", "The first light, coiled and waiting.");
            // The full name and the .short form are separate keys, so changing one leaves the
            // other as it is.
            t.accept("entity.faerithia.gatekeeper", "Oriel, Keeper of the Gate");
            t.accept("entity.faerithia.gatekeeper.short", "Oriel");
            t.accept("entity.faerithia.fallen_seraph", "The Fallen Seraph");
            t.accept("entity.faerithia.cloud_titan", "The Cloud Titan");
            t.accept("entity.faerithia.hollow_cantor", "The Hollow Cantor");
            t.accept("entity.faerithia.tempest_roc", "The Tempest Roc");
            t.accept("entity.faerithia.dawn_serpent", "The Dawn Serpent");
            t.accept("faerithia.cutscene.tempest_roc", "Tyrant of the Open Sky");
            t.accept("faerithia.cutscene.dawn_serpent", "Keeper of the First Light");
            t.accept("faerithia.cutscene.gate_awakens", "The Celestial Gate Awakens");
            t.accept("faerithia.cutscene.gate_opens", "The Empyrean");
            // One slot for the boss name, so one message serves any flyer: "The Tempest Roc" gives
            // "The Tempest Roc lands to catch its breath!".
            t.accept("faerithia.boss.flyer_rests", "%s lands to catch its breath!");
            // The three socket keys take no arguments; empty, lit and wrong_world are the possible
            // replies from the gem socket.
            t.accept("faerithia.socket.empty", "An empty socket, shaped for a gem. Something far above is listening.");
            t.accept("faerithia.socket.lit", "The gem burns in its socket. The way is open.");
            t.accept("faerithia.socket.wrong_world", "The gem stays cold. This is not the sky it remembers.");
            t.accept("faerithia.empyrean.fell", "You fall through the clouds... and wake beneath a familiar dusk.");
            // hud_left takes a count, so 3 gives "3 remain"; hud_done takes none.
            t.accept("faerithia.empyrean.hud_left", "%s remain");
            t.accept("faerithia.empyrean.hud_done", "The curse is lifted");
            // Name, then count: "The Cloud Titan" and 2 give "The Cloud Titan has fallen. 2
            // remain." boss_down_last takes only the name, since its count is written as None.
            t.accept("faerithia.empyrean.boss_down", "%s has fallen. %s remain.");
            t.accept("faerithia.empyrean.boss_down_last", "%s has fallen. None remain.");
            t.accept("faerithia.empyrean.cleansed", "The curse on the Empyrean is lifted. The monsters fade like a bad dream.");
            t.accept("faerithia.empyrean.cleansed_hint", "Oriel is waiting for you at the gate.");
            // <speaker> message, chat-style dialogue
            t.accept("faerithia.oriel.says", "<%s> %s");
            // Three slots: name, distance, direction. The direction texts added near the end are
            // lowercase words that fit "to the %s", so "The Cloud Titan", 300 and "north-east"
            // give "  The Cloud Titan: about 300 paces to the north-east"; the two leading spaces
            // are an indent.
            t.accept("faerithia.oriel.remaining", "  %s: about %s paces to the %s");
            // A fallback with only the name slot, for when no distance or direction is given.
            t.accept("faerithia.oriel.remaining_unknown", "  %s: somewhere out there");
            // Oriel's dialogue: each group's lines become faerithia.oriel.<group>.<n>,
            // numbered from 1.
            oriel(t, "wake",
                "Oh... hello, %s. Forgive me. I must have nodded off. A century or two, by the feel of it.",
                "Hm? Ah. A visitor. Hello, %s. Do not mind the dust. Some of it is me.",
                "Mmf. I was only resting my eyes, %s. For rather a long time, I grant you.");
            // Within each oriel group here, every alternative takes the same placeholders (each
            // wake line has one %s, the story lines none), so the same argument list fits any
            // numbered line of a group. This group's keys are faerithia.oriel.wake.1 to .3.
            oriel(t, "story1",
                "No one has climbed these stairs in a very long while. I had begun to think no one remembered the way.",
                "You are the first up those stairs since... well. Since. I had stopped counting the quiet.");
            // story1 to story5 are five separate groups of two lines each, so their keys run from
            // faerithia.oriel.story1.1 and .2 to story5.1 and .2; the digit in each group name
            // belongs to the name, not to the numbering oriel adds.
            oriel(t, "story2",
                "This was the Empyrean. Gardens on the clouds, bells at every hour. I used to open this gate a hundred times a day.",
                "Behind me is the Empyrean. It had gardens once, and bells, and a queue at this gate every morning. I rather miss the queue.");
            oriel(t, "story3",
                "Then the monsters came up out of the storm, and everyone left. I shut the gate behind them. It is ruined in there now.",
                "Then the storm brought monsters, and the people went, and I shut the gate after the last of them. Nobody told me when to open it again.");
            oriel(t, "story4",
                "Five of them hold the curse in place: three in their halls, two on the wing. There is no order to it. They only all have to fall.",
                "The curse hangs on five of them. Three keep to their halls; two keep to the air. Take them in any order you like. It only lifts when all five are gone.");
            oriel(t, "story5",
                "Break the curse, and you may have my scythe. I never did use it for anything but leaning on.",
                "Lift it, and my scythe is yours. It has cut nothing in a thousand years but my patience.");
            // open and go each have three lines, so each yields keys .1 to .3.
            oriel(t, "open",
                "Stand back, then. These hinges have not moved since before your world had a name.",
                "Well. I suppose that is what a gatekeeper is for. Stand clear of the doors.",
                "Mind your toes. I have not done this in an age, and neither have the hinges.");
            oriel(t, "go",
                "There. Mind the edges: fall off the clouds and you will wake up back where you came from.",
                "Open. Do watch the edges: the clouds end without warning, and anyone who falls off wakes up back where they came from.",
                "There it is. Stay on the clouds. Fall off, and you wake up below and have to climb all the way back to me.");
            // The largest group, with eight lines, so its keys run from waiting.1 to waiting.8;
            // oriel numbers as many lines as it is given, with no fixed limit.
            oriel(t, "waiting",
                "I'm waiting.",
                "Still here. Still waiting. I am rather good at it.",
                "No hurry. I have waited this long.",
                "The gate is open. The rest is up to you.",
                "I would come along, but someone has to mind the gate. That is the whole of the job.",
                "Back again? I do not get many visitors. I do not get any, in fact.",
                "Take your time. I have plenty of it and very little else.",
                "They will not beat themselves. I checked. A thousand years, and not one of them did.");
            oriel(t, "fell",
                "%1$s is gone? I thought the air felt lighter. %2$s to go.",
                "So %1$s has fallen. I did not think I would live to hear it. That leaves %2$s.",
                "One bell more than yesterday. That will be %1$s. There are %2$s of them still out there.",
                "%1$s, down. Well done. Do not let it go to your head: there are %2$s left.");
            // Here %2$s is a second name rather than a count: "The Cloud Titan" and "The Dawn
            // Serpent" give "That was The Cloud Titan? Then it is only The Dawn Serpent now."
            oriel(t, "fell_one_left",
                "%1$s is gone, and only %2$s is left. One more. I can almost hear the bells.",
                "That was %1$s? Then it is only %2$s now. Go carefully. The last one always knows it is the last.");
            oriel(t, "hurt",
                "You are bleeding on my terrace. Sit a moment. Here.",
                "You look worse than I feel, and I have felt like this for centuries. Hold still.",
                "Sit down before you fall down. There. That should hold you together.",
                "I am a gatekeeper, not a healer. But one picks things up. Breathe.");
            // company and alone are parallel groups of three lines each, with no placeholders.
            oriel(t, "company",
                "You brought friends. Good. I only ever had the gate for company.",
                "More than one of you! I shall have to remember how to count.",
                "A whole party. Wipe your feet, all of you.");
            oriel(t, "alone",
                "On your own? So was I. It is not as bad as they say. It is not good, either.",
                "Just you, then. Brave, or badly advised. I will not ask which.",
                "No one with you? Mind yourself out there. I cannot come and fetch you.");
            oriel(t, "compass",
                "Take this. It points at the nearest of them still breathing. Show it to me again and I will set it anew.",
                "Here: a compass. It points at whichever of them is nearest and still breathing. Bring it back and I will set it again.");
            oriel(t, "reward",
                "You did it. I can hear the bells again. A promise is a promise: the scythe is yours. Lean on it sometimes.",
                "All five. Listen: bells. I had forgotten the sound. I keep my word: take the scythe. It is better at leaning than cutting, but it is yours.");
            oriel(t, "flee",
                "No, no, no. Not that. Not HERE. I am an old man with a garden tool! RUN!",
                "Oh no. Oh, no, no. I open gates! I do not do THAT! Run, you fool, RUN!",
                "That is not among my duties! I shall be in the corner. I suggest you find one of your own!");
            oriel(t, "demon_rises",
                "Behind you! That is no creature of this place. I cannot fight it. Do not let it touch you!",
                "It is up! Do not try to cut it: nothing you carry can. Keep moving, and wait for it to tire!");
            oriel(t, "demon_again",
                "It is not finished with us. Brace yourself: it is coming back.",
                "I can feel it under the floor again. It has not given up on that scythe. Ready yourself.");
            oriel(t, "be_careful",
                "It is gone. But look what it left behind: that portal is rotten through, and it only opens when all of you step in together. Be careful this time.",
                "Gone. Back down its own hole. But it left the door open behind it: that portal, out on the field. It will only take all of you at once, so go together, and go carefully.");
            oriel(t, "after",
                "That portal still hums. Step into it together, or not at all.",
                "Be careful down there. I would come, but someone has to mind the gate.",
                "It came for my scythe. Wherever that door goes, something down there sent it. I would rather you met it than I did.",
                "I do not like that thing on my lawn. Go and see where it leads, and then perhaps it will go away.");
            // Four lines, keyed infernum_back.1 to infernum_back.4, none taking arguments.
            oriel(t, "infernum_back",
                "Back so soon? I can smell the smoke on you. Whatever sits down there is still sitting, I take it.",
                "You have been below and come back up. Sensible. It is still down there, though, is it not?",
                "Ash on your boots and no good news. Rest, then go again. That portal will not close while its master lives.",
                "Hot down there, I expect. He is still on his throne, or you would be smiling. Go back when you are ready.");
            oriel(t, "scythe",
                "Careful where you swing that. I leaned on it for a thousand years and it never once complained.",
                "It suits you. It never suited me. I am more of a broom man.",
                "You are holding it wrong. No, do not ask me which way is right. I never found out.",
                "Is it behaving? It hums when it is bored. It hummed a great deal with me.");
            // Each thank_you line has one plain %s in the middle of the sentence: "Player" gives
            // "Thank you, Player."
            oriel(t, "thank_you",
                "It is done, then. I felt it, even up here. Thank you, %s. Thank you for helping an old man who had given up waiting.",
                "So that is that. I felt it go quiet, all the way down. Thank you, %s. I did not think anyone would come. I am glad it was you.");
            // Eight lines, keyed epilogue.1 to epilogue.8, with no placeholders.
            oriel(t, "epilogue",
                "The bells ring on the hour again. I had forgotten how many hours there are.",
                "Go on. There is a whole sky out there, and none of it is cursed any more.",
                "People will come back, in time. I shall have a queue again. I shall complain about it.",
                "I slept last night. Properly. I had forgotten you are meant to wake up afterwards.",
                "There is nothing left for you to do here, you know. You did all of it. Stay anyway, if you like.",
                "I have been thinking of planting something. A gatekeeper with a garden. Imagine.",
                "Nothing below, nothing above, nothing out in the storm. It is all done. I keep checking, out of habit.",
                "If they ask who opened Heaven's Gate, I shall say I did. If they ask who made it worth opening, I shall say your name.");
            // Each row pairs a key suffix with its text; the suffix uses underscores and the text
            // hyphens, so the north_east row makes faerithia.direction.north_east with the text
            // "north-east". The rows run clockwise from north through the eight compass points.
            for (String[] d : new String[][] {
                {"north","north"}, {"north_east","north-east"}, {"east","east"}, {"south_east","south-east"},
                {"south","south"}, {"south_west","south-west"}, {"west","west"}, {"north_west","north-west"}}) {
                // d[0] becomes the key suffix and d[1] the text; a row with fewer than two
                // elements would throw ArrayIndexOutOfBoundsException at d[1].
                t.accept("faerithia.direction." + d[0], d[1]);
            }

            // Positional %1$s and %2$s: the first argument fills the label at the front and the
            // second the name in the middle.
            t.accept("faerithia.multiplayer.note", "%1$s: multiplayer should be supported. If you run into any glitches, please message %2$s on Discord or any other social platform. Thanks, and enjoy!");
            // The panel shown by /faerithia
            t.accept("faerithia.command.by", "by %s");
            t.accept("faerithia.command.description", "A hidden world of dusk and magic beyond the Rift: strange biomes, old ruins, and bosses that guard the way onward.");
            t.accept("faerithia.command.progress", "Your progress");
            // The three progress lines each take done then total: 3 and 14 give "Bosses beaten: 3
            // of 14".
            t.accept("faerithia.command.progress_bosses", "Bosses beaten: %s of %s");
            t.accept("faerithia.command.progress_advancements", "Advancements: %s of %s");
            t.accept("faerithia.command.progress_bestiary", "Bestiary: %s of %s creatures");
            t.accept("faerithia.command.commands", "Commands");
            t.accept("faerithia.command.click_to_type", "Click to put this in the chat box");
            // The *_hint texts are short lowercase phrases, worded to follow a command as a
            // trailing description rather than to stand as sentences.
            t.accept("faerithia.command.about_hint", "this panel");
            t.accept("faerithia.command.help_hint", "what each command does");
            t.accept("faerithia.command.config_hint", "list the gameplay settings (operators)");
            t.accept("faerithia.command.config_show_hint", "show one setting in full (operators)");
            t.accept("faerithia.command.config_set_hint", "change a setting; it is saved at once (operators)");
            t.accept("faerithia.command.help_title", "Faerithia commands");
            // The backslash-quote pairs are Java escapes, so the text shows plain double quotes
            // around config.
            t.accept("faerithia.command.help_operators", "On a server only operators can use \"config\". In your own single-player world you always can.");
            t.accept("faerithia.command.help_client", "The visual settings (heavy effects, biome titles, particles) are each player's own and cannot be set from here: use Mods > Faerithia > Config.");
            t.accept("faerithia.command.config_title", "Faerithia gameplay settings");
            t.accept("faerithia.command.config_footer", "Hover over a name for what it does. Click it, or type /faerithia config <option> <value>, to change it.");
            // Two slots, the allowed values and then the default; the allowed_* phrases below are
            // worded to fill the first, so "a whole number from 1 to 60" and 5 give "Allowed: a
            // whole number from 1 to 60. Default: 5."
            t.accept("faerithia.command.config_allowed", "Allowed: %s. Default: %s.");
            t.accept("faerithia.command.allowed_boolean", "true or false");
            t.accept("faerithia.command.allowed_whole", "a whole number");
            t.accept("faerithia.command.allowed_any", "a number");
            // The range phrases take low then high: 1 and 60 give "a whole number from 1 to 60".
            t.accept("faerithia.command.allowed_whole_range", "a whole number from %s to %s");
            t.accept("faerithia.command.allowed_range", "a number from %s to %s");
            // Three slots: the setting name, the old value, then the new value.
            t.accept("faerithia.command.config_set", "%s changed from %s to %s. Saved: it applies now and after a restart.");
            t.accept("faerithia.command.config_unknown", "There is no setting called \"%s\". Type /faerithia config to see them all.");
            t.accept("faerithia.command.config_client_only", "\"%s\" is a visual setting. Each player changes it for themselves in Mods > Faerithia > Config; it cannot be set by command.");
            // Three slots: the rejected value, the setting name and an allowed phrase, so "abc",
            // "waygateCost" and "a whole number" give "\"abc\" is not a value waygateCost
            // understands. It needs a whole number."
            t.accept("faerithia.command.config_bad_value", "\"%s\" is not a value %s understands. It needs %s.");
            // The same three-slot order as config_bad_value, but the value is not put in quotes.
            t.accept("faerithia.command.config_out_of_range", "%s is outside what %s allows. It needs %s.");
            t.accept("faerithia.command.config_unsupported", "%s cannot be changed by command. Edit config/faerithia-common.toml instead.");
            t.accept("faerithia.command.config_save_failed", "%s could not be saved. See the game log for the reason.");
            t.accept("faerithia.command.config_not_loaded", "The Faerithia settings have not been loaded yet. Try again in a moment.");
            // Config screen title and section titles
            t.accept("faerithia.configuration.title",
                "Faerithia Settings");
            // Section keys embed a file name with its .toml suffix, so the dots in that name
            // become part of the key path; each section has a plain key and a .title key, here
            // both with the same text.
            t.accept("faerithia.configuration.section.faerithia.client.toml",
                "Visual Settings");
            t.accept("faerithia.configuration.section.faerithia.client.toml.title",
                "Visual Settings");
            t.accept("faerithia.configuration.section.faerithia.common.toml",
                "Gameplay Settings");
            t.accept("faerithia.configuration.section.faerithia.common.toml.title",
                "Gameplay Settings");
            // Config option names
            t.accept("faerithia.configuration.heavyEffects",
                "Heavy Visual Effects");
            // Option keys append the option name to faerithia.configuration. in its exact camel
            // case. The first four options listed are the visual settings that help_client
            // describes; those from waygateCost on are gameplay settings.
            t.accept("faerithia.configuration.biomeTitles",
                "Biome Entry Titles");
            t.accept("faerithia.configuration.biomeTitleSeconds",
                "Biome Title Duration (seconds)");
            t.accept("faerithia.configuration.ambientParticles",
                "Decorative Particles");
            // Display names give units in brackets, such as Fae Sparks or seconds, since the names
            // carry no separate unit text.
            t.accept("faerithia.configuration.waygateCost",
                "Waygate Cost (Fae Sparks)");
            t.accept("faerithia.configuration.waygateCooldownSeconds",
                "Waygate Cooldown (seconds)");
            t.accept("faerithia.configuration.waygateBlockInCombat",
                "Block Waygates In Combat");
            t.accept("faerithia.configuration.championChance",
                "Champion Spawn Chance");
            t.accept("faerithia.configuration.championMaxNearby",
                "Max Champions Nearby");
            t.accept("faerithia.configuration.championHealthMultiplier",
                "Champion Health Multiplier");
            t.accept("faerithia.configuration.championDamageMultiplier",
                "Champion Damage Multiplier");
            t.accept("faerithia.configuration.bossHealthMultiplier",
                "Boss Health Multiplier");
            t.accept("faerithia.configuration.bossDamageMultiplier",
                "Boss Damage Multiplier");
            t.accept("faerithia.configuration.bossHealthPerExtraPlayer",
                "Boss Health Per Extra Player");
            t.accept("faerithia.configuration.bossSoloHealthMultiplier",
                "Solo Boss Health Multiplier");
            t.accept("faerithia.configuration.bossSoloDamageMultiplier",
                "Solo Boss Damage Multiplier");
            t.accept("faerithia.configuration.bossDamagePerExtraPlayer",
                "Boss Damage Per Extra Player");
            t.accept("faerithia.configuration.bossRevive",
                "Co-op Boss Revive");
            t.accept("faerithia.configuration.bossReviveSeconds",
                "Revive Time (seconds)");
            t.accept("faerithia.configuration.templeRebuildSeconds",
                "Sunken Temple Rebuild (seconds)");
            t.accept("faerithia.configuration.stormWyrmHealthMultiplier",
                "Storm Wyrm Health Multiplier");
            t.accept("faerithia.configuration.stormWyrmDamageMultiplier",
                "Storm Wyrm Damage Multiplier");
            t.accept("faerithia.configuration.stormWyrmSpeedMultiplier",
                "Storm Wyrm Speed Multiplier");
    }

    /** Registers one dialogue group as numbered keys, starting at 1. */
    private static void oriel(BiConsumer<String, String> t, String group, String... versions) {
        // The index i runs from 0 but the key uses i + 1, so three lines give group.1, group.2 and
        // group.3. The brackets keep i + 1 an addition: without them, string concatenation would
        // add i and then 1, giving ".01" for the first line. With no lines, no keys are sent; a
        // null array throws at versions.length.
        for (int i = 0; i < versions.length; i++)
            t.accept("faerithia.oriel." + group + "." + (i + 1), versions[i]);
    }

    /**
     * Writes two keys per biome, the name and the subtitle, from the same id, so the pair stays in
     * step as long as both come through here.
     */
    private static void biome(BiConsumer<String, String> t, String id, String name, String subtitle) {
        // biome.<namespace>.<path> is the key shape Minecraft uses for a biome's display name.
        t.accept("biome.faerithia." + id, name);
        // The subtitle key is the name key plus .subtitle, so "whispering_glade" gives
        // biome.faerithia.whispering_glade.subtitle with the text "Where the trees keep secrets".
        t.accept("biome.faerithia." + id + ".subtitle", subtitle);
    }
}
