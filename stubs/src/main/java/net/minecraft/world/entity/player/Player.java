// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    private boolean shiftKeyDown;
    public FishingHook fishing;
    public int experienceLevel, totalExperience;
    public float experienceProgress;

    protected Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.ATTACK_SPEED).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public abstract boolean isCreative();

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSecondaryUseActive() {
        return shiftKeyDown;
    }

    @Override
    public float getSpeed() {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // The server's answer to a jump in mid-air: wings on the chest that can fly start a glide.
    public boolean tryToStartFallFlying() {
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        if (onGround() || isFallFlying() || isInWater() || hasEffect(MobEffects.LEVITATION)
                || !(chest.getItem() instanceof ElytraItem wings && wings.canElytraFly(chest, this))) return false;
        setFallFlying(true);
        return true;
    }

    public void stopFallFlying() {
        setFallFlying(false);
    }

    public void disableShield() {
        cooldowns.addCooldown(Items.SHIELD, 100);
        stopUsingItem();
    }

    public void giveExperiencePoints(int amount) {
        totalExperience += amount;
        // Negative amounts only lower the progress here, unlike Minecraft, which clamps the total
        // at zero and takes levels away while progress is below zero.
        experienceProgress += (float) amount / getXpNeededForNextLevel();
        while (experienceProgress >= 1.0f) {
            experienceProgress = (experienceProgress - 1.0f) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    private int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, entity));
        if (event.isCanceled()) return InteractionResult.PASS;
        // Only mobs get interact here, unlike Minecraft, which calls interact on any entity and
        // then tries the held item's interactLivingEntity on living ones.
        return entity instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    public void attack(Entity target) {
        // Deals the full attack damage with a fixed knockback, unlike Minecraft, which scales
        // damage by the attack cooldown and adds critical hits, sweeps and enchantment damage.
        if (target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)) && target instanceof LivingEntity living) {
            double yaw = Math.toRadians(getYRot());
            living.knockback(0.4, Math.sin(yaw), -Math.cos(yaw));
            ItemStack weapon = getMainHandItem();
            if (!weapon.isEmpty()) weapon.getItem().hurtEnemy(weapon, living, this);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        // Ten ticks of delay and no thrower, unlike Minecraft, which gives a player's drop 40
        // ticks and records the thrower when includeThrowerName is set.
        item.setDefaultPickUpDelay();
        Vec3 look = getLookAngle();
        item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        if (capturedDrops != null) capturedDrops.add(item);
        else if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    // ---- equipment ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
            case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
            case ANIMAL_ARMOR -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> {
                if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
                else inventory.offhand.set(0, stack);
            }
            case HUMANOID_ARMOR -> inventory.armor.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> {
            }
        }
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return inventory.armor;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        // No food tick here, unlike Minecraft, whose server ticks the player's hunger, saturation
        // and regeneration, so hunger never drops.
        inventory.tick();
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void travel(Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            moveRelative(0.05f, input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.6));
            resetFallDistance();
            return;
        }
        super.travel(input);
    }

    @Override
    protected void tickDeath() {
        deathTime++;
    }

    @Override
    protected void dropEquipment() {
        // Nothing is destroyed first, unlike Minecraft, which removes items with Curse of
        // Vanishing before dropping the rest.
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    @Override
    protected boolean shouldDropLoot() {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putFloat("XpP", experienceProgress);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        experienceProgress = tag.getFloat("XpP");
    }
}
