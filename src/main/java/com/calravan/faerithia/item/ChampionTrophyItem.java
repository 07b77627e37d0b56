package com.calravan.faerithia.item;

import com.calravan.faerithia.registry.ModParticles;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A fallen Champion's trophy: using it spends it to bless the user, every player nearby and the
 * user's own pets with the Champion's strength for 5 minutes.
 */
public class ChampionTrophyItem extends Item {
    /** 6000 ticks is 5 minutes at 20 ticks per second. */
    private static final int DURATION = 6000;
    /**
     * Used twice: the search box is inflated by it, then distanceTo trims the box's corners so the
     * area is a sphere.
     */
    private static final double RADIUS = 8.0;

    public ChampionTrophyItem(Properties properties) {
        super(properties);
    }

    /** Friends are the user, every player and the user's own tamed animals. */
    private static boolean friend(Player user, LivingEntity e) {
        // The user is itself a Player, so the first test already includes them.
        return e instanceof Player || (e instanceof TamableAnimal pet && pet.isOwnedBy(user));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel serverLevel) {
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(RADIUS),
                    e -> e.isAlive() && friend(player, e) && e.distanceTo(player) <= RADIUS)) {
                // Amplifier 0 is Strength I; the user is recorded as the effect's source.
                e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, DURATION, 0), player);
                serverLevel.sendParticles(ModParticles.CHAMPION_AURA.get(), e.getX(), e.getY() + 1.0, e.getZ(),
                        20, 0.4, 0.6, 0.4, 0.05);
            }
            level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.8f, 1.2f);
            // One trophy is spent per use, whether or not anyone besides the user was blessed.
            if (!player.getAbilities().instabuild) stack.shrink(1);
        }
        player.swing(hand, true);
        // Success on the client, consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.faerithia.champion_trophy.tooltip"));
    }
}
