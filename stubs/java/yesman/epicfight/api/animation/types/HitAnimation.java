// Stand-in for Epic Fight's hit animation.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.asset.AssetAccessor;

public class HitAnimation extends StaticAnimation {
    public HitAnimation(float transitionTime, AssetAccessor<? extends HitAnimation> accessor, Object armature) {
        super(transitionTime, false, accessor, armature);
    }
}
