// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements: a player's advancement progress, fed by trigger listeners.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();

    /**
     * Progress starts empty and is never read from or written to disk here, whereas Minecraft
     * loads it from the player's saved advancement file.
     */
    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
        for (AdvancementHolder holder : player.server.getAdvancements().getAllAdvancements()) {
            AdvancementProgress p = getOrStartProgress(holder);
            if (p.isDone()) continue;
            holder.value().criteria().forEach((name, c) -> {
                if (!p.getCompletedCriteria().contains(name)) listen(holder, name, c, true);
            });
        }
    }

    private <T extends CriterionTriggerInstance> void listen(AdvancementHolder holder, String name, Criterion<T> c, boolean add) {
        CriterionTrigger.Listener<T> listener = new CriterionTrigger.Listener<>(c.triggerInstance(), holder, name);
        if (add) c.trigger().addPlayerListener(this, listener);
        else c.trigger().removePlayerListener(this, listener);
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> {
            AdvancementProgress p = new AdvancementProgress();
            p.update(h.value().requirements());
            return p;
        });
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        Criterion<?> c = holder.value().criteria().get(criterion);
        if (c != null) listen(holder, criterion, c, false);
        // The chat announcement here does not check the announceAdvancements game rule, which
        // Minecraft requires before broadcasting.
        if (!wasDone && p.isDone()) {
            holder.value().rewards().grant(player);
            holder.value().display().filter(d -> d.shouldAnnounceChat()).ifPresent(d -> {
                String type = d.getType().name().toLowerCase(Locale.ROOT);
                String verb = switch (type) {
                    case "goal" -> "has reached the goal";
                    case "challenge" -> "has completed the challenge";
                    default -> "has made the advancement";
                };
                Component line = Component.translatableWithFallback("chat.type.advancement." + type, "%s " + verb + " %s",
                        player.getDisplayName(), d.getTitle());
                for (ServerPlayer other : player.server.getPlayerList().getPlayers()) other.sendSystemMessage(line);
            });
        }
        return true;
    }
}
