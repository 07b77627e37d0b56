// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TemptGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private Player player;
    private int calmDown;

    /**
     * canScare is ignored here; in Minecraft, true lets sudden player movement scare the mob off
     * and end the goal.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        player = null;
        for (Player p : mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(10.0), p -> p.isAlive() && !p.isSpectator())) {
            if ((items.test(p.getMainHandItem()) || items.test(p.getOffhandItem())) && (player == null || mob.distanceToSqr(p) < mob.distanceToSqr(player))) player = p;
        }
        return player != null;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        calmDown = 100;
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player, 30.0f, 40.0f);
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(player, speedModifier);
    }
}
