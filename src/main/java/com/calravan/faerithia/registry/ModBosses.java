/*
 * Builds the boss roster while the class initializes. Each constant calls boss(), which forces the
 * profile to the monster category with zero xp, queues an entity type and an epic spawn egg on the
 * shared deferred registers, records the entry in BOSSES under the profile name, and hands the
 * offering and type to BossAltars. In the first seven specs, each boss's next offering is the
 * following boss's offering, running from Heartwood Seed to Empyrean Gem, while the last six take
 * no offering. Lookups go by name or by an entity type's registry path, and registerAttributes
 * builds attributes from each profile once the types exist.
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.boss.BossAltars;
import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.boss.SeaBossEntity;
import com.calravan.faerithia.boss.SkyBossEntity;
import com.calravan.faerithia.entity.MobProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Every boss. A boss is a {@link MobProfile} plus a {@link Spec}: one roster entry
 * registers the entity type, its spawn egg and its altar (see {@link BossAltars}).
 *
 * <p>The spec carries what distinguishes a boss: the bar colour, how many phases it has,
 * what its altar takes, the next offering, its trophy, roar, aura and theme colour.
 */
public final class ModBosses {

	private ModBosses() {}

	/** What makes a boss be a boss, beyond being a big mob. */
	public record Spec(
			BossEvent.BossBarColor barColor,
			int phases,
			Supplier<? extends Item> offering,
			Supplier<? extends Item> nextOffering,
			Supplier<? extends Block> trophy,
			Holder<SoundEvent> roar,
			Supplier<? extends ParticleOptions> aura,
			int color,
			int experience,
			boolean darkenSky) {}

	/** A boss's assembled pieces, looked up by {@link #profileOf}/{@link #specOf}. */
	public record Entry(
			MobProfile profile,
			Spec spec,
			DeferredHolder<EntityType<?>, EntityType<BossEntity>> type,
			DeferredItem<DeferredSpawnEggItem> egg) {}

	/** All bosses by name, for the entity's profile/spec lookup. */
	public static final Map<String, Entry> BOSSES = new LinkedHashMap<>();

	/** Heartwood Seed + Prism Core. */
	public static final Entry ANCIENT_TREANT = boss(
			MobProfile.of("ancient_treant", MobProfile.Brain.MONSTER)
					.size(1.25F, 2.9F).scale(1.6F)
					.stats(350, 12, 0.22).armor(8).knockbackResistance(1.0).followRange(48)
					.sounds(SoundEvents.WOOD_STEP, SoundEvents.WOOD_BREAK, SoundEvents.RAVAGER_DEATH)
					.egg(0x60462C, 0x3C9650),
			new Spec(BossEvent.BossBarColor.GREEN, 3,
					ModItems.HEARTWOOD_SEED, ModItems.PRISM_CORE, ModBlocks.TREANT_TROPHY, ModSounds.ROAR_TREANT,
					ModParticles.LEAF, 0x3CC864, 500, false),
			"treant_altar");

	/** Prism Core + Cursed Effigy. */
	public static final Entry CRYSTAL_COLOSSUS = boss(
			MobProfile.of("crystal_colossus", MobProfile.Brain.MONSTER)
					.size(1.3F, 2.6F).scale(1.8F)
					.stats(450, 14, 0.2).armor(12).knockbackResistance(1.0).followRange(48)
					.sounds(SoundEvents.IRON_GOLEM_STEP, SoundEvents.IRON_GOLEM_HURT, SoundEvents.IRON_GOLEM_DEATH)
					.egg(0x6E5AA0, 0xD2AAFF),
			new Spec(BossEvent.BossBarColor.PURPLE, 3,
					ModItems.PRISM_CORE, ModItems.CURSED_EFFIGY, ModBlocks.COLOSSUS_TROPHY, ModSounds.ROAR_COLOSSUS,
					ModParticles.CRYSTAL_SPARK, 0xBE8CFF, 650, false),
			"colossus_altar");

	/** Cursed Effigy + Ember Heart. */
	public static final Entry BOG_HAG_MATRIARCH = boss(
			MobProfile.of("bog_hag_matriarch", MobProfile.Brain.MONSTER)
					.size(0.7F, 2.3F).scale(1.5F)
					.stats(400, 10, 0.25).armor(6).knockbackResistance(1.0).followRange(48)
					.sounds(SoundEvents.WITCH_AMBIENT, SoundEvents.WITCH_HURT, SoundEvents.WITCH_DEATH)
					.egg(0x2D3C2D, 0xD2FF5A),
			new Spec(BossEvent.BossBarColor.GREEN, 3,
					ModItems.CURSED_EFFIGY, ModItems.EMBER_HEART, ModBlocks.HAG_TROPHY, ModSounds.ROAR_HAG,
					ModParticles.MARSH_WISP, 0x508C3C, 600, true),
			"hag_altar");

