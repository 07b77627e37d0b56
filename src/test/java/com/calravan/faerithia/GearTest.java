/*
 * Drives the mod's weapons, blades, field items and elytra through the server's own right-click,
 * attack and carried-item paths, then checks health, effects, knockback, cooldowns and durability.
 * One server, level and player are set up once in start and shared by every test. standAt resets
 * the player before a case, and each case uses its own x band so mobs left by earlier cases stay
 * out of reach. foe and pet spawn still targets. use puts a stack in the main hand and returns the
 * server's InteractionResult.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.tick;
import static org.junit.jupiter.api.Assertions.*;

import com.calravan.faerithia.entity.FaePet;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModItems;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's gear used by a player, as the server runs a right click, a hit or a carried item. */
class GearTest {
    /**
     * Set once in start and shared by every test. Each test changes the same player, so a case
     * calls standAt before it relies on health, facing, effects or inventory.
     */
    static MinecraftServer server;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        // TestServer.start only boots a runner while none exists, so this class reuses the one
        // already running in its JVM.
        server = TestServer.start();
        level = server.overworld();
        player = TestServer.player();
    }

    @AfterAll
    static void stop() {
        // Runs once after every test in the class, so the world and the player persist between
        // tests.
        server.stopServer();
    }

    /** Each case stands at its own spot, facing south (+z), healthy and without effects. */
    static void standAt(double x) {
        player.teleportTo(x, 63, 0.5);
        player.setDeltaMovement(Vec3.ZERO);
        // Yaw 0 faces +z, so foes spawned at a larger z than the player stand ahead of it, and
        // those at a smaller z stand behind. Pitch 0 keeps the look level.
        player.setYRot(0);
        player.setXRot(0);
        player.setHealth(player.getMaxHealth());
        player.removeAllEffects();
        // Clearing the inventory drops items left by the last case, such as a carried charm that
        // would keep acting on the player.
        player.getInventory().clearContent();
    }

    /** A still monster (no AI) at x, z. */
    static Mob foe(double x, double z) {
        Mob mob = ModEntities.MIRE_LURKER.type().get().create(level);
        mob.moveTo(x, 63, z, 0, 0);
        // Without AI the mob keeps the exact spot it was given, so distance checks such as near
        // against far stay fixed.
        mob.setNoAi(true);
        // Keeps the mob from despawning while the tests tick the server.
        mob.setPersistenceRequired();
        level.addFreshEntity(mob);
        return mob;
    }

    /** The player's own frost wolf at x, z. */
    static FaePet pet(double x, double z) {
        FaePet pet = (FaePet) ModEntities.FROST_WOLF.type().get().create(level);
        pet.moveTo(x, 63, z, 0, 0);
        // Taming binds the wolf to this player. That ownership is what the weapons must spare and
        // the trophy must buff, while the untamed wolf in fieldGearInUse must not be buffed.
        pet.tame(player);
        level.addFreshEntity(pet);
        return pet;
    }

    static InteractionResult use(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Runs the same server path as a right click, cooldown check included, so the result is
        // PASS, FAIL or CONSUME exactly as a real use would return it.
        return player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
    }

    static boolean hurt(Mob mob) {
        // Any lost health counts. Nothing in these cases heals a mob, so lower health can only
        // come from the gear.
        return mob.getHealth() < mob.getMaxHealth();
    }

    @Test
    void bossWeaponsStrikeWhatTheyShouldSparingFriends() {
        standAt(1000.5);
        Mob struck = foe(1000.5, 10.5);
        FaePet spared = pet(1001.5, 10.5);
        ItemStack spear = new ItemStack(ModGear.WYRMFANG_SPEAR.get());
        use(spear);
        // The foe stands 10 blocks ahead and must lose exactly 12 health. The tamed wolf one block
        // beside it must lose none.
        assertEquals(struck.getMaxHealth() - 12, struck.getHealth());
        assertFalse(hurt(spared));
        // The box spans x 995 to 1005, y 55 to 75 and z 5 to 15, around the struck foe at (1000.5,
        // 10.5).
        assertFalse(level.getEntitiesOfClass(LightningBolt.class, new AABB(995, 55, 5, 1005, 75, 15)).isEmpty());
        assertEquals(3, spear.getDamageValue());
        // The second use right after the first must return PASS while the spear's cooldown runs.
        assertEquals(InteractionResult.PASS, use(spear), "on cooldown");

        standAt(1100.5);
        // One foe 3 blocks ahead and one 8 blocks ahead: the blade must reach the first but not
        // the second. The wolf sits two blocks aside, behind the player's line.
        Mob near = foe(1100.5, 3.5), far = foe(1100.5, 8.5);
        FaePet friend = pet(1098.5, 0.5);
        ItemStack blade = new ItemStack(ModGear.COLOSSUS_SHARDBLADE.get());
        use(blade);
        assertEquals(near.getMaxHealth() - 10, near.getHealth());
        // The knockback must push the struck foe along +z, away from the player, faster than 0.5
        // per tick.
        assertTrue(near.getDeltaMovement().z > 0.5, "thrown back");
        assertFalse(hurt(far) || hurt(friend));
        assertTrue(player.getCooldowns().isOnCooldown(blade.getItem()) && blade.getDamageValue() == 3);

        standAt(1200.5);
        Mob ahead = foe(1200.5, 3.5), behind = foe(1200.5, -2.5);
        // Health starts at 10 so any life the scythe gives back shows. With one foe reaped it
        // reads 12, checked below.
        player.setHealth(10);
        ItemStack scythe = new ItemStack(ModGear.GATEKEEPERS_SCYTHE.get());
        use(scythe);
        // The foe 3.5 blocks ahead is cut. The one 2.5 blocks behind is not, because the player
        // faces +z.
        assertTrue(hurt(ahead) && !hurt(behind));
        assertEquals(12, player.getHealth(), "one heart per foe reaped");
        assertEquals(2, scythe.getDamageValue());

        standAt(1300.5);
        Mob hexed = foe(1300.5, -6.5);
        ItemStack staff = new ItemStack(ModGear.HAGS_CURSED_STAFF.get());
        // The only foe stands 7 blocks behind. Facing south the staff finds no target, so it must
        // fail and start no cooldown.
        assertEquals(InteractionResult.FAIL, use(staff), "nothing in sight");
        assertFalse(player.getCooldowns().isOnCooldown(staff.getItem()));
        // Yaw 180 turns the player to -z, toward the foe.
        player.setYRot(180);
        use(staff);
        // Amplifier 1 is level II of Wither.
        assertEquals(1, hexed.getEffect(MobEffects.WITHER).getAmplifier());
        assertTrue(hexed.hasEffect(MobEffects.WEAKNESS) && hexed.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(1, staff.getDamageValue());

        standAt(1400.5);
        ItemStack trident = new ItemStack(ModGear.LEVIATHAN_TRIDENT.get());
        use(trident);
        // The trident launches the player along +z at 1.8 blocks per tick, within 0.01.
        assertEquals(1.8, player.getDeltaMovement().z, 0.01);
        assertTrue(player.getCooldowns().isOnCooldown(trident.getItem()) && trident.getDamageValue() == 1);
    }

    @Test
    void bladesMarkWhatTheyCut() {
        standAt(2000.5);
        // The two foes stand side by side, so the check on burnt shows the dagger's hit stays on
        // the mob it struck.
        Mob slowed = foe(2000.5, 1.5), burnt = foe(2002.5, 1.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FROSTFANG_DAGGER.get()));
        player.attack(slowed);
        // The dagger's slow is level II, amplifier 1.
        assertEquals(1, slowed.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(0, burnt.getRemainingFireTicks());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModGear.CINDER_BLADE.get()));
        player.attack(burnt);
        // 120 ticks is six seconds of fire.
        assertEquals(120, burnt.getRemainingFireTicks());
        assertFalse(burnt.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void fieldGearInUse() {
        // standAt is called only once here, so each later step starts from the health, effects and
        // items the previous step left.
        standAt(3000.5);
        FaePet own = pet(3001.5, 1.5);
        // The wild wolf is the same type as the pet but has no owner, so it must miss the pet-only
        // buff.
        Mob wild = ModEntities.FROST_WOLF.type().get().create(level), monster = foe(3000.5, 3.5);
        wild.moveTo(2998.5, 63, 1.5, 0, 0);
        level.addFreshEntity(wild);
        ItemStack trophy = new ItemStack(ModItems.CHAMPION_TROPHY.get());
        use(trophy);
        // 6000 ticks is five minutes of Strength.
        assertEquals(6000, player.getEffect(MobEffects.DAMAGE_BOOST).getDuration());
        assertTrue(own.hasEffect(MobEffects.DAMAGE_BOOST) && !wild.hasEffect(MobEffects.DAMAGE_BOOST)
                && !monster.hasEffect(MobEffects.DAMAGE_BOOST));
        // The trophy is used up with its single use.
        assertTrue(trophy.isEmpty());

        ItemStack pouch = new ItemStack(ModItems.SPORE_POUCH.get(), 2);
        use(pouch);
        // Poison II on the monster 3.5 blocks ahead. Neither the owned wolf nor the player may be
        // poisoned.
        assertEquals(1, monster.getEffect(MobEffects.POISON).getAmplifier());
        assertTrue(monster.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && !own.hasEffect(MobEffects.POISON) && !player.hasEffect(MobEffects.POISON));
        // Only one of the two pouches is spent.
        assertEquals(1, pouch.getCount());

        ItemStack poultice = new ItemStack(ModItems.PETAL_POULTICE.get(), 2);
        // At full health the poultice must refuse and keep both items.
        assertEquals(InteractionResult.FAIL, use(poultice), "not at full health");
        assertEquals(2, poultice.getCount());
        player.setHealth(6);
        use(poultice);
        // From 6 health the poultice heals 8, reaching 14, and takes one of the two.
        assertEquals(14, player.getHealth());
        assertEquals(1, poultice.getCount());

        // Slot 5 is a main-inventory slot, not the hand, so the charm must act merely by being
        // carried.
        player.getInventory().setItem(5, new ItemStack(ModItems.EMBER_CHARM.get()));
        player.setRemainingFireTicks(200);
        // Within 10 ticks the charm must put out the 200 fire ticks and grant Fire Resistance.
        tick(10);
        assertEquals(0, player.getRemainingFireTicks());
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));

        ItemStack flask = new ItemStack(ModItems.TIDE_FLASK.get());
        use(flask);
        // The effects are checked only after 33 ticks, so they need not appear on the use call
        // itself.
        tick(33);
        assertTrue(player.hasEffect(MobEffects.WATER_BREATHING) && player.hasEffect(MobEffects.DOLPHINS_GRACE));
        assertEquals(InteractionResult.FAIL, use(flask), "empty until it refills");
        // 1200 ticks is one minute. After it the flask's use must succeed again with CONSUME.
        tick(1200);
        assertEquals(InteractionResult.CONSUME, use(flask), "refilled a minute later");
    }

    @Test
    void theStormwingElytraGlides() {
        standAt(4000.5);
        // Standing on the ground, and with no elytra worn yet, gliding cannot start.
        assertFalse(player.tryToStartFallFlying(), "not on the ground");
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModGear.STORMWING_ELYTRA.get()));
        // Moved to y 140 so there is air to fall through. The two ticks let the server see the
        // player off the ground before gliding starts.
        player.teleportTo(4000.5, 140, 0.5);
        tick(2);
        assertTrue(player.tryToStartFallFlying());
        tick(60);
        // After 60 ticks of gliding the player must have gone more than 10 blocks south and
        // dropped less than 30.
        assertTrue(player.isFallFlying() && player.getZ() > 10 && player.getY() > 110, "glides south: " + player.position());
        // Those 60 ticks of flight must wear the elytra by exactly 3 points.
        assertEquals(3, player.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        assertTrue(tickUntil(2000, () -> !player.isFallFlying()));
        // Full health after landing means the glide ended without fall damage.
        assertEquals(player.getMaxHealth(), player.getHealth(), "lands gently");
    }

    static boolean tickUntil(int max, java.util.function.BooleanSupplier done) {
        // The condition is tested before each tick, so a done state costs no extra tick. For
        // example, with max 2000 and a landing on tick 150, the loop stops after 150 ticks and
        // returns true. If the condition is never met it returns false after 2000 ticks.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) tick(1);
        return done.getAsBoolean();
    }
}
