// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterDimensionSpecialEffectsEvent extends Event {
    private final Map<ResourceLocation, DimensionSpecialEffects> effects;

    public RegisterDimensionSpecialEffectsEvent(Map<ResourceLocation, DimensionSpecialEffects> effects) {
        this.effects = effects;
    }

    public void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
        // A repeated id replaces the earlier effects here, while NeoForge throws instead.
        this.effects.put(effectsId, effects);
    }
}
