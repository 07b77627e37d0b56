// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: only what Faerithia calls, plain behaviour.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isInfiniteDuration() {
        return duration == -1;
    }

    public boolean update(MobEffectInstance other) {
        // A weaker but longer effect is simply dropped, whereas vanilla keeps it as a hidden
        // effect that resumes when this one ends.
        if (other.amplifier > amplifier || other.amplifier == amplifier && !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration)) {
            amplifier = other.amplifier;
            duration = other.duration;
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            return true;
        }
        return false;
    }

    /**
     * Only counts down; vanilla's tick also applies the effect to the entity.
     */
    public boolean tick() {
        if (isInfiniteDuration()) return true;
        return --duration > 0;
    }
}
