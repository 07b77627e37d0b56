// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.ConstantValue: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.storage.loot.LootContext;

public record ConstantValue(float value) implements NumberProvider {
    public static final MapCodec<ConstantValue> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.fieldOf("value").forGetter(ConstantValue::value)).apply(i, ConstantValue::new));

    public static ConstantValue exactly(float value) {
        return new ConstantValue(value);
    }

    /**
     * The type is a plain id string here, where Minecraft's getType() returns a
     * LootNumberProviderType.
     */
    @Override
    public String type() {
        return "minecraft:constant";
    }

    @Override
    public float getFloat(LootContext context) {
        return value;
    }
}
