// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance: only what Faerithia calls, plain behaviour.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Location comes from the sound registry, not, as in Minecraft, from the sound event itself.
 */
public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, 0.25f, pitch);
    }

    public ResourceLocation location() {
        return BuiltInRegistries.SOUND_EVENT.getKey(sound);
    }
}
