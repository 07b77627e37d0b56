// Stand-in for GeckoLib's software.bernie.geckolib.model.GeoModel: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.model;

import software.bernie.geckolib.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
}
