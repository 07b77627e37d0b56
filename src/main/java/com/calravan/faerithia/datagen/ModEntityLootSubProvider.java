/*
 * Builds the loot tables for the mod's ordinary mobs during data generation. generate() first
 * fills a map, keyed by mob name, with table builders made from drops, pool and rare. It then
 * walks the registered mob map and hands one table per entity type to the base class, using an
 * empty table for any name without an entry. GATE_DEMON gets an empty table, and ModBossLoot
 * registers its tables through the same add callback. Every pool rolls once and all pools of a
 * table roll on each death: ordinary pools give a uniform count plus a Looting bonus, and rare
 * pools give one item on a player kill that passes a random roll.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.EntityLootSubProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.EnchantedCountIncreaseFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Each mob's drops. Boss loot is added by {@link ModBossLoot}.
 */
public class ModEntityLootSubProvider extends EntityLootSubProvider {

    /**
     * Holds mob name to table builder and is read only after every put in generate has run; a
     * second put under the same name replaces the first.
     */
    private final Map<String, LootTable.Builder> tables = new HashMap<>();

    public ModEntityLootSubProvider(HolderLookup.Provider registries) {
        // Passing every feature flag means the base class treats no entity type as disabled.
        super(FeatureFlags.REGISTRY.allFlags(), registries);
    }

