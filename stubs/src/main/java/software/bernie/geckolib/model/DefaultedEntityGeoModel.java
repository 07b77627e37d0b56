// Stand-in for GeckoLib's software.bernie.geckolib.model.DefaultedEntityGeoModel: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedEntityGeoModel(ResourceLocation assetSubpath, boolean turnsHead) {
    }
}
