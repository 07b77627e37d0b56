// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
            Codec.INT.fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
            RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(p -> p.spreadType),
            Codec.INT.fieldOf("salt").forGetter(p -> p.salt)
    ).apply(i, RandomSpreadStructurePlacement::new));
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
        this.salt = salt;
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }

    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        RandomSource random = RandomSource.create(seed + regionX * 341873128712L + regionZ * 132897987541L + salt);
        // Minecraft rejects spacing not above separation when decoding; this stub accepts it and
        // clamps the range to 1, so spacing 4, separation 6 gives offset 0, the region's corner
        // chunk.
        int range = Math.max(1, spacing - separation);
        return new ChunkPos(regionX * spacing + offset(random, range), regionZ * spacing + offset(random, range));
    }

    private int offset(RandomSource random, int range) {
        return spreadType == RandomSpreadType.LINEAR ? random.nextInt(range) : (random.nextInt(range) + random.nextInt(range)) / 2;
    }
}
