package com.calravan.faerithia.event;

import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/**
 * Fishing in Faerithia: the realm's waters hold its own fish, so every catch made there is a
 * pearlfin or, more rarely, a glowfin.
 */
public final class FishingEvents {
    private FishingEvents() {
    }

    /**
     * The vanilla catch is cancelled and the fae fish is pulled in the same way: an item flung
     * toward the angler, plus the usual experience.
     */
    public static void onFished(ItemFishedEvent event) {
        FishingHook hook = event.getHookEntity();
        Level level = hook.level();
        Player player = hook.getPlayerOwner();
        if (level.isClientSide() || player == null || level.dimension() != ModDimensions.FANTASY_LEVEL) return;
        event.setCanceled(true);
        // Weights 8 to 3, as in the fish barrels' loot.
        ItemStack fish = new ItemStack(hook.getRandom().nextInt(11) < 3 ? ModItems.GLOWFIN.get() : ModItems.PEARLFIN.get());
        ItemEntity item = new ItemEntity(level, hook.getX(), hook.getY(), hook.getZ(), fish);
        double dx = player.getX() - hook.getX();
        double dy = player.getY() - hook.getY();
        double dz = player.getZ() - hook.getZ();
        item.setDeltaMovement(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
        level.addFreshEntity(item);
        level.addFreshEntity(new ExperienceOrb(level, player.getX(), player.getY() + 0.5, player.getZ() + 0.5,
                hook.getRandom().nextInt(6) + 1));
    }
}