	/** Ember Heart + Abyssal Pearl. */
	public static final Entry EMBER_DRAKE = boss(
			MobProfile.of("ember_drake", MobProfile.Brain.MONSTER)
					.size(1.6F, 1.7F).scale(2.0F)
					.stats(550, 16, 0.26).armor(10).knockbackResistance(1.0).followRange(48)
					.fireImmune()
					.sounds(SoundEvents.ENDER_DRAGON_AMBIENT, SoundEvents.ENDER_DRAGON_HURT, SoundEvents.ENDER_DRAGON_DEATH)
					.egg(0x962D1E, 0xFF8C28),
			new Spec(BossEvent.BossBarColor.RED, 4,
					ModItems.EMBER_HEART, ModItems.ABYSSAL_PEARL, ModBlocks.DRAKE_TROPHY, ModSounds.ROAR_DRAKE,
					ModParticles.EMBER, 0xFF5A1E, 800, false),
			"drake_altar");

	/** Abyssal Pearl + Royal Summons. */
	public static final Entry LEVIATHAN = boss(
			MobProfile.of("leviathan", MobProfile.Brain.MONSTER)
					.size(1.6F, 1.2F).scale(1.8F)
					.stats(520, 16, 0.24).armor(10).knockbackResistance(1.0).followRange(48)
					.sounds(SoundEvents.ELDER_GUARDIAN_AMBIENT, SoundEvents.ELDER_GUARDIAN_HURT, SoundEvents.ELDER_GUARDIAN_DEATH)
					.egg(0x1E5082, 0x5ABED2),
			new Spec(BossEvent.BossBarColor.BLUE, 3,
					ModItems.ABYSSAL_PEARL, ModItems.ROYAL_SUMMONS, ModBlocks.LEVIATHAN_TROPHY, ModSounds.ROAR_LEVIATHAN,
					ModParticles.SEA_SPARKLE, 0x3C96FF, 900, false),
			"leviathan_altar", SeaBossEntity::new);

	/** Royal Summons + Storm Sigil. */
	public static final Entry FAE_QUEEN = boss(
			MobProfile.of("fae_queen", MobProfile.Brain.MONSTER)
					.size(0.7F, 2.2F).scale(1.4F)
					.stats(800, 18, 0.30).armor(14).knockbackResistance(1.0).followRange(64)
					.sounds(SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundEvents.ALLAY_HURT, SoundEvents.WITHER_DEATH)
					.egg(0xF5D778, 0xD2FFF5),
			new Spec(BossEvent.BossBarColor.YELLOW, 5,
					ModItems.ROYAL_SUMMONS, ModItems.STORM_SIGIL, ModBlocks.QUEEN_TROPHY, ModSounds.ROAR_QUEEN,
					ModParticles.FAE_DUST, 0xFFE9A8, 1500, false),
			"queen_altar");

	/** Storm Sigil + Empyrean Gem. Flies (see {@link SkyBossEntity}). */
	public static final Entry STORM_WYRM = boss(
			MobProfile.of("storm_wyrm", MobProfile.Brain.MONSTER)
					.size(2.0F, 1.5F).scale(2.0F)
					.stats(900, 13, 0.30).armor(6).knockbackResistance(1.0).followRange(96)
					.soundHolders(ModSounds.WYRM_AMBIENT, ModSounds.WYRM_HURT, ModSounds.WYRM_DEATH)
					.egg(0xDCEBFF, 0x5AA0FF),
			new Spec(BossEvent.BossBarColor.WHITE, 5,
					ModItems.STORM_SIGIL, ModItems.EMPYREAN_GEM, ModBlocks.WYRM_TROPHY, ModSounds.ROAR_WYRM,
					ModParticles.SEA_SPARKLE, 0x9FD8FF, 2500, true),
			"tempest_altar", SkyBossEntity::new);

	// The bosses below have no offering item and no next offering.

