// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.util.RandomSource;

public class StructureTemplatePool {
    /**
     * Any int weight is accepted here; Minecraft bounds it from 1 to 150.
     */
    private static final Codec<Pair<StructurePoolElement, Integer>> WEIGHTED_ELEMENT = RecordCodecBuilder.create(i -> i.group(
            StructurePoolElement.CODEC.fieldOf("element").forGetter(Pair::getFirst),
            Codec.INT.fieldOf("weight").forGetter(Pair::getSecond)
    ).apply(i, Pair::of));
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            RegistryFixedCodec.create(Registries.TEMPLATE_POOL).fieldOf("fallback").forGetter(p -> p.fallback),
            WEIGHTED_ELEMENT.listOf().fieldOf("elements").forGetter(p -> p.rawTemplates)
    ).apply(i, StructureTemplatePool::new));
    public static final Codec<Holder<StructureTemplatePool>> CODEC = RegistryFileCodec.create(Registries.TEMPLATE_POOL, DIRECT_CODEC);
    private final Holder<StructureTemplatePool> fallback;
    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;

    private StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.fallback = fallback;
        this.rawTemplates = rawTemplates;
    }

    public StructureTemplatePool(Holder<StructureTemplatePool> fallback,
                                 List<Pair<Function<Projection, ? extends StructurePoolElement>, Integer>> elements,
                                 Projection projection) {
        this(fallback, elements.stream().map(p -> Pair.<StructurePoolElement, Integer>of(p.getFirst().apply(projection), p.getSecond())).toList());
    }

    public StructurePoolElement getRandomTemplate(RandomSource random) {
        int pick = random.nextInt(rawTemplates.stream().mapToInt(Pair::getSecond).sum());
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            pick -= entry.getSecond();
            if (pick < 0) return entry.getFirst();
        }
        throw new IllegalStateException("Empty template pool");
    }

    public enum Projection {
        TERRAIN_MATCHING, RIGID;

        public static final Codec<Projection> CODEC = Codec.STRING.xmap(
                s -> valueOf(s.toUpperCase(Locale.ROOT)), p -> p.name().toLowerCase(Locale.ROOT));
    }
}
