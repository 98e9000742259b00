// Stand-in for Epic Fight's animator.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    private final LivingEntityPatch<?> patch;
    private final AnimationPlayer base = new AnimationPlayer();

    public Animator(LivingEntityPatch<?> patch) {
        this.patch = patch;
        play(Animations.BIPED_IDLE);
    }

    public AnimationPlayer getPlayerFor(AssetAccessor<? extends StaticAnimation> animation) {
        return base;
    }

    public void play(AssetAccessor<? extends StaticAnimation> next) {
        // The replaced animation ends, not by itself.
        if (base.animation != null && !base.end) base.animation.get().fire(StaticAnimationProperty.ON_END_EVENTS, patch, false);
        base.animation = next;
        base.ticks = 0;
        base.end = false;
        System.out.println((patch.getOriginal().m_9236_().f_46443_ ? "client" : "server") + " plays " + next.registryName());
        next.get().fire(StaticAnimationProperty.ON_BEGIN_EVENTS, patch, null);
    }

    public void tick() {
        StaticAnimation playing = base.animation.get();
        float prev = base.getElapsedTime();
        base.ticks++;
        playing.fireInTime(patch, prev, base.getElapsedTime());
        // Every non-repeating animation ends after 20 ticks (1.0 at 0.05 per tick) in this stub;
        // Epic Fight uses each animation's own length.
        if (playing.isRepeat() || base.ticks < 20) return;
        base.end = true;
        playing.fire(StaticAnimationProperty.ON_END_EVENTS, patch, true);
        play(Animations.BIPED_IDLE);
    }
}