	public static final Entry FALLEN_SERAPH = boss(
			MobProfile.of("fallen_seraph", MobProfile.Brain.MONSTER)
					.size(0.9F, 2.6F).scale(1.5F)
					.stats(720, 15, 0.3).armor(12).knockbackResistance(1.0).followRange(64)
					.sounds(SoundEvents.WITHER_SKELETON_AMBIENT, SoundEvents.BLAZE_HURT, SoundEvents.WITHER_DEATH)
					.egg(0xB89A46, 0xC83C3C),
			new Spec(BossEvent.BossBarColor.YELLOW, 4,
					null, null, ModBlocks.SERAPH_TROPHY, ModSounds.ROAR_QUEEN,
					ModParticles.EMBER, 0xE8B84A, 1500, false),
			"seraph_altar");

	/**
	 * Reuses the colossus roar and the sea sparkle aura, and sets darkenSky, the final Spec
	 * argument, to true.
	 */
	public static final Entry CLOUD_TITAN = boss(
			MobProfile.of("cloud_titan", MobProfile.Brain.MONSTER)
					.size(1.6F, 3.0F).scale(1.7F)
					.stats(900, 17, 0.22).armor(14).knockbackResistance(1.0).followRange(64)
					.sounds(SoundEvents.IRON_GOLEM_STEP, SoundEvents.IRON_GOLEM_HURT, SoundEvents.IRON_GOLEM_DEATH)
					.egg(0x8A94A8, 0x5AE6FF),
			new Spec(BossEvent.BossBarColor.BLUE, 4,
					null, null, ModBlocks.TITAN_TROPHY, ModSounds.ROAR_COLOSSUS,
					ModParticles.SEA_SPARKLE, 0x7FD8FF, 1500, true),
			"titan_altar");

	public static final Entry HOLLOW_CANTOR = boss(
			MobProfile.of("hollow_cantor", MobProfile.Brain.MONSTER)
					.size(0.8F, 2.4F).scale(1.5F)
					.stats(660, 14, 0.28).armor(8).knockbackResistance(1.0).followRange(64)
					.sounds(SoundEvents.EVOKER_AMBIENT, SoundEvents.EVOKER_HURT, SoundEvents.EVOKER_DEATH)
					.egg(0x1E1A26, 0xE8C050),
			new Spec(BossEvent.BossBarColor.PURPLE, 4,
					null, null, ModBlocks.CANTOR_TROPHY, ModSounds.ROAR_HAG,
					ModParticles.MARSH_WISP, 0xB48CFF, 1500, true),
			"cantor_altar");

	/**
	 * One of three entries built with SkyBossEntity::new. Leviathan uses SeaBossEntity::new, and
	 * every other boss goes through the three-argument overload.
	 */
	public static final Entry TEMPEST_ROC = boss(
			MobProfile.of("tempest_roc", MobProfile.Brain.MONSTER)
					.size(2.0F, 1.6F).scale(2.0F)
					.stats(800, 14, 0.3).armor(6).knockbackResistance(1.0).followRange(96)
					.sounds(SoundEvents.PHANTOM_AMBIENT, SoundEvents.PHANTOM_HURT, SoundEvents.ENDER_DRAGON_DEATH)
					.egg(0xF2F4FA, 0xFFD23C),
			new Spec(BossEvent.BossBarColor.WHITE, 4,
					null, null, ModBlocks.ROC_TROPHY, ModSounds.ROAR_WYRM,
					ModParticles.SEA_SPARKLE, 0xE6F0FF, 1500, true),
			"roc_altar", SkyBossEntity::new);

	/**
	 * Calling fireImmune() here also reaches the entity type, because boss() copies
	 * profile.fireImmune onto the type builder.
	 */
	public static final Entry DAWN_SERPENT = boss(
			MobProfile.of("dawn_serpent", MobProfile.Brain.MONSTER)
					.size(1.8F, 1.4F).scale(2.0F)
					.stats(850, 15, 0.3).armor(8).knockbackResistance(1.0).followRange(96)
					.fireImmune()
					.sounds(SoundEvents.ENDER_DRAGON_AMBIENT, SoundEvents.ENDER_DRAGON_HURT, SoundEvents.ENDER_DRAGON_DEATH)
					.egg(0xF2A0B4, 0xFFD878),
			new Spec(BossEvent.BossBarColor.PINK, 4,
					null, null, ModBlocks.SERPENT_TROPHY, ModSounds.ROAR_DRAKE,
					ModParticles.EMBER, 0xFFB48C, 1500, false),
			"serpent_altar", SkyBossEntity::new);

