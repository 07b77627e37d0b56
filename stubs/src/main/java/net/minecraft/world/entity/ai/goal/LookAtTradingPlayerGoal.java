// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
    private final AbstractVillager villager;

    public LookAtTradingPlayerGoal(AbstractVillager villager) {
        super(villager, Player.class, 8.0f);
        this.villager = villager;
    }

    @Override
    public boolean canUse() {
        lookAt = villager.getTradingPlayer();
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return villager.isTrading() && lookAt.isAlive();
    }
}
