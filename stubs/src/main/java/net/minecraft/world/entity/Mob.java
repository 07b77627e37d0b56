// Stand-in for Minecraft's net.minecraft.world.entity.Mob: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    protected int xpReward;
    private LivingEntity target;
    private boolean persistenceRequired, noAi;
    private int ambientSoundTime;
    private final ItemStack[] handItems = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final ItemStack[] armorItems = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private ItemStack bodyItem = ItemStack.EMPTY;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        moveControl = new MoveControl(this);
        lookControl = new LookControl(this);
        navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isEffectiveAi() {
        return !noAi && !level().isClientSide;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public boolean canBeLeashed() {
        return true;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setYya(float yya) {
        this.yya = yya;
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        setZza(speed);
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        // Returns the group data untouched, while Minecraft's Mob also adds a random follow-range
        // bonus and may make the mob left-handed.
        return spawnGroupData;
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Tests blocksMotion on the block below, where Minecraft asks that block whether this
        // entity type may spawn on it.
        return spawnType == MobSpawnType.SPAWNER || level.getBlockState(pos.below()).blocksMotion();
    }

    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType spawnType) {
        return true;
    }

    public boolean checkSpawnObstruction(LevelReader level) {
        AABB box = getBoundingBox();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX - 1e-7); x++) {
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY - 1e-7); y++) {
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ - 1e-7); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only solid blocks and fluids stop a spawn in this stub, while Minecraft also
                    // rejects spawns that collide with other entities.
                    if (level.getBlockState(pos).blocksMotion() || !level.getFluidState(pos).isEmpty()) return false;
                }
            }
        }
        return true;
    }

    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    protected void checkDespawn() {
        if (level().getDifficulty() == Difficulty.PEACEFUL && shouldDespawnInPeaceful()) {
            discard();
            return;
        }
        if (persistenceRequired || hasCustomName()) return;
        double nearest = -1;
        for (Player player : level().players()) {
            if (player.isSpectator()) continue;
            double d = distanceToSqr(player);
            if (nearest < 0 || d < nearest) nearest = d;
        }
        // Only the 128-block rule is kept here, while Minecraft also randomly despawns idle mobs
        // farther than 32 blocks from the nearest player.
        if (nearest > 128 * 128 && removeWhenFarAway(nearest)) discard();
    }

    // ---- AI ----

    @Override
    public void aiStep() {
        if (noAi) {
            xxa = zza = yya = 0;
            return;
        }
        super.aiStep();
    }

    @Override
    protected void serverAiStep() {
        checkDespawn();
        if (isRemoved()) return;
        jumping = false;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        SoundEvent ambient = getAmbientSound();
        if (ambient != null && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            playSound(ambient, getSoundVolume(), 1.0f);
        }
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    public boolean doHurtTarget(Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Deals only the attribute damage, without the knockback and enchantment effects Minecraft
        // applies.
        return target.hurt(damageSources().mobAttack(this), damage);
    }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(0.8, 0, 0.8).intersects(target.getBoundingBox());
    }

    // ---- interaction ----

    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected int getExperienceReward(ServerLevel level, Entity killer) {
        return xpReward;
    }

    // ---- equipment ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems[slot.getIndex()];
            case HUMANOID_ARMOR -> armorItems[slot.getIndex()];
            case ANIMAL_ARMOR -> bodyItem;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems[slot.getIndex()] = stack;
            case HUMANOID_ARMOR -> armorItems[slot.getIndex()] = stack;
            case ANIMAL_ARMOR -> bodyItem = stack;
        }
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return Arrays.asList(armorItems);
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only these two flags are written, while Minecraft also saves equipment, drop chances and
        // leash data.
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        noAi = tag.getBoolean("NoAI");
    }
}
