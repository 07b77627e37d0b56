// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.NumberProvider: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    /**
     * Unlike the game, a bare number is not read as a constant here; only two typed forms decode.
     */
    Codec<NumberProvider> CODEC = Codec.STRING.dispatch("type", NumberProvider::type, type -> switch (type) {
        case "minecraft:constant" -> ConstantValue.CODEC;
        case "minecraft:uniform" -> UniformGenerator.CODEC;
        default -> throw new IllegalArgumentException("Unknown number provider: " + type);
    });

    String type();

    float getFloat(LootContext context);

    default int getInt(LootContext context) {
        return Math.round(getFloat(context));
    }
}
