/*
 * Applies armor-set effects to players from two event handlers. On the server, onPlayerTick
 * refreshes potion effects every 60 ticks for worn pieces, and onFall tallies long falls in the
 * Faerithia dimension and cancels fall damage for a full lunarite set; both use fullLunarite's
 * four-slot check. On the client, onPlayerTick hands off to sparkle, which spawns dust more often
 * the more fae-crystal pieces are worn.
 */
package com.calravan.faerithia.event;

import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Armor set effects. Potion effects and fall tallies happen server-side; sparkle is client-side. */
public final class GearEffects {

    private GearEffects() {}

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) {
            sparkle(player);
            return;
        }
        // The 100-tick effects below are refreshed every 60 ticks, so they overlap by 40 ticks and
        // do not lapse while the piece stays on. Once it comes off, the effect expires within 100
        // ticks.
        if (!(player instanceof ServerPlayer) || player.tickCount % 60 != 0) return;

        if (player.getItemBySlot(EquipmentSlot.CHEST).is(ModGear.TREANT_BARK_CHESTPLATE.get())) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
        }
        if (player.getItemBySlot(EquipmentSlot.LEGS).is(ModGear.DRAKESCALE_LEGGINGS.get())) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100, 0, true, false, true));
        }
        if (fullLunarite(player)) {
            // Night vision gets 320 ticks, so each refresh finds at least 260 still left.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 320, 0, true, false, true));
        }
        // The queen's crown grants night vision and luck.
        if (player.getItemBySlot(EquipmentSlot.HEAD).is(ModGear.QUEENS_CROWN.get())) {
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 320, 0, true, false, true));
            // Amplifier 1 is Luck II. The flags make it ambient, hide its particles and keep its
            // icon.
            player.addEffect(new MobEffectInstance(MobEffects.LUCK, 100, 1, true, false, true));
        }
    }

    /** True when every armor slot holds a piece of the lunarite set. */
    public static boolean fullLunarite(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            ItemStack worn = player.getItemBySlot(slot);
            // An empty or non-lunarite item in any of the four slots ends the check as false.
            boolean lunarite = ModGear.LUNARITE_ARMOR.stream().anyMatch(item -> worn.is(item.get()));
            if (!lunarite) return false;
        }
        return true;
    }

    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A fall of 60 blocks or more counts even when the lunarite check below then cancels its
        // damage.
        if (event.getDistance() >= 60.0F && ModDimensions.isFaerithia(player.serverLevel())) {
            PlayerCounters.add(player, "wrong_turn", 1);
        }
        if (fullLunarite(player)) event.setDamageMultiplier(0.0F);
    }

    private static void sparkle(Player player) {
        if (player.tickCount % 8 != 0 || player.isInvisible()) return;
        if (!FaerithiaConfig.AMBIENT_PARTICLES.get()) return;
        int pieces = 0;
        for (ItemStack armor : player.getArmorSlots()) {
            if (armor.getItem() instanceof ArmorItem item
                    && item.getMaterial().is(ModGear.FAE_CRYSTAL_ARMOR_MATERIAL)) {
                pieces++;
            }
        }
        if (pieces <= 0) return;
        // The chance rises with pieces: one piece rolls nextInt(5), a 1-in-5 chance, and four
        // pieces roll nextInt(2), 1-in-2. With the 8-tick gate, four pieces average one particle
        // every 16 ticks.
        if (player.getRandom().nextInt(5 - pieces + 1) != 0) return;
        double x = player.getRandomX(0.5);
        // Particles appear within half a block horizontally and 0.3 to 1.7 blocks above the feet,
        // with no motion.
        double y = player.getY() + 0.3 + player.getRandom().nextDouble() * 1.4;
        double z = player.getRandomZ(0.5);
        player.level().addParticle(ModParticles.FAE_DUST.get(), x, y, z, 0.0, 0.0, 0.0);
    }
}
