// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoEntity: only what Faerithia calls, plain behaviour.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
    }
}
