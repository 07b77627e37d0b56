// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureSet: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public static final Codec<StructureSet> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            StructureSelectionEntry.CODEC.listOf().fieldOf("structures").forGetter(StructureSet::structures),
            StructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)
    ).apply(i, StructureSet::new));

    public StructureSet(Holder<Structure> structure, StructurePlacement placement) {
        this(List.of(new StructureSelectionEntry(structure, 1)), placement);
    }

    /**
     * Weight is read as any int here; Minecraft accepts only positive weights.
     */
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
        public static final Codec<StructureSelectionEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Structure.CODEC.fieldOf("structure").forGetter(StructureSelectionEntry::structure),
                Codec.INT.fieldOf("weight").forGetter(StructureSelectionEntry::weight)
        ).apply(i, StructureSelectionEntry::new));
    }
}
