package com.calravan.faerithia.event;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/** Rechecks story progress on login, and shows the multiplayer note once per player. */
public final class JoinEvents {

    private static final String CONTACT = "@ExampleAuthor";

    private JoinEvents() {}

    /** Players already told, so the note shows once per world session, not every login. */
    private static final Set<UUID> TOLD = new HashSet<>();

    public static void onServerStarted(ServerStartedEvent event) {
        // One process can host several worlds in a row, so each start begins with nobody told.
        TOLD.clear();
    }

    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer joined)) return;
        StoryProgress.recheck(joined);

        List<ServerPlayer> online = joined.server.getPlayerList().getPlayers();
        // A lone player is neither told nor recorded, so they get the note when a second player
        // joins.
        if (online.size() < 2) return; // only matters when friends share the world
        Component note = Component.translatable("faerithia.multiplayer.note",
                Component.translatable("itemGroup.faerithia")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                Component.literal(CONTACT).withStyle(ChatFormatting.GOLD)).withStyle(ChatFormatting.WHITE);
        for (ServerPlayer player : online) {
            // add returns false for a UUID already in the set. When the second player joins,
            // everyone online is told once, the host included.
            if (TOLD.add(player.getUUID())) player.sendSystemMessage(note);
        }
    }
}
