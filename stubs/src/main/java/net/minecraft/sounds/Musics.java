// Stand-in for Minecraft's net.minecraft.sounds.Musics: only what Faerithia calls, plain behaviour.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class Musics {
    private Musics() {}

    public static Music createGameMusic(Holder<SoundEvent> event) { return new Music(event, 12000, 24000, false); }
}
