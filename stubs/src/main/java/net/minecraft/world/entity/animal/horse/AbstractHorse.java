// Stand-in for Minecraft's net.minecraft.world.entity.animal.horse.AbstractHorse: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHorse extends Animal {
    private boolean tamed, saddled;
    private int temper;
    private float playerJumpPendingScale;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return Mob.createMobAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53.0).add(Attributes.MOVEMENT_SPEED, 0.225);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        randomizeAttributes(level.getRandom());
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    protected void randomizeAttributes(RandomSource random) {
    }

    /**
     * Minecraft's horses also eat hay bales, apples and enchanted golden apples; this stub accepts
     * only these four.
     */
    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.WHEAT) || stack.is(Items.SUGAR) || stack.is(Items.GOLDEN_CARROT) || stack.is(Items.GOLDEN_APPLE);
    }

    public boolean isTamed() {
        return tamed;
    }

    public boolean isSaddled() {
        return saddled;
    }

    /**
     * Minecraft also sets the player as owner; here only the tamed flag changes.
     */
    public void tameWithName(Player player) {
        tamed = true;
        if (player instanceof ServerPlayer sp) CriteriaTriggers.TAME_ANIMAL.trigger(sp, this);
    }

    public void makeMad() {
        ejectPassengers();
    }

    /**
     * Every food heals 2 and adds 3 temper here; Minecraft varies healing, growth and temper by
     * food.
     */
    public InteractionResult fedFood(Player player, ItemStack stack) {
        if (!player.getAbilities().instabuild) stack.shrink(1);
        heal(2.0f);
        if (isBaby()) setAge(Math.min(0, getAge() + 20 * 30));
        if (!tamed) temper = Math.min(100, temper + 3);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (isVehicle() || isBaby()) return super.mobInteract(player, hand);
        ItemStack stack = player.getItemInHand(hand);
        if (tamed && !saddled && stack.is(Items.SADDLE)) {
            saddled = true;
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
        if (isFood(stack)) return fedFood(player, stack);
        player.startRiding(this);
        return InteractionResult.SUCCESS;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return saddled && !getPassengers().isEmpty() && getPassengers().get(0) instanceof Player player ? player : null;
    }

    public void onPlayerJump(int jumpPower) {
        if (saddled) playerJumpPendingScale = jumpPower >= 90 ? 1.0f : 0.4f + 0.4f * jumpPower / 90.0f;
    }

    public void handleStartJump(int jumpPower) {
    }

    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        float forward = player.zza;
        return new Vec3(player.xxa * 0.5f, 0.0, forward <= 0 ? forward * 0.25f : forward);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && !tamed && !getPassengers().isEmpty() && getPassengers().get(0) instanceof Player player && random.nextInt(50) == 0) {
            if (random.nextInt(100) < temper) {
                tameWithName(player);
            } else {
                temper = Math.min(100, temper + 5);
                makeMad();
            }
        }
    }

    @Override
    public void travel(Vec3 input) {
        if (getControllingPassenger() instanceof Player player) {
            setYRot(player.getYRot());
            setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED));
            if (playerJumpPendingScale > 0 && onGround()) {
                Vec3 m = getDeltaMovement();
                setDeltaMovement(m.x, getAttributeValue(Attributes.JUMP_STRENGTH) * playerJumpPendingScale, m.z);
                hasImpulse = true;
                playerJumpPendingScale = 0;
            }
            super.travel(getRiddenInput(player, input));
            return;
        }
        super.travel(input);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Tame", tamed);
        // Minecraft stores the saddle as a SaddleItem item compound, not a Saddle flag.
        tag.putBoolean("Saddle", saddled);
        tag.putInt("Temper", temper);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        tamed = tag.getBoolean("Tame");
        saddled = tag.getBoolean("Saddle");
        temper = tag.getInt("Temper");
    }
}
