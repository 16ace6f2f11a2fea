// Stand-in for GeckoLib's GeoAnimatable: marker for anything GeckoLib renders.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
