// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashSet;
import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed = new HashSet<>();

    LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = required;
        allowed.addAll(required);
        allowed.addAll(optional);
    }

    public Set<LootContextParam<?>> getRequired() {
        return required;
    }

    public boolean isAllowed(LootContextParam<?> param) {
        return allowed.contains(param);
    }
}
