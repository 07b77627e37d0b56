// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        Player player = mob.getTradingPlayer();
        // Minecraft also rejects a just-hurt mob and a player with no open menu.
        return mob.isAlive() && !mob.isInWater() && mob.onGround() && player != null && mob.distanceToSqr(player) <= 16.0;
    }

    @Override
    public void start() {
        mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        mob.setTradingPlayer(null);
    }
}
