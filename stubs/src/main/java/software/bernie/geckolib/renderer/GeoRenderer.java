// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoRenderer: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.renderer;

import software.bernie.geckolib.animatable.GeoAnimatable;

public interface GeoRenderer<T extends GeoAnimatable> {
}