	/**
	 * Tops the roster, with the largest first stats argument (1400) and the largest experience
	 * (4000). Its five phases are matched only by FAE_QUEEN and STORM_WYRM.
	 */
	public static final Entry EMBER_TYRANT = boss(
			MobProfile.of("ember_tyrant", MobProfile.Brain.MONSTER)
					.size(1.4F, 3.4F).scale(1.7F)
					.stats(1400, 20, 0.26).armor(16).knockbackResistance(1.0).followRange(64)
					.fireImmune()
					.sounds(SoundEvents.RAVAGER_AMBIENT, SoundEvents.RAVAGER_HURT, SoundEvents.WITHER_DEATH)
					.egg(0x1C1418, 0xFF5A14),
			new Spec(BossEvent.BossBarColor.RED, 5,
					null, null, ModBlocks.TYRANT_TROPHY, ModSounds.ROAR_DRAKE,
					ModParticles.EMBER, 0xFF4A1A, 4000, true),
			"tyrant_altar");

	/**
	 * Three-argument overload used by most bosses, which defaults the factory to BossEntity::new.
	 * Because boss() writes into BOSSES, that map must stay declared above every roster constant.
	 * Static fields initialize top to bottom, so a later declaration would leave it null when the
	 * first constant runs.
	 */
	private static Entry boss(MobProfile profile, Spec spec, String altarId) {
		return boss(profile, spec, altarId, BossEntity::new);
	}

	private static Entry boss(MobProfile profile, Spec spec, String altarId,
			EntityType.EntityFactory<BossEntity> factory) {
		// Overrides whatever the profile builder chose, so every boss ends up a MONSTER with xp 0.
		// The spec's separate experience field is left untouched here.
		profile.category(MobCategory.MONSTER).xp(0);
		// The builder is configured now but only built inside the registration supplier below.
		// Size and fire immunity must therefore be set before that supplier runs. The client
		// tracking range is 10 chunks.
		var typeBuilder = EntityType.Builder.of(factory, MobCategory.MONSTER)
				.sized(profile.width, profile.height).clientTrackingRange(10);
		if (profile.fireImmune) {
			typeBuilder.fireImmune();
		}

		// The registry name and the id passed to build both come from profile.name. profileOf and
		// specOf later recover that name as the registry path.
		var type = ModEntities.ENTITIES.register(profile.name, () -> typeBuilder.build("faerithia:" + profile.name));
		// The egg holds the type's DeferredHolder rather than a resolved type, because the type
		// does not exist yet while classes initialize. Each egg is registered as the profile name
		// plus _spawn_egg, with EPIC rarity.
		var egg = ModItems.ITEMS.register(profile.name + "_spawn_egg", () -> new DeferredSpawnEggItem(
				type, profile.eggBackground, profile.eggSpots, new Item.Properties().rarity(Rarity.EPIC)));

		var bossEntry = new Entry(profile, spec, type, egg);
		// BOSSES is a LinkedHashMap, so roster order is kept for registerAttributes and any other
		// iteration.
		BOSSES.put(profile.name, bossEntry);
		// For the six bosses declared with null offerings, null is passed straight through to
		// BossAltars.
		com.calravan.faerithia.boss.BossAltars.register(profile.name, spec.offering(), type);
		return bossEntry;
	}

	/** Forces the class to load so its bosses register. */
	public static void init() {
		// Static fields do the work.
	}

	public static MobProfile profileByName(String name) {
		var entry = BOSSES.get(name);
		// Returns null for an unknown name instead of throwing, unlike profileOf and specOf.
		return entry == null ? null : entry.profile();
	}

	public static MobProfile profileOf(EntityType<?> type) {
		// Matches on the registry path alone and drops the namespace. A type whose path is not a
		// boss name finds no entry, and calling profile() on that null throws
		// NullPointerException, so callers must pass a registered boss type.
		return BOSSES.get(BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath()).profile();
	}

	public static Spec specOf(EntityType<?> type) {
		// Uses the same path lookup and has the same precondition as profileOf, but returns the
		// spec.
		return BOSSES.get(BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath()).spec();
	}

	/**
	 * Must run once the entity types are registered, because entry.type().get() resolves each
	 * deferred holder, and EntityAttributeCreationEvent fires after registration. Each boss gets
	 * the attribute builder that ModEntities derives from its profile.
	 */
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		for (var entry : BOSSES.values()) {
			event.put(entry.type().get(), ModEntities.attributes(entry.profile()).build());
		}
	}
}
