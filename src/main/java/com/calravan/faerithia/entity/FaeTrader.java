/*
 * A merchant whose wares depend on its MobProfile name: the profile "merfolk" gets one pool, every
 * other profile another. On a server-side right-click, mobInteract first appends the one-shot
 * treasure-map and compass offers through addMapTradesOnce and addMap, then opens the trading
 * screen. The random draw from the pool happens in updateTrades when the offer list is first
 * built. The mapsAdded flag is saved and read as "MapsAdded", which keeps the map step from
 * running again after later clicks or a reload. Sounds and animation come from the profile and the
 * shared FaeCreature helpers.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.world.FaeMaps;
import com.calravan.faerithia.world.ModDimensions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Fae Trader — a merchant built on {@link AbstractVillager} like the vanilla Wandering Trader.
 *
 * <p>Its trades are filled in {@link #updateTrades()} and split by the profile name: a "merfolk"
 * trader gets the sea wares, every other trader the land wares. Treasure-map offers are added on
 * first interaction. It never breeds, despawns, or uses portals.
 */
public class FaeTrader extends AbstractVillager implements FaeCreature {

    /**
     * GeckoLib animation state for this entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Species data such as the name and sounds, looked up once from the entity type; profile()
     * repeats the lookup if this came back null.
     */
    private final MobProfile profile;
    /**
     * Becomes true once the map offers have been attempted, whether or not any were added, so each
     * trader makes the attempt at most once.
     */
    private boolean mapsAdded;

    public FaeTrader(EntityType<? extends FaeTrader> type, Level level) {
        super(type, level);
        this.profile = ModEntities.profile(type);
    }

