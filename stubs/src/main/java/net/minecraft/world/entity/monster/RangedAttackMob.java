// Stand-in for Minecraft's net.minecraft.world.entity.monster.RangedAttackMob: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    void performRangedAttack(LivingEntity target, float velocity);
}
