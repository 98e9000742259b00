// Stand-in for Epic Fight's action animation.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.asset.AssetAccessor;

public class ActionAnimation extends StaticAnimation {
    public ActionAnimation(float transitionTime, AssetAccessor<? extends ActionAnimation> accessor, Object armature) {
        super(transitionTime, false, accessor, armature);
    }
}
