// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemFunctionType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;

public record LootItemFunctionType<T extends LootItemFunction>(MapCodec<T> codec) {
}
