/*
 * Replaces the selected music with a boss track while a living boss entity is within 72 blocks of
 * the player's bounding box. The boss scan runs at most once every 20 game ticks, and calls in
 * between reuse the cached nearby value. A nearby sky boss picks the storm wyrm track instead of
 * the generic boss track.
 */
package com.calravan.faerithia.client;

import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.boss.SkyBossEntity;
import com.calravan.faerithia.registry.ModSounds;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.Music;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.SelectMusicEvent;

public final class ClientBossMusic {
    private static Music bossMusic;
    private static Music wyrmMusic;

    private ClientBossMusic() {
    }

    /**
     * Starting at -20 makes the first check pass at game time 0. The now < lastCheck condition
     * forces a rescan when game time goes backwards, such as after joining another world.
     */
    private static long lastCheck = -20;
    /** 0 = no nearby boss, 1 = a boss, 2 = a sky boss. */
    private static int nearby;

    public static void onSelectMusic(SelectMusicEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            nearby = 0;
            return;
        }

        long now = mc.level.getGameTime();
        if (now - lastCheck >= 20 || now < lastCheck) {
            lastCheck = now;
            List<BossEntity> bosses = mc.level.getEntitiesOfClass(BossEntity.class,
                    mc.player.getBoundingBox().inflate(72.0), LivingEntity::isAlive);
            nearby = bosses.isEmpty() ? 0
                    : bosses.stream().anyMatch(b -> b instanceof SkyBossEntity) ? 2 : 1;
        }
        if (nearby == 0) return;

        // Both Music objects are built on first need and reused afterwards.
        if (bossMusic == null) {
            bossMusic = new Music(ModSounds.MUSIC_BOSS, 0, 0, true);
            wyrmMusic = new Music(ModSounds.MUSIC_STORM_WYRM, 0, 0, true);
        }
        event.overrideMusic(nearby == 2 ? wyrmMusic : bossMusic);
    }
}
