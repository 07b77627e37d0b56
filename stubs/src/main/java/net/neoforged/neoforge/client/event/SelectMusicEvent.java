// Stand-in for NeoForge's net.neoforged.neoforge.client.event.SelectMusicEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.client.event;

import net.minecraft.sounds.Music;
import net.neoforged.bus.api.Event;

public class SelectMusicEvent extends Event {
    private Music music;

    public SelectMusicEvent(Music situational) {
        this.music = situational;
    }

    public Music getMusic() {
        return music;
    }

    public void overrideMusic(Music newMusic) {
        music = newMusic;
    }
}
