// Stand-in for Minecraft's net.minecraft.advancements.critereon.LocationPredicate: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Only one biome and one structure condition exist here, unlike vanilla's many location
 * conditions.
 */
public record LocationPredicate(Optional<ResourceKey<Biome>> biome, Optional<ResourceKey<Structure>> structure) {
    public static final Codec<LocationPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceKey.codec(Registries.BIOME).optionalFieldOf("biome").forGetter(LocationPredicate::biome),
            ResourceKey.codec(Registries.STRUCTURE).optionalFieldOf("structure").forGetter(LocationPredicate::structure))
            .apply(i, LocationPredicate::new));

    public boolean matches(ServerLevel level, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        if (biome.isPresent() && !level.getBiome(pos).is(biome.get())) return false;
        if (structure.isEmpty()) return true;
        Structure s = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(structure.get());
        return s != null && level.structureManager().getStructureWithPieceAt(pos, s).isValid();
    }

    public static class Builder {
        private Optional<ResourceKey<Biome>> biome = Optional.empty();
        private Optional<ResourceKey<Structure>> structure = Optional.empty();

        public static Builder inBiome(Holder<Biome> biome) {
            Builder b = new Builder();
            // A holder without a key leaves the condition empty, so the predicate matches
            // anywhere, unlike vanilla, which keeps the holder itself.
            b.biome = biome.unwrapKey();
            return b;
        }

        public static Builder inStructure(Holder<Structure> structure) {
            Builder b = new Builder();
            b.structure = structure.unwrapKey();
            return b;
        }

        public LocationPredicate build() {
            return new LocationPredicate(biome, structure);
        }
    }
}