    @Override
    public MobProfile profile() {
        return profile != null ? profile : ModEntities.profile(getType());
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence. Floating comes first, then trading and facing the
        // customer, then panicking at 0.7 speed, then idle strolling and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new TradeWithPlayerGoal(this));
        this.goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
        this.goalSelector.addGoal(2, new PanicGoal(this, 0.7D));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.5D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    /** Open the ware-list when a player right-clicks. Dead, busy or baby traders fall through to the default. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // A trader that is dead, already trading or a baby gets the inherited handling and opens
        // no screen here.
        if (!this.isAlive() || this.isTrading() || this.isBaby()) {
            return super.mobInteract(player, hand);
        }
        // Offers change and the screen opens only on the server. The client just returns success
        // so the interaction registers there.
        if (!this.level().isClientSide) {
            // Maps are added before the empty check, so they count toward it.
            addMapTradesOnce();
            if (this.getOffers().isEmpty()) return InteractionResult.CONSUME;
            this.setTradingPlayer(player);
            // A fixed merchant level of 1 is sent; there is no levelling, since showProgressBar
            // returns false.
            this.openTradingScreen(player, this.getDisplayName(), 1);
        }
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    @Override
    protected void updateTrades() {
        // Fae Shards are the price or payment in most entries; emeralds appear in the rest.
        Item coin = ModItems.FAE_SHARD.get();
        List<MerchantOffer> pool = new ArrayList<>();
        // Only the exact name "merfolk" selects this pool; any other name, even a close one, gets
        // the second pool.
        if (profile().name.equals("merfolk")) {
            pool.add(sell(coin, 6, new ItemStack(ModItems.TIDE_PEARL.get(), 1), 8));
            pool.add(sell(coin, 4, new ItemStack(ModBlocks.GLOW_CORAL_BLOCK.get(), 4), 8));
            pool.add(sell(Items.EMERALD, 3, new ItemStack(Items.PRISMARINE_CRYSTALS, 6), 12));
            pool.add(sell(coin, 10, new ItemStack(Items.NAUTILUS_SHELL, 1), 4));
            // A buy entry reads as goods in, payment out: here 12 cod earn 1 shard, up to 12
            // times.
            pool.add(buy(Items.COD, 12, new ItemStack(coin, 1), 12));
            pool.add(buy(ModItems.TIDE_PEARL.get(), 2, new ItemStack(Items.EMERALD, 3), 8));
            pool.add(sell(coin, 3, new ItemStack(ModItems.COOKED_PEARLFIN.get(), 4), 12));
            pool.add(sell(coin, 5, new ItemStack(ModItems.COOKED_GLOWFIN.get(), 2), 8));
            pool.add(buy(ModItems.PEARLFIN.get(), 8, new ItemStack(coin, 1), 12));
            pool.add(buy(ModItems.GLOWFIN.get(), 3, new ItemStack(Items.EMERALD, 2), 8));
            pool.add(sell(Items.EMERALD, 4, new ItemStack(ModBlocks.PEARL_SAND.get(), 16), 12));
            pool.add(sell(coin, 14, new ItemStack(Items.HEART_OF_THE_SEA, 1), 1));
            pool.add(sell(Items.EMERALD, 6, new ItemStack(Items.TRIDENT, 1), 1));
            pool.add(sell(coin, 2, new ItemStack(Items.SEA_LANTERN, 2), 12));
            pool.add(sell(coin, 16, new ItemStack(ModItems.TIDE_FLASK.get(), 1), 1));
            pool.add(sell(coin, 2, new ItemStack(ModItems.GLOW_LILY.get(), 4), 12));
            pool.add(sell(coin, 6, new ItemStack(Items.SPONGE, 1), 4));
            pool.add(sell(coin, 4, new ItemStack(ModBlocks.FAE_LANTERN.get(), 2), 8));
            pool.add(buy(ModItems.STAR_DUST.get(), 6, new ItemStack(Items.EMERALD, 2), 8));
            pool.add(sell(Items.EMERALD, 3, new ItemStack(Items.PRISMARINE_SHARD, 8), 12));
            pool.add(buy(ModItems.FROST_FANG.get(), 3, new ItemStack(coin, 1), 12));
            pool.add(sell(coin, 7, new ItemStack(Items.AXOLOTL_BUCKET, 1), 2));
        } else {
            pool.add(sell(coin, 3, new ItemStack(ModBlocks.GLIMMERCAP.get(), 4), 12));
            pool.add(sell(coin, 5, new ItemStack(ModItems.GLIMMER_SPORE.get(), 4), 8));
            pool.add(sell(Items.EMERALD, 2, new ItemStack(Items.MUSHROOM_STEW, 1), 12));
            pool.add(sell(coin, 12, new ItemStack(ModItems.FAE_SPARK.get(), 1), 6));
            pool.add(buy(Items.BROWN_MUSHROOM, 10, new ItemStack(coin, 1), 12));
            pool.add(buy(ModItems.GLIMMER_SPORE.get(), 6, new ItemStack(Items.EMERALD, 1), 12));
            pool.add(sell(coin, 6, new ItemStack(ModItems.GLIMMERCAP_STEW.get(), 1), 6));
            pool.add(sell(coin, 4, new ItemStack(ModItems.GLOWBERRY_TART.get(), 2), 8));
            pool.add(sell(coin, 4, new ItemStack(ModItems.HONEY_CAKE.get(), 2), 8));
            pool.add(buy(ModItems.GLOWBERRIES.get(), 12, new ItemStack(coin, 1), 12));
            pool.add(buy(Items.RED_MUSHROOM, 10, new ItemStack(coin, 1), 12));
            pool.add(sell(Items.EMERALD, 3, new ItemStack(ModBlocks.GLIMMERCAP_BLOCK.get(), 8), 12));
            pool.add(sell(coin, 8, new ItemStack(Items.ENDER_PEARL, 1), 6));
            pool.add(sell(Items.EMERALD, 5, new ItemStack(Items.LANTERN, 4), 8));
            pool.add(sell(coin, 4, new ItemStack(ModItems.SPORE_POUCH.get(), 2), 8));
            pool.add(sell(coin, 5, new ItemStack(ModItems.PETAL_POULTICE.get(), 2), 8));
            pool.add(sell(Items.EMERALD, 3, new ItemStack(ModBlocks.FAE_LANTERN.get(), 2), 8));
            pool.add(sell(coin, 3, new ItemStack(ModBlocks.WILLOW_SAPLING.get(), 2), 8));
            pool.add(sell(coin, 3, new ItemStack(ModBlocks.STAR_BLOOM.get(), 4), 8));
            pool.add(sell(coin, 6, new ItemStack(ModBlocks.GLOWBLOOM_SAPLING.get(), 2), 8));
            pool.add(buy(ModItems.BLOOM_PETAL.get(), 6, new ItemStack(coin, 1), 12));
            pool.add(buy(ModItems.MOSS_ANTLER.get(), 3, new ItemStack(Items.EMERALD, 2), 8));
            pool.add(buy(ModItems.EMBER_SCALE.get(), 3, new ItemStack(coin, 2), 8));
        }
        // The drawn offers go into the same list that getOffers returns and the trade screen
        // shows.
        MerchantOffers offers = getOffers();
        // A random assortment (not all of them) drawn from the pool without repeats.
        int count = 4 + this.random.nextInt(3);   // 4..6
        for (int n = 0; n < count && !pool.isEmpty(); n++) {
            // Removing the picked entry shrinks the pool, so no offer repeats: the merfolk pool of
            // 22 becomes 21 after the first pick. The isEmpty guard stops the loop early if a pool
            // ever holds fewer entries than count.
            offers.add(pool.remove(this.random.nextInt(pool.size())));
        }
    }

    // ==========================================================================================
    // Trade-building helpers
    // ==========================================================================================

    /** Sell side: the trader takes a fixed price from the player and hands them the ware. */
    private static MerchantOffer sell(ItemLike price, int count, ItemStack ware, int maxUses) {
        // Gives 4 merchant experience per use with a 0.05 price multiplier. For example,
        // sell(coin, 6, pearl, 8) takes 6 shards for 1 pearl and can be used 8 times.
        return new MerchantOffer(new ItemCost(price, count), ware, maxUses, 4, 0.05F);
    }

    /** Buy side: the trader takes goods from the player and pays with {@code payment}. */
    private static MerchantOffer buy(ItemLike ware, int count, ItemStack payment, int maxUses) {
        // Same layout as sell, but worth 2 merchant experience per use; the ItemCost is what the
        // player hands over.
        return new MerchantOffer(new ItemCost(ware, count), payment, maxUses, 2, 0.05F);
    }

    // ==========================================================================================
    // Treasure maps — locate Faerithia structures and sell maps to them.
    // ==========================================================================================

    /** One-shot: add the treasure-map offers on the first interaction with the trader. */
    private void addMapTradesOnce() {
        // This runs on every server-side interaction, so the flag is checked before any lookup.
        if (this.mapsAdded) return;
        this.mapsAdded = true;   // set first so a failed locate isn't retried
        MerchantOffers offers = getOffers();
        // The structures and prices split on the same "merfolk" name as updateTrades.
        if (profile().name.equals("merfolk")) {
            addMap(offers, "sunken_temple", 16);
            addMap(offers, "drake_nest", 20);
            addMap(offers, "fae_court", 32);
        } else {
            addMap(offers, "elven_ruins", 8);
            addMap(offers, "dwarven_forge", 14);
        }
    }

    /** Persist the one-shot flag so a reloaded world doesn't add the map offers again. */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Without this, a reload would reset the flag to false and append a second set of map
        // offers beside the saved ones.
        tag.putBoolean("MapsAdded", this.mapsAdded);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key reads as false, so the maps are tried on the next interaction.
        this.mapsAdded = tag.getBoolean("MapsAdded");
    }

