/*
 * Registers every boss entity type from ModBosses into the mod's boss tag and into vanilla tags
 * for underwater breathing, fall damage immunity and freeze immunity. The caller supplies the
 * function that maps a tag key to its appender.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModTags;

import java.util.function.Function;

import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * Static datagen helpers.
 */
public final class ModDatagenHooks {

    private ModDatagenHooks() {
    }

    /**
     * The appender for each tag is fetched once before the loop, so every boss is added to all
     * four tags.
     */
    public static void entityTags(Function<TagKey<EntityType<?>>,
            IntrinsicHolderTagsProvider.IntrinsicTagAppender<EntityType<?>>> tag) {
        var bosses = tag.apply(ModTags.Entities.BOSSES);
        var breathe = tag.apply(EntityTypeTags.CAN_BREATHE_UNDER_WATER);
        var noFall = tag.apply(EntityTypeTags.FALL_DAMAGE_IMMUNE);
        var noFreeze = tag.apply(EntityTypeTags.FREEZE_IMMUNE_ENTITY_TYPES);
        // every boss joins the boss tag and gets the shared immunities
        ModBosses.BOSSES.values().forEach(entry -> {
            bosses.add(entry.type().get());
            breathe.add(entry.type().get());
            noFall.add(entry.type().get());
            noFreeze.add(entry.type().get());
        });
    }
}
