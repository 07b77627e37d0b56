/*
 * Generates entity type tags in one pass over the registered mob map. Each mob joins the mod's
 * all-mobs tag and exactly one of the hostile or friendly tags, chosen by its profile. Profile
 * traits, the brain type or the merfolk name decide the water-breathing and fall-damage tags.
 * Freeze immunity is a fixed list of four mobs, and ModDatagenHooks then gets the tag method so it
 * can add to any tag.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.entity.MobProfile;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.EntityTypeTagsProvider;
import net.minecraft.tags.EntityTypeTags;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Entity type tags. Every mob joins Faerithia's own tags (see
 * {@link ModTags.Entities}); vanilla tags are added for mobs that breathe
 * under water, fly, or resist freezing.
 */
public class ModEntityTagProvider extends EntityTypeTagsProvider {

    public ModEntityTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                ExistingFileHelper existingFileHelper) {
        // The "faerithia" mod id is the namespace these tag files are written under.
        super(output, lookupProvider, "faerithia", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        var all = tag(ModTags.Entities.FAERITHIA_MOBS);
        var hostile = tag(ModTags.Entities.HOSTILE);
        var friendly = tag(ModTags.Entities.FRIENDLY);
        ModEntities.MOBS.forEach((name, entry) -> {
            all.add(entry.type().get());
            (entry.profile().isHostile() ? hostile : friendly).add(entry.type().get());
            // Merfolk is matched by name as well as by trait, so it breathes under water even
            // without AMBUSH_WATER; either test is enough.
            if (entry.profile().has(MobProfile.Trait.AMBUSH_WATER) || name.equals("merfolk")) {
                tag(EntityTypeTags.CAN_BREATHE_UNDER_WATER).add(entry.type().get());
            }
            // Either the FLYING trait or the FLYER brain makes a mob immune to fall damage.
            if (entry.profile().has(MobProfile.Trait.FLYING)
                    || entry.profile().brain == MobProfile.Brain.FLYER) {
                tag(EntityTypeTags.FALL_DAMAGE_IMMUNE).add(entry.type().get());
            }
        });
        tag(EntityTypeTags.FREEZE_IMMUNE_ENTITY_TYPES)
                .add(ModEntities.FROST_WOLF.type().get(), ModEntities.ICE_WRAITH.type().get(),
                        ModEntities.SNOW_HARE.type().get(), ModEntities.AURORA_ELK.type().get());
        // Runs last; tag() returns the same builder for a given tag key, so the hook's entries
        // merge with those added above.
        ModDatagenHooks.entityTags(this::tag);
    }
}
