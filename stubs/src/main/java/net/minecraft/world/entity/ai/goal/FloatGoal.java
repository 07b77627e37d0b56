// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
        mob.getNavigation().setCanFloat(true);
    }

    @Override
    public boolean canUse() {
        BlockPos surface = mob.blockPosition();
        while (mob.level().getFluidState(surface).is(FluidTags.WATER)) surface = surface.above();
        // Lava is ignored here; Minecraft's FloatGoal also fires in lava.
        return mob.isInWater() && surface.getY() - mob.getY() > (mob.getBbHeight() * 0.85 < 0.4 ? 0.0 : 0.4);
    }

    @Override
    public void tick() {
        if (mob.getRandom().nextFloat() < 0.8f) mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, 0.04, 0.0));
    }
}
