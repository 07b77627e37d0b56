// Stand-in for Minecraft's net.minecraft.world.entity.AreaEffectCloud: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0f, radiusPerTick;
    private int duration = 600, waitTime = 20;
    private LivingEntity owner;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Ignores the particle, whereas vanilla stores it and syncs it to clients.
     */
    public void setParticle(ParticleOptions particle) {
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5f) {
            discard();
            return;
        }
        if (tickCount % 5 != 0) return;
        victims.values().removeIf(until -> tickCount >= until);
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius, 0.5, radius), LivingEntity::isAlive)) {
            double dx = living.getX() - getX(), dz = living.getZ() - getZ();
            if (victims.containsKey(living) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(living, tickCount + 20);
            for (MobEffectInstance effect : effects) living.addEffect(new MobEffectInstance(effect), owner);
        }
    }

    /**
     * Writes only radius, growth, duration and wait time, so the effects and owner are lost on
     * reload; vanilla saves both.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Radius", radius);
        tag.putFloat("RadiusPerTick", radiusPerTick);
        tag.putInt("Duration", duration);
        tag.putInt("WaitTime", waitTime);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        radius = tag.getFloat("Radius");
        radiusPerTick = tag.getFloat("RadiusPerTick");
        duration = tag.getInt("Duration");
        waitTime = tag.getInt("WaitTime");
    }
}
