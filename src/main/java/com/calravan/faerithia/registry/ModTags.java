/*
 * Defines tag keys for biomes, structures, entity types and blocks, grouped in nested holder
 * classes. A key only names a tag; its members come from tag data, so a key matches nothing until
 * that data lists entries. onTreasureMap builds a structure tag key on demand: "x" gives
 * on_treasure_maps/x under the mod namespace.
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.Faerithia;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class ModTags {
    private ModTags() {}

    public static final class Biomes {
        private Biomes() {}

        public static final TagKey<Biome> IS_FAERITHIA = TagKey.create(Registries.BIOME,
                Faerithia.id("is_faerithia"));
    }

    public static final class Structures {
        private Structures() {}

        public static final TagKey<Structure> FAERITHIA = TagKey.create(Registries.STRUCTURE,
                Faerithia.id("faerithia"));

        /**
         * Returns a new key on each call. TagKey is a record, so keys with the same registry and
         * id compare equal and callers need not cache them.
         */
        public static TagKey<Structure> onTreasureMap(String name) {
            return TagKey.create(Registries.STRUCTURE,
                    Faerithia.id("on_treasure_maps/" + name));
        }
    }

    public static final class Entities {
        private Entities() {}

        public static final TagKey<EntityType<?>> FAERITHIA_MOBS =
                TagKey.create(Registries.ENTITY_TYPE, Faerithia.id("mobs"));
        public static final TagKey<EntityType<?>> HOSTILE =
                TagKey.create(Registries.ENTITY_TYPE, Faerithia.id("hostile"));
        public static final TagKey<EntityType<?>> FRIENDLY =
                TagKey.create(Registries.ENTITY_TYPE, Faerithia.id("friendly"));
        public static final TagKey<EntityType<?>> BOSSES =
                TagKey.create(Registries.ENTITY_TYPE, Faerithia.id("bosses"));
    }

    public static final class Blocks {
        private Blocks() {}

        public static final TagKey<Block> RIFT_GATE_FRAME =
                TagKey.create(Registries.BLOCK, Faerithia.id("rift_gate_frame"));
    }
}