    @Override
    public void generate() {
        // Worked example: a cherub drops 0 to 2 feathers (both ends inclusive) and, only when a
        // player kills it, a single gold nugget 40% of the time.
        put("cherub", drops(Items.FEATHER, 0, 2).withPool(rare(Items.GOLD_NUGGET, 0.4f)));
        put("sunlamb", drops(Items.MUTTON, 1, 2).withPool(pool(Items.YELLOW_WOOL, 1, 1)));
        // Chained withPool calls add independent pools, so a sentinel rolls 2 to 6 nuggets, 0 to 2
        // bones and an 8% player-kill chance of lunarite on every death.
        put("fallen_sentinel", drops(Items.GOLD_NUGGET, 2, 6).withPool(pool(Items.BONE, 0, 2))
                .withPool(rare(ModItems.LUNARITE.get(), 0.08f)));
        put("storm_harpy", drops(Items.FEATHER, 1, 4).withPool(rare(Items.PHANTOM_MEMBRANE, 0.4f)));
        put("gloomwisp", drops(Items.GLOWSTONE_DUST, 0, 2).withPool(rare(ModItems.FAE_SHARD.get(), 0.3f)));

        put("cinder_hound", drops(Items.BONE, 0, 2).withPool(pool(Items.COAL, 0, 1))
                .withPool(rare(ModItems.EMBER_SHARD.get(), 0.35f)));
        put("ash_wraith", drops(Items.GUNPOWDER, 0, 2).withPool(pool(ModBlocks.ASH_BLOCK.get(), 0, 2))
                .withPool(rare(ModItems.EMBER_SHARD.get(), 0.4f)));
        put("magma_brute", drops(Items.MAGMA_CREAM, 1, 3).withPool(pool(ModItems.EMBER_SHARD.get(), 1, 2))
                .withPool(rare(ModItems.DEMON_HORN.get(), 0.15f)));
        put("soot_imp", drops(Items.COAL, 0, 2).withPool(pool(Items.BLAZE_POWDER, 0, 1))
                .withPool(rare(ModItems.EMBER_SHARD.get(), 0.3f)));
        // A mob with a single drops call has one pool, here 0 to 1 glowstone dust.
        put("ember_moth", drops(Items.GLOWSTONE_DUST, 0, 1));

        put("glade_sprite", drops(Items.GLOWSTONE_DUST, 0, 1));
        // A table can have several plain pools and no rare pool at all; each of the three still
        // adds its own Looting bonus.
        put("moss_stag", drops(ModItems.MOSS_ANTLER.get(), 0, 2).withPool(pool(Items.LEATHER, 0, 2))
                .withPool(pool(Items.MOSS_BLOCK, 0, 2)));
        // At 0.03f the seed comes from only about three in a hundred player kills.
        put("thornling", drops(Items.STICK, 0, 2).withPool(pool(Items.SWEET_BERRIES, 0, 2))
                .withPool(rare(ModItems.HEARTWOOD_SEED.get(), 0.03f)));
        put("wisp", drops(Items.GLOWSTONE_DUST, 1, 2));
        put("pollen_pixie", drops(ModItems.BLOOM_PETAL.get(), 0, 2));

        put("meadow_unicorn", drops(Items.LEATHER, 0, 2));
        put("bloom_beetle", drops(ModItems.BLOOM_PETAL.get(), 1, 3));
        put("honey_fox", drops(Items.HONEYCOMB, 0, 1));

        put("crystal_golem", drops(ModItems.FAE_SHARD.get(), 2, 5).withPool(pool(Items.AMETHYST_SHARD, 2, 6))
                .withPool(rare(ModBlocks.FAE_CRYSTAL_CLUSTER.get(), 0.2f)));
        put("shardling", drops(Items.AMETHYST_SHARD, 0, 2).withPool(rare(ModItems.FAE_SHARD.get(), 0.25f)));
        put("gem_hog", drops(Items.PORKCHOP, 1, 3).withPool(pool(Items.AMETHYST_SHARD, 0, 2)));

        put("bog_witch", drops(Items.GLASS_BOTTLE, 0, 2).withPool(pool(Items.REDSTONE, 0, 3))
                .withPool(pool(ModBlocks.GLOW_REED.get(), 0, 2)).withPool(rare(Items.GLOWSTONE_DUST, 0.5f)));
        put("marsh_toadling", drops(Items.SLIME_BALL, 0, 2));
        put("mire_lurker", drops(Items.ROTTEN_FLESH, 0, 2).withPool(pool(Items.CLAY_BALL, 0, 3))
                .withPool(rare(ModItems.FAE_SHARD.get(), 0.2f)));
        put("wisp_lure", drops(Items.GLOWSTONE_DUST, 0, 2).withPool(rare(Items.SPIDER_EYE, 0.4f)));

        put("frost_wolf", drops(ModItems.FROST_FANG.get(), 0, 1));
        put("ice_wraith", drops(ModItems.FROST_FANG.get(), 0, 2).withPool(pool(Items.PACKED_ICE, 0, 2))
                .withPool(rare(ModBlocks.AURORA_ICE.get(), 0.2f)));
        put("snow_hare", drops(Items.RABBIT, 0, 1).withPool(pool(Items.RABBIT_HIDE, 0, 1))
                .withPool(rare(Items.RABBIT_FOOT, 0.1f)));
        put("aurora_elk", drops(Items.LEATHER, 1, 3).withPool(pool(ModItems.MOSS_ANTLER.get(), 0, 2)));

        put("ember_imp", drops(ModItems.EMBER_SCALE.get(), 0, 1).withPool(pool(Items.BLAZE_POWDER, 0, 1)));
        put("magma_salamander", drops(ModItems.EMBER_SCALE.get(), 0, 2).withPool(pool(Items.MAGMA_CREAM, 0, 1)));
        put("ash_revenant", drops(Items.BONE, 0, 2).withPool(pool(Items.COAL, 0, 2))
                .withPool(rare(ModItems.EMBER_SCALE.get(), 0.4f)));
        put("drake_hatchling", drops(ModItems.EMBER_SCALE.get(), 0, 2));

        put("sand_serpent", drops(Items.SAND, 1, 3).withPool(pool(ModItems.STAR_DUST.get(), 0, 2))
                .withPool(rare(Items.GOLD_NUGGET, 0.5f)));
        put("scarab_swarm", drops(Items.GOLD_NUGGET, 0, 2));
        put("star_wisp", drops(ModItems.STAR_DUST.get(), 1, 2));
        put("mirage_stalker", drops(ModItems.STAR_DUST.get(), 0, 2).withPool(pool(Items.BONE, 0, 2))
                .withPool(rare(Items.ENDER_PEARL, 0.15f)));

        put("spore_pixie", drops(ModItems.GLIMMER_SPORE.get(), 0, 2));
        put("mushroom_folk", drops(ModBlocks.GLIMMERCAP.get(), 0, 2));
        put("puffcap", drops(ModItems.GLIMMER_SPORE.get(), 1, 3).withPool(rare(ModBlocks.GLIMMERCAP.get(), 0.3f)));

        put("merfolk", drops(Items.PRISMARINE_SHARD, 0, 2));
        put("sea_sprite", drops(Items.PRISMARINE_CRYSTALS, 0, 1));
        put("pearl_crab", drops(ModItems.TIDE_PEARL.get(), 0, 1).withPool(pool(Items.NAUTILUS_SHELL, 0, 0))
                .withPool(rare(ModItems.TIDE_PEARL.get(), 0.2f)));
        put("reef_stalker", drops(Items.PRISMARINE_SHARD, 0, 2).withPool(pool(Items.KELP, 0, 2))
                .withPool(rare(ModItems.TIDE_PEARL.get(), 0.2f)));

        put("cave_skitter", drops(Items.STRING, 0, 2).withPool(rare(ModItems.FAE_SHARD.get(), 0.2f)));
        put("gloom_bat", drops(Items.LEATHER, 0, 1).withPool(rare(Items.GLOWSTONE_DUST, 0.4f)));
        put("stone_lurker", drops(ModBlocks.FAE_STONE.get(), 1, 3).withPool(pool(ModItems.FAE_SHARD.get(), 0, 2))
                .withPool(rare(ModItems.LUNARITE.get(), 0.06f)));
        put("glow_grub", drops(Items.GLOWSTONE_DUST, 1, 2));

        put("cloud_sheep", drops(ModBlocks.CLOUD_WOOL.get(), 1, 2).withPool(pool(Items.MUTTON, 1, 2)));
        put("griffin", drops(Items.FEATHER, 2, 5).withPool(pool(Items.LEATHER, 0, 2)));

        // One table per registered mob (keyed by registry name).
        ModEntities.MOBS.forEach((name, entry) ->
                add(entry.type().get(), tables.getOrDefault(name, LootTable.lootTable())));
        // This entity type is registered outside the name lookup above and gets an empty table.
        add(ModEntities.GATE_DEMON.get(), LootTable.lootTable());
        // Boss tables are built by ModBossLoot, which receives this provider's add method and the
        // registry lookup.
        ModBossLoot.addAll(this::add, registries);
    }

