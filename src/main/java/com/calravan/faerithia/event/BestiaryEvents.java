package com.calravan.faerithia.event;

import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.entity.FaeCreature;
import com.calravan.faerithia.util.PlayerCounters;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Bestiary entries. A hostile creature is recorded when a player kills it,
 * a friendly one when a player interacts with it. Bosses are left out.
 * Each creature counts once per player, and totals are kept overall and
 * per kind.
 */
public final class BestiaryEvents {
    private BestiaryEvents() { }

    // A player killing a hostile creature records it.
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof FaeCreature creature)) return;
        if (event.getEntity() instanceof BossEntity) return;
        // getEntity() is the entity credited with the kill, so a player's arrow counts as well as
        // a direct hit.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!creature.profile().isHostile()) return;
        record(player, creature);
    }

    // A player interacting with a non-hostile creature records it.
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof FaeCreature creature)) return;
        if (event.getTarget() instanceof BossEntity) return;
        // Requiring a ServerPlayer restricts recording to the server side. Repeated interact
        // events are harmless because record() checks the per-name flag first.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (creature.profile().isHostile()) return;
        record(player, creature);
    }

    /**
     * The "bestiary_<name>" flag is set before the totals, so each profile name adds exactly 1 to
     * "bestiary" and 1 to either the hostile or the friendly total. Overall therefore always
     * equals hostile plus friendly. Two creatures sharing a profile name count as one.
     */
    private static void record(ServerPlayer player, FaeCreature creature) {
        String name = creature.profile().name;
        if (PlayerCounters.get(player, "bestiary_" + name) > 0) return;
        PlayerCounters.set(player, "bestiary_" + name, 1);
        PlayerCounters.add(player, "bestiary", 1);
        PlayerCounters.add(player,
                creature.profile().isHostile() ? "bestiary_hostile" : "bestiary_friendly", 1);
    }
}
