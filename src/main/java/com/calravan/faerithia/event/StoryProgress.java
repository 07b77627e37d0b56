package com.calravan.faerithia.event;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModTriggers;
import com.calravan.faerithia.util.PlayerCounters;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * A player's story progress: bosses beaten, bestiary entries, advancements
 * and whether the credits have been seen, plus the summary sent once the
 * story is finished.
 */
public final class StoryProgress {
    private StoryProgress() {
    }

    /** Every registered boss plus the gate demon. */
    public static int bossTotal() {
        // The +1 is the gate demon, which has no entry in BOSSES and is tracked by its own
        // counter.
        return ModBosses.BOSSES.size() + 1;
    }

    public static int bossesBeaten(ServerPlayer player) {
        // Any positive counter counts as one win, so beating the same boss twice still adds only
        // 1.
        int beaten = PlayerCounters.get(player, "demon_defeated") > 0 ? 1 : 0;
        for (String id : ModBosses.BOSSES.keySet()) {
            if (PlayerCounters.get(player, "boss_" + id) > 0) beaten++;
        }
        return beaten;
    }

    public static int bestiaryTotal() {
        return ModEntities.MOBS.size();
    }

    public static int bestiarySeen(ServerPlayer player) {
        // Capped at the total. A counter of 40 against 35 registered mobs reports 35.
        return Math.min(bestiaryTotal(), PlayerCounters.get(player, "bestiary"));
    }

    /**
     * Advancements {@code earned} out of the mod's {@code total}, read from the
     * server's loaded advancement set. Only advancements in the mod's own
     * namespace that have a display are counted.
     */
    public static int[] advancements(ServerPlayer player) {
        // Returns {earned, total}. Both are 0 when no Faerithia advancement with a display is
        // loaded.
        int earned = 0;
        int total = 0;
        for (AdvancementHolder holder : player.server.getAdvancements().getAllAdvancements()) {
            if (!holder.id().getNamespace().equals("faerithia")) continue;
            if (holder.value().display().isEmpty()) continue; // recipes, internal roots
            total++;
            if (player.getAdvancements().getOrStartProgress(holder).isDone()) earned++;
        }
        return new int[] { earned, total };
    }

    /** Has this player earned the named Faerithia advancement? */
    public static boolean has(ServerPlayer player, String path) {
        AdvancementHolder holder =
                player.server.getAdvancements().get(Faerithia.id(path));
        // An unknown path gives false rather than an error.
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    /** Has this player seen the credits? Recorded as a counter. */
    public static boolean finished(ServerPlayer player) {
        return PlayerCounters.get(player, "credits_seen") > 0;
    }

    /** Quietly record that this player has seen the credits (idempotent). */
    public static void markFinished(ServerPlayer player) {
        // Checking first keeps the counter at 1 however often this is called.
        if (!finished(player)) {
            PlayerCounters.add(player, "credits_seen", 1);
        }
    }

    /**
     * Sends the finished-story summary with the optional-content breakdown
     * (advancements and bestiary). With {@code full} false only a short
     * version is sent.
     */
    public static void sendFinished(ServerPlayer player, boolean full) {
        // Computed before the branch because both the short and the full form show these counts.
        int[] adv = advancements(player);
        int seen = bestiarySeen(player);
        int total = bestiaryTotal();
        if (!full) {
            // Short form: headline and the optional counts only.
            player.sendSystemMessage(Component.translatable("faerithia.finished.short")
                    .withStyle(ChatFormatting.GOLD));
            player.sendSystemMessage(Component.translatable("faerithia.finished.short_optional",
                    adv[0], adv[1], seen, total).withStyle(ChatFormatting.GRAY));
            return;
        }
        // Struck-through spaces render as a gold horizontal line. The full summary is framed by it
        // above and below.
        Component rule = Component.literal(
                "                                                  ")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.STRIKETHROUGH);
        player.sendSystemMessage(rule);
        player.sendSystemMessage(Component.translatable("faerithia.credits.chat")
                .withStyle(ChatFormatting.GOLD));
        player.sendSystemMessage(Component.translatable("faerithia.finished.title")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        // These lines are printed with a tick unconditionally. Each one needs a
        // faerithia.finished.<name> translation.
        for (String what : new String[] {
                "bosses", "empyrean", "infernum", "ending" }) {
            player.sendSystemMessage(Component.literal(" ✔ ")
                    .withStyle(ChatFormatting.GREEN)
                    .append(Component.translatable("faerithia.finished." + what)
                            .withStyle(ChatFormatting.WHITE)));
        }
        player.sendSystemMessage(Component.translatable("faerithia.finished.nothing_left")
                .withStyle(ChatFormatting.YELLOW));
        // Uses >= so counts above their totals still count as complete. With 0 of 0 both flags are
        // true, and the all-optional line is shown.
        boolean allAdv = adv[0] >= adv[1];
        boolean allBestiary = seen >= total;
        if (allAdv && allBestiary) {
            player.sendSystemMessage(Component.translatable("faerithia.finished.all_optional")
                    .withStyle(ChatFormatting.AQUA));
        } else {
            player.sendSystemMessage(Component.translatable("faerithia.finished.optional")
                    .withStyle(ChatFormatting.GRAY));
            player.sendSystemMessage(Component.translatable(
                    "faerithia.finished.optional_advancements", adv[0], adv[1])
                    .withStyle(ChatFormatting.GRAY));
            player.sendSystemMessage(Component.translatable(
                    "faerithia.finished.optional_bestiary", seen, total)
                    .withStyle(ChatFormatting.GRAY));
        }
        player.sendSystemMessage(Component.translatable("faerithia.credits.chat2")
                .withStyle(ChatFormatting.GRAY));
        player.sendSystemMessage(rule);
    }

    /**
     * Re-run every existing counter through the counter trigger, so
     * advancements whose counters were already reached still get awarded.
     * Keys containing ':' are skipped.
     */
    public static void recheck(ServerPlayer player) {
        // Iterates a snapshot, so counters added or removed while triggers fire do not disturb the
        // loop.
        for (String key : List.copyOf(PlayerCounters.keys(player))) {
            if (key.indexOf(':') >= 0) continue;
            ModTriggers.COUNTER.get().trigger(player, key, PlayerCounters.get(player, key));
        }
    }
}
