// Stand-in for Minecraft's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final List<ItemStack> items;
    protected ResourceKey<LootTable> lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }

    @Override public int getContainerSize() { return items.size(); }
    /**
     * Unlike Minecraft, getItem and setItem never unpack lootTable into the slots first.
     */
    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // No stack-size cap or setChanged here, unlike Minecraft.
        items.set(slot, stack);
    }

    @Override
    public void clearContent() { Collections.fill(items, ItemStack.EMPTY); }
}
