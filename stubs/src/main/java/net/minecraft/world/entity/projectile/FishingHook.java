// Stand-in for Minecraft's net.minecraft.world.entity.projectile.FishingHook: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public FishingHook(Player player, Level level) {
        this(EntityType.FISHING_BOBBER, level);
        setOwner(player);
        setPos(player.getX(), player.getEyeY(), player.getZ());
    }

    public Player getPlayerOwner() {
        return getOwner() instanceof Player player ? player : null;
    }

    /** Reels in with a bite on the line: the catch (plain: a cod, no vanilla fishing table here) goes to the player. */
    public int retrieve(ItemStack rod) {
        Player player = getPlayerOwner();
        List<ItemStack> catches = List.of(new ItemStack(Items.COD));
        ItemFishedEvent event = new ItemFishedEvent(catches, onGround() ? 2 : 1, this);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled() && player != null) {
            for (ItemStack stack : catches) {
                ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
                item.setDeltaMovement((player.getX() - getX()) * 0.1, (player.getY() - getY()) * 0.1 + 0.2, (player.getZ() - getZ()) * 0.1);
                level().addFreshEntity(item);
            }
            level().addFreshEntity(new ExperienceOrb(level(), player.getX(), player.getY() + 0.5, player.getZ() + 0.5, random.nextInt(6) + 1));
        }
        discard();
        return event.getRodDamage();
    }
}
