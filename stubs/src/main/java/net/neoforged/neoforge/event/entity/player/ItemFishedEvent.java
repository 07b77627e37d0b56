// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.ItemFishedEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Keeps a copy of the given drops list, the hook and the rod damage, and takes its player from the
 * hook's owner.
 */
public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final List<ItemStack> drops;
    private final FishingHook hook;
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> drops, int rodDamage, FishingHook hook) {
        super(hook.getPlayerOwner());
        this.drops = new ArrayList<>(drops);
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public FishingHook getHookEntity() {
        return hook;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public int getRodDamage() {
        return rodDamage;
    }
}
