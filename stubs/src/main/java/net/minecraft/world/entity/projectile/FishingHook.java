// Stand-in for Minecraft's net.minecraft.world.entity.projectile.FishingHook: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    // Cast from the player's eyes along their look.
    public FishingHook(Player player, Level level) {
        this(EntityType.FISHING_BOBBER, level);
        setOwner(player);
        player.fishing = this;
        setPos(player.getX(), player.getEyeY(), player.getZ());
        Vec3 look = player.getLookAngle();
        shoot(look.x, look.y, look.z, 1.0f, 0.0f);
    }

    public Player getPlayerOwner() {
        return getOwner() instanceof Player player ? player : null;
    }

    // Flies and sinks until it floats on water or lies on the ground; breaks off when the angler is gone or far.
    @Override
    public void tick() {
        super.tick();
        Player owner = getPlayerOwner();
        if (owner == null || owner.level() != level() || owner.distanceToSqr(this) > 1024) {
            if (owner != null && owner.fishing == this) owner.fishing = null;
            discard();
        } else if (isInWater()) setDeltaMovement(Vec3.ZERO);
        else {
            setDeltaMovement(getDeltaMovement().add(0, -0.03, 0).scale(0.92));
            move(MoverType.SELF, getDeltaMovement());
        }
    }

    /** Reels in; a hook afloat has a bite (plain: a cod, no vanilla fishing table here) that goes to the player. */
    public int retrieve(ItemStack rod) {
        Player player = getPlayerOwner();
        int damage = onGround() ? 2 : 0;
        if (player != null && isInWater()) {
            List<ItemStack> catches = List.of(new ItemStack(Items.COD));
            ItemFishedEvent event = NeoForge.EVENT_BUS.post(new ItemFishedEvent(catches, 1, this));
            if (!event.isCanceled()) {
                for (ItemStack stack : catches) {
                    ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
                    item.setDeltaMovement((player.getX() - getX()) * 0.1, (player.getY() - getY()) * 0.1 + 0.2, (player.getZ() - getZ()) * 0.1);
                    level().addFreshEntity(item);
                }
                level().addFreshEntity(new ExperienceOrb(level(), player.getX(), player.getY() + 0.5, player.getZ() + 0.5, random.nextInt(6) + 1));
            }
            damage = event.getRodDamage();
        }
        if (player != null) player.fishing = null;
        discard();
        return damage;
    }
}
