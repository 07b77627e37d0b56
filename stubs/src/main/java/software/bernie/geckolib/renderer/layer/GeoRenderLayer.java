// Stand-in for GeckoLib's software.bernie.geckolib.renderer.layer.GeoRenderLayer: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    protected final GeoRenderer<T> renderer;

    protected GeoRenderLayer(GeoRenderer<T> renderer) {
        this.renderer = renderer;
    }
}