    /**
     * Records a table under a mob name so generate can look it up later.
     */
    private void put(String name, LootTable.Builder table) {
        tables.put(name, table);
    }

    /**
     * Starts a table that holds one pool, so the first item listed for a mob is always rolled.
     */
    private LootTable.Builder drops(ItemLike item, int min, int max) {
        return LootTable.lootTable().withPool(pool(item, min, max));
    }

    /**
     * This is an instance method because the Looting function needs the registry lookup. The base
     * count is a uniform whole number from min to max inclusive, and each Looting level adds a
     * random 0-to-1 amount. For example, pool(BONE, 0, 2) with Looting III gives 0 to 2 bones plus
     * up to 3 more.
     */
    LootPool.Builder pool(ItemLike item, int min, int max) {
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(item)
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max)))
                        .apply(EnchantedCountIncreaseFunction.lootingMultiplier(registries,
                                UniformGenerator.between(0f, 1f))));
    }

    /** A rare drop: only awarded by chance when a player strikes the killing blow. */
    static LootPool.Builder rare(ItemLike item, float chance) {
        // Both when conditions must pass. There is no count or Looting function, so the pool gives
        // exactly one item, and chance is a probability such as 0.15f for 15%.
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(item))
                .when(LootItemKilledByPlayerCondition.killedByPlayer())
                .when(LootItemRandomChanceCondition.randomChance(chance));
    }

    @Override
    protected Stream<EntityType<?>> getKnownEntityTypes() {
        // The base class walks this stream to match entity types with the tables given to add, so
        // it covers every type registered in ENTITIES, bosses included.
        return ModEntities.ENTITIES.getEntries().stream().map(DeferredHolder::get);
    }
}
