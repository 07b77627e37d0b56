// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/**
 * Tracks health, attributes, effects, equipment and item use, and runs each tick's damage, death,
 * drops and movement; hurt goes through the incoming-damage and shield events, then armor and
 * Resistance in actuallyHurt, and death leads to loot drops and removal after 20 ticks.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    public int hurtTime, deathTime, invulnerableTime;
    public float xxa, yya, zza;
    public float yBodyRot, yBodyRotO, yHeadRot;
    protected boolean jumping, dead;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private boolean fallFlying;
    private int fallFlyTicks;
    protected Collection<ItemEntity> capturedDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.getSupplier(type);
        supplier = s != null ? s : createLivingAttributes().build();
        health = getMaxHealth();
        yBodyRot = yHeadRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Far fewer attributes than the game's list, which also has step height and fall damage
        // multiplier, among others.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SCALE).add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.JUMP_STRENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // ---- attributes ----

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null && supplier.hasAttribute(attribute)) {
            instance = supplier.createInstance(attribute);
            attributes.put(attribute, instance);
        }
        return instance;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    private double attributeOr(Holder<Attribute> attribute, double fallback) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? fallback : instance.getValue();
    }

    @Override
    public float getScale() {
        return (float) attributeOr(Attributes.SCALE, 1.0);
    }

    @Override
    protected double getDefaultGravity() {
        return attributeOr(Attributes.GRAVITY, 0.08);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) attributeOr(Attributes.MAX_HEALTH, 20.0);
    }

    /**
     * No LivingHealEvent is posted here, unlike NeoForge.
     */
    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    @Override
    public boolean canBeHitByProjectile() {
        return isAlive() && !isSpectator();
    }

    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0f);
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    public boolean isBaby() {
        return false;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /**
     * Unlike NeoForge, no effect events are posted on add or remove here.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffect type = effect.getEffect().value();
        if (type.isInstantenous()) {
            applyInstant(effect.getEffect(), effect.getAmplifier(), source);
            return true;
        }
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            type.addModifiers(this, effect.getAmplifier());
            return true;
        }
        if (old.update(effect)) {
            type.removeModifiers(this);
            type.addModifiers(this, old.getAmplifier());
            return true;
        }
        return false;
    }

    /**
     * Always true here; the game refuses some effects to entities in certain type tags.
     */
    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) effect.value().removeModifiers(this);
        return removed != null;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        for (Holder<MobEffect> effect : new ArrayList<>(activeEffects.keySet())) removeEffect(effect);
        return any;
    }

    /**
     * Harming and Healing never swap for undead here, unlike the game.
     */
    private void applyInstant(Holder<MobEffect> effect, int amplifier, Entity source) {
        if (effect == MobEffects.HARM) {
            hurt(source == null ? damageSources().magic() : damageSources().indirectMagic(source, source), 6 << amplifier);
        } else if (effect == MobEffects.HEAL) {
            heal(Math.max(4 << amplifier, 0));
        }
    }

    protected void tickEffects() {
        for (Holder<MobEffect> effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            int amp = instance.getAmplifier(), duration = instance.getDuration();
            if (effect == MobEffects.POISON && pulse(25, amp, duration) && health > 1.0f) {
                hurt(damageSources().magic(), 1.0f);
            } else if (effect == MobEffects.WITHER && pulse(40, amp, duration)) {
                hurt(damageSources().wither(), 1.0f);
            } else if (effect == MobEffects.REGENERATION && pulse(50, amp, duration)) {
                heal(1.0f);
            }
            if (!instance.tick()) removeEffect(effect);
        }
    }

    private static boolean pulse(int interval, int amplifier, int duration) {
        int every = interval >> amplifier;
        return every <= 0 || duration % every == 0;
    }

    // ---- equipment ----

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public abstract Iterable<ItemStack> getArmorSlots();

    private void detectEquipmentUpdates() {
        // Stacks are compared by reference and no LivingEquipmentChangeEvent is posted, unlike
        // NeoForge.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot), before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (now == before) continue;
            applyEquipmentModifiers(before, slot, false);
            applyEquipmentModifiers(now, slot, true);
            lastEquipment.put(slot, now);
        }
    }

    private void applyEquipmentModifiers(ItemStack stack, EquipmentSlot slot, boolean add) {
        if (stack.isEmpty()) return;
        // Only the item's default modifiers are read, not the stack's own attribute modifier
        // component as in the game.
        for (ItemAttributeModifiers.Entry entry : stack.getItem().getDefaultAttributeModifiers().modifiers()) {
            AttributeInstance instance = entry.slot() == slot ? getAttribute(entry.attribute()) : null;
            if (instance == null) continue;
            if (add) instance.addOrReplacePermanentModifier(entry.modifier());
            else instance.removeModifier(entry.modifier().id());
        }
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Empty in this stub; the game starts the swing animation and sends it to clients.
     */
    public void swing(InteractionHand hand) {
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swing(hand);
    }

    /**
     * No item-use events are posted here, unlike NeoForge, so listeners cannot change or cancel
     * the use.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedItemHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedItemHand) != useItem) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0 && !level().isClientSide) {
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            stopUsingItem();
            setItemInHand(usedItemHand, result);
        }
    }

    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        if (!level.isClientSide) {
            for (FoodProperties.PossibleEffect effect : food.effects()) {
                if (random.nextFloat() < effect.probability()) addEffect(effect.effect());
            }
        }
        if (!(this instanceof Player player && player.getAbilities().instabuild)) stack.shrink(1);
        return stack.isEmpty() && food.usingConvertsTo().isPresent() ? food.usingConvertsTo().get().copy() : stack;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public boolean isBlocking() {
        return isUsingItem() && useItem.getItem() instanceof ShieldItem;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    protected void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    // ---- damage ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && (fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE))) return false;
        LivingIncomingDamageEvent incoming = new LivingIncomingDamageEvent(this, source, amount);
        if (NeoForge.EVENT_BUS.post(incoming).isCanceled()) return false;
        amount = incoming.getAmount();
        boolean blocked = false;
        if (amount > 0 && isDamageSourceBlocked(source)) {
            LivingShieldBlockEvent block = NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, source, amount, true));
            if (block.getBlocked()) {
                amount -= block.getBlockedDamage();
                blocked = amount <= 0;
                if (source.getDirectEntity() instanceof LivingEntity attacker) {
                    attacker.knockback(0.5, attacker.getX() - getX(), attacker.getZ() - getZ());
                }
            }
        }
        boolean fresh = true;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtTime = 10;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        if (fresh && !blocked) {
            markHurt();
            Entity direct = source.getDirectEntity();
            if (direct != null && !source.is(DamageTypeTags.NO_KNOCKBACK)) {
                knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
            }
        }
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), 1.0f);
            die(source);
        } else if (fresh) {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, getSoundVolume(), 1.0f);
        }
        return !blocked;
    }

    public boolean isDamageSourceBlocked(DamageSource source) {
        if (!isBlocking() || source.is(DamageTypeTags.BYPASSES_SHIELD)) return false;
        Vec3 from = source.getSourcePosition();
        if (from == null) return false;
        Vec3 look = getLookAngle();
        Vec3 to = from.subtract(position());
        to = new Vec3(to.x, 0, to.z).normalize();
        return to.dot(look) > 0;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        // Armor items lose no durability here, and neither enchantment protection nor absorption
        // hearts reduce the damage, unlike the game.
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = (float) attributeOr(Attributes.ARMOR, 0), toughness = (float) attributeOr(Attributes.ARMOR_TOUGHNESS, 0);
            float effective = Math.max(armor / 5.0f, armor - amount / (2.0f + toughness / 4.0f));
            amount *= 1.0f - Math.min(20.0f, effective) / 25.0f;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            amount *= Math.max(0.0f, 1.0f - (resistance.getAmplifier() + 1) * 0.2f);
        }
        if (amount <= 0) return;
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
    }

    /**
     * No LivingKnockBackEvent here, and a zero direction is not replaced by a random one as in the
     * game.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - attributeOr(Attributes.KNOCKBACK_RESISTANCE, 0);
        if (strength <= 0) return;
        hasImpulse = true;
        Vec3 m = getDeltaMovement();
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(m.x / 2 - push.x, onGround() ? Math.min(0.4, m.y / 2 + strength) : m.y, m.z / 2 - push.z);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        if (hasEffect(MobEffects.SLOW_FALLING)) return false;
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        float reduce = (float) attributeOr(Attributes.SAFE_FALL_DISTANCE, 3.0) + (jump == null ? 0 : jump.getAmplifier() + 1);
        int damage = (int) Math.ceil((event.getDistance() - reduce) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0f;
    }

    // ---- death and drops ----

    public void die(DamageSource source) {
        // No kill credit and no death entity event here, unlike the game.
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof ServerLevel level) {
            dropAllDeathLoot(level, source);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        capturedDrops = new ArrayList<>();
        boolean byPlayer = lastHurtByPlayerTime > 0;
        if (shouldDropLoot() && level.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
            dropFromLootTable(level, source);
        }
        dropEquipment();
        Collection<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, byPlayer)).isCanceled()) {
            for (ItemEntity drop : drops) level.addFreshEntity(drop);
        }
        // No experience-drop event is posted here, unlike NeoForge.
        if (byPlayer && shouldDropLoot() && level.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
            int xp = getExperienceReward(level, source.getEntity());
            if (xp > 0) ExperienceOrb.award(level, position(), xp);
        }
    }

    protected void dropEquipment() {
    }

    protected boolean shouldDropLoot() {
        return true;
    }

    protected int getExperienceReward(ServerLevel level, Entity killer) {
        return 0;
    }

    public ResourceKey<LootTable> getLootTable() {
        return getType().getDefaultLootTable();
    }

    protected void dropFromLootTable(ServerLevel level, DamageSource source) {
        LootTable table = level.getServer().reloadableRegistries().getLootTable(getLootTable());
        if (table == null) return;
        LootParams.Builder params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position()).withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity());
        if (lastHurtByPlayer != null) params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, lastHurtByPlayer);
        for (ItemStack stack : table.getRandomItems(params.create(LootContextParamSets.ENTITY), random.nextLong())) {
            spawnAtLocation(stack);
        }
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    // ---- ticking and movement ----

    @Override
    public void baseTick() {
        // No air, drowning or suffocation handling here, unlike the game.
        yBodyRotO = yBodyRot;
        super.baseTick();
        if (health > getMaxHealth()) setHealth(getMaxHealth());
        if (isDeadOrDying() && level() instanceof ServerLevel) tickDeath();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (!level().isClientSide) {
            detectEquipmentUpdates();
            tickEffects();
        }
    }

    @Override
    public void tick() {
        super.tick();
        updateUsingItem();
        if (!isRemoved()) aiStep();
    }

    public void aiStep() {
        if (jumping && onGround()) jumpFromGround();
        xxa *= 0.98f;
        zza *= 0.98f;
        if (!level().isClientSide && !isDeadOrDying()) serverAiStep();
        updateFallFlying();
        if (!isPassenger()) travel(new Vec3(xxa, yya, zza));
        if (!level().isClientSide) pushEntities();
    }

    protected void serverAiStep() {
    }

    // Gliding lasts while airborne with wings on the chest that can still fly; they wear one point a second.
    private void updateFallFlying() {
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        if (!fallFlying || onGround() || isPassenger() || hasEffect(MobEffects.LEVITATION)
                || !(chest.getItem() instanceof ElytraItem wings && wings.canElytraFly(chest, this))) {
            fallFlying = false;
            fallFlyTicks = 0;
        } else if (++fallFlyTicks % 20 == 0 && !level().isClientSide) {
            chest.hurtAndBreak(1, this, EquipmentSlot.CHEST);
        }
    }

    protected void pushEntities() {
        for (Entity other : level().getEntities(this, getBoundingBox(), e -> e.isPushable())) doPush(other);
    }

    protected void doPush(Entity entity) {
        entity.push(this);
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator() && !onClimbable();
    }

    public boolean onClimbable() {
        return false;
    }

    protected void jumpFromGround() {
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        double power = attributeOr(Attributes.JUMP_STRENGTH, 0.42) + (jump == null ? 0 : 0.1 * (jump.getAmplifier() + 1));
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x, Math.max(power, m.y), m.z);
        hasImpulse = true;
    }

    protected float getFlyingSpeed() {
        return getControllingPassenger() instanceof Player ? getSpeed() * 0.1f : 0.02f;
    }

    public void travel(Vec3 input) {
        double gravity = getGravity();
        // The game's glide also turns on pitch, lifting or diving with it; this one does not.
        if (fallFlying) {
            // A glider sinks at a quarter of gravity and its wings turn a tenth of its speed each tick toward its look.
            Vec3 m = getDeltaMovement().add(0, -gravity * 0.25, 0);
            setDeltaMovement(m.scale(0.9).add(getLookAngle().scale(m.length() * 0.1)));
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.99));
            if (getDeltaMovement().y > -0.5) resetFallDistance();
            return;
        }
        boolean falling = getDeltaMovement().y <= 0;
        if (falling && hasEffect(MobEffects.SLOW_FALLING)) {
            gravity = Math.min(gravity, 0.01);
            resetFallDistance();
        }
        if (isInWater()) {
            // The game keeps the 0.02 thrust and instead raises water friction to 0.96 for
            // Dolphin's Grace.
            float speed = hasEffect(MobEffects.DOLPHINS_GRACE) ? 0.06f : 0.02f;
            moveRelative(speed, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 m = getDeltaMovement().scale(0.8);
            setDeltaMovement(m.x, m.y - gravity / 16.0, m.z);
            return;
        }
        float friction = onGround() ? 0.6f * 0.91f : 0.91f;
        // Every block counts as friction 0.6 here; the game uses the friction of the block
        // underfoot, such as ice.
        moveRelative(onGround() ? getSpeed() * (0.21600002f / (0.6f * 0.6f * 0.6f)) : getFlyingSpeed(), input);
        if (onClimbable()) {
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.x, horizontalCollision ? 0.2 : Math.max(m.y, -0.15), m.z);
            resetFallDistance();
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 m = getDeltaMovement();
        double y = m.y;
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        if (levitation != null) {
            y += (0.05 * (levitation.getAmplifier() + 1) - y) * 0.2;
            resetFallDistance();
        } else {
            y -= gravity;
        }
        setDeltaMovement(m.x * friction, y * 0.98, m.z * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
        setDeltaMovement(getDeltaMovement().add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        double dist = from.distanceTo(to);
        if (dist > 128) return false;
        // Samples every 0.25 blocks and treats any motion-blocking block as solid, where the game
        // traces collision shapes, so partial blocks block sight here.
        for (double d = 0; d < dist; d += 0.25) {
            Vec3 p = from.add(to.subtract(from).scale(d / dist));
            if (level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).blocksMotion()) return false;
        }
        return true;
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only health and the hurt and death timers are saved; the game also saves effects,
        // attributes and more.
        tag.putFloat("Health", health);
        tag.putInt("HurtTime", hurtTime);
        tag.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        hurtTime = tag.getInt("HurtTime");
        deathTime = tag.getInt("DeathTime");
    }
}
