// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/**
 * No builder, resolver or recursion checks here, unlike Minecraft's LootContext.
 */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public RandomSource getRandom() {
        return random;
    }

    public float getLuck() {
        return params.getLuck();
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.hasParam(param);
    }

    public <T> T getParamOrNull(LootContextParam<T> param) {
        return params.getParamOrNull(param);
    }
}