    /** Offer a map to {@code structure} plus a compass to it, priced in Fae Shards (Faerithia only). */
    private void addMap(MerchantOffers offers, String structure, int price) {
        // On the client or outside Faerithia nothing is added. Because the flag is already set,
        // such a trader never gets map offers.
        if (!(level() instanceof ServerLevel sl) || !ModDimensions.isFaerithia(sl)) return;
        // The search starts from the trader's block position with 64 passed as the range; a null
        // result skips both offers.
        BlockPos target = FaeMaps.locate(sl, blockPosition(), structure, 64);
        if (target == null) return;
        // The map costs the full price, can be bought twice and gives 10 merchant experience.
        offers.add(new MerchantOffer(new ItemCost(ModItems.FAE_SHARD.get(), price),
                FaeMaps.map(sl, blockPosition(), target, structure), 2, 10, 0.05F));
        // The compass costs half the price, at least 3, and can be bought 4 times: a price of 16
        // gives 8 shards and a price of 8 gives 4.
        offers.add(new MerchantOffer(new ItemCost(ModItems.FAE_SHARD.get(), Math.max(3, price / 2)),
                FaeMaps.compass(sl, blockPosition(), target, structure), 4, 6, 0.05F));
    }

    /**
     * A treasure map to a specific Faerithia structure, on demand. Returns null if
     * {@code structure} isn't found near {@code here}.
     */
    @Nullable
    public static ItemStack createTreasureMap(ServerLevel sl, BlockPos here, String structure) {
        // Same lookup as addMap but with no dimension check and no offer created, so callers must
        // handle a null result.
        BlockPos target = FaeMaps.locate(sl, here, structure, 64);
        return target == null ? null : FaeMaps.map(sl, here, target, structure);
    }

    /** Drop a small experience orb for each trade that rewards experience. */
    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // An orb drops only for offers flagged to reward experience and only on the server; it
        // appears half a block above the trader's position.
        if (offer.shouldRewardExp() && level() instanceof ServerLevel sl) {
            // nextInt(4) gives 0 to 3, so each orb is worth 3 to 6 experience.
            ExperienceOrb.award(sl, position().add(0, 0.5, 0),
                    3 + this.random.nextInt(4));
        }
    }

    // ==========================================================================================
    // AbstractVillager contract — a trader, not a breeding/despawning wanderer.
    // ==========================================================================================

    @Override public boolean showProgressBar() { return false; }
    /**
     * Returning null offspring means breeding produces nothing; the next two overrides stop
     * far-away despawning and portal travel.
     */
    @Override @Nullable public AgeableMob getBreedOffspring(ServerLevel sl, AgeableMob other) { return null; }
    @Override public boolean removeWhenFarAway(double dist) { return false; }
    @Override public boolean canUsePortal(boolean allowPassengers) { return false; }

    @Override
    protected SoundEvent getAmbientSound() {
        // While a trade is open the trade sound replaces the ambient one. Otherwise a profile with
        // no ambient sound stays silent.
        if (this.isTrading()) return SoundEvents.WANDERING_TRADER_TRADE;
        return profile().ambient == null ? null : profile().ambient.value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return profile().hurt.value(); }

    @Override
    protected SoundEvent getDeathSound() { return profile().death.value(); }

    /** The wandering trader's yes/no sound when the selected trade changes. */
    @Override
    protected SoundEvent getTradeUpdatedSound(boolean yes) {
        return yes ? SoundEvents.WANDERING_TRADER_YES : SoundEvents.WANDERING_TRADER_NO;
    }

    /** The wandering trader's "yes" sound after a trade. */
    @Override
    public SoundEvent getNotifyTradeSound() { return SoundEvents.WANDERING_TRADER_YES; }

    // ==========================================================================================
    // Animation
    // ==========================================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses the controller set shared by all FaeCreature mobs.
        addStandardControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
