// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationController: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * process plays a pending trigger once; otherwise it runs the handler, where setAndContinue sets
 * the current animation and STOP clears it.
 */
public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private RawAnimation current;
    private RawAnimation triggered;

    /**
     * animatable and transitionTicks are dropped, while GeckoLib uses transitionTicks to blend
     * between animations.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerable.put(animName, animation);
        return this;
    }

    public void tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerable.get(animName);
        if (animation != null) triggered = animation;
    }

    void setAnimation(RawAnimation animation) {
        current = animation;
    }

    public RawAnimation process(boolean moving) {
        if (triggered != null) {
            current = triggered;
            triggered = null;
        } else if (handler.handle(new AnimationState<>(moving, this)) == PlayState.STOP) {
            current = null;
        }
        return current;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
