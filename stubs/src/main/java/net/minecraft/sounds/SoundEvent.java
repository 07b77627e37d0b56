// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent: only what Faerithia calls, plain behaviour.
package net.minecraft.sounds;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation getLocation, Optional<Float> fixedRange) {
    /**
     * Reads only registered sound names; Minecraft's codec also accepts an inline sound
     * definition.
     */
    public static final Codec<Holder<SoundEvent>> CODEC = BuiltInRegistries.SOUND_EVENT.holderByNameCodec();

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, Optional.empty()); }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, Optional.of(range)); }
}
