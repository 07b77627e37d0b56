// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    public boolean isInLove() {
        return inLove > 0;
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack)) return super.mobInteract(player, hand);
        if (getAge() == 0 && !isInLove()) {
            if (!player.getAbilities().instabuild) stack.shrink(1);
            inLove = 600;
            return InteractionResult.SUCCESS;
        }
        if (isBaby()) {
            if (!player.getAbilities().instabuild) stack.shrink(1);
            setAge(Math.min(0, getAge() + (-getAge() / 10)));
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setAge(-24000);
        child.moveTo(getX(), getY(), getZ(), 0.0f, 0.0f);
        level.addFreshEntity(child);
        setAge(6000);
        partner.setAge(6000);
        inLove = 0;
        partner.inLove = 0;
        // XP is always given here; Minecraft grants it only when the doMobLoot game rule is on,
        // and also records breeding stats for the player who fed the animal.
        ExperienceOrb.award(level, position(), 1 + random.nextInt(7));
    }
}
