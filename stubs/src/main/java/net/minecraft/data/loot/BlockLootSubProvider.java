// Stand-in for Minecraft's net.minecraft.data.loot.BlockLootSubProvider: block loot tables under <ns>:blocks/<name>.
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

// Tools, enchantments and explosions are not modelled here: silk touch, shears, fortune and explosion
// conditions add nothing, so each table gives its plain (no-tool) drop.
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected static final float[] NORMAL_LEAVES_SAPLING_CHANCES = {0.05F, 0.0625F, 0.083333336F, 0.1F};
    protected final HolderLookup.Provider registries;
    private final Map<ResourceKey<LootTable>, LootTable.Builder> tables = new HashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.registries = registries;
    }

    protected abstract void generate();

    protected abstract Iterable<Block> getKnownBlocks();

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        // Here every known block must have a table, keyed by its registry name with the blocks/
        // prefix. Minecraft's loop skips blocks whose feature is not enabled and blocks that have
        // no loot table. It also uses each block's own loot table key and handles a key shared by
        // several blocks once.
        for (Block block : getKnownBlocks()) {
            ResourceKey<LootTable> key = key(block);
            LootTable.Builder table = tables.remove(key);
            if (table == null) throw new IllegalStateException("Missing loot table " + key.location());
            output.accept(key, table);
        }
        if (!tables.isEmpty()) throw new IllegalStateException("Loot tables for unknown blocks: " + tables.keySet());
    }

    private static ResourceKey<LootTable> key(Block block) {
        return ResourceKey.create(Registries.LOOT_TABLE, BuiltInRegistries.BLOCK.getKey(block).withPrefix("blocks/"));
    }

    protected void add(Block block, LootTable.Builder table) {
        tables.put(key(block), table);
    }

    protected void add(Block block, Function<Block, LootTable.Builder> factory) {
        add(block, factory.apply(block));
    }

    protected void dropSelf(Block block) {
        add(block, createSingleItemTable(block));
    }

    protected LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(single(LootItem.lootTableItem(item)));
    }

    private static LootPool.Builder single(LootPoolEntryContainer.Builder<?> entry) {
        return LootPool.lootPool().setRolls(ConstantValue.exactly(1)).add(entry);
    }

    protected <T> T applyExplosionCondition(ItemLike item, T builder) {
        return builder;
    }

    protected <T> T applyExplosionDecay(ItemLike item, T builder) {
        return builder;
    }

    protected LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> entry) {
        return LootTable.lootTable().withPool(single(entry));
    }

    protected LootTable.Builder createSilkTouchOrShearsDispatchTable(Block block, LootPoolEntryContainer.Builder<?> entry) {
        return createSilkTouchDispatchTable(block, entry);
    }

    protected LootTable.Builder createOreDrop(Block block, Item item) {
        return createSingleItemTable(item);
    }

    protected LootTable.Builder createSlabItemTable(Block block) {
        return createSingleItemTable(block).withPool(single(LootItem.lootTableItem(block))
                .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(SlabBlock.TYPE, SlabType.DOUBLE))));
    }

    protected LootTable.Builder createLeavesDrops(Block leaves, Block sapling, float... chances) {
        return LootTable.lootTable()
                .withPool(single(LootItem.lootTableItem(sapling)).when(LootItemRandomChanceCondition.randomChance(chances[0])))
                .withPool(single(LootItem.lootTableItem(Items.STICK)
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 2))))
                        .when(LootItemRandomChanceCondition.randomChance(0.02F)));
    }
}
