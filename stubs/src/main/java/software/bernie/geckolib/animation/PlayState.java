// Stand-in for GeckoLib's software.bernie.geckolib.animation.PlayState: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE, STOP
}
