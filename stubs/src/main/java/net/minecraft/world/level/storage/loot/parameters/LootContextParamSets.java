// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.parameters;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public final class LootContextParamSets {
    private static final Map<ResourceLocation, LootContextParamSet> BY_ID = new LinkedHashMap<>();
    public static final LootContextParamSet EMPTY = register("empty", Set.of(), Set.of());
    public static final LootContextParamSet CHEST = register("chest", Set.of(ORIGIN), Set.of(THIS_ENTITY));
    public static final LootContextParamSet ENTITY = register("entity", Set.of(THIS_ENTITY, ORIGIN, DAMAGE_SOURCE),
            Set.of(ATTACKING_ENTITY, DIRECT_ATTACKING_ENTITY, LAST_DAMAGE_PLAYER));
    public static final LootContextParamSet BLOCK = register("block", Set.of(BLOCK_STATE, ORIGIN, TOOL), Set.of(THIS_ENTITY));
    public static final LootContextParamSet ADVANCEMENT_REWARD = register("advancement_reward", Set.of(THIS_ENTITY, ORIGIN), Set.of());
    /**
     * An unknown id decodes to null here, where the game's codec returns an error; only five sets
     * are registered, so other vanilla set names fall into that case.
     */
    public static final Codec<LootContextParamSet> CODEC = ResourceLocation.CODEC.xmap(BY_ID::get,
            set -> BY_ID.entrySet().stream().filter(e -> e.getValue() == set).findFirst().orElseThrow().getKey());

    private LootContextParamSets() {
    }

    private static LootContextParamSet register(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        LootContextParamSet set = new LootContextParamSet(required, optional);
        BY_ID.put(ResourceLocation.withDefaultNamespace(name), set);
        return set;
    }
}
