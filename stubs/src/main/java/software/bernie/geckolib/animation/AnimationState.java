// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationState: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Gives handlers the moving flag; setAndContinue sets the controller's current animation.
 */
public class AnimationState<T extends GeoAnimatable> {
    private final boolean moving;
    private final AnimationController<T> controller;

    public AnimationState(boolean moving, AnimationController<T> controller) {
        this.moving = moving;
        this.controller = controller;
    }

    public boolean isMoving() {
        return moving;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
