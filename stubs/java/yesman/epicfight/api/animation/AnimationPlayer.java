// Stand-in for Epic Fight's animation player.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationPlayer {
    AssetAccessor<? extends StaticAnimation> animation;
    int ticks;
    boolean end;

    public boolean isEnd() { return end; }
    public boolean isEmpty() { return animation == null; }
    /**
     * Equals getAnimation here; Epic Fight's may return a transition link.
     */
    public AssetAccessor<? extends StaticAnimation> getRealAnimation() { return animation; }
    public AssetAccessor<? extends StaticAnimation> getAnimation() { return animation; }
    public float getElapsedTime() { return ticks * 0.05F; }
}
