/*
 * Decides whether a living entity qualifies for the step-up assist right now by screening its own
 * state, then reading its Epic Fight animator. An animation claimed by ArtStepPolicy always
 * qualifies; otherwise the entity must hold a stance and play neither an action nor a hit
 * animation.
 */
package com.bk.arts.art;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.HitAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Scopes the temporary step-up assist to standing art animation playback. */
public final class ArtStepHeight {
    private ArtStepHeight() {}

    /**
     * True while the entity stands in an art-owned animation, or in a stance outside
     * action and hit animations.
     */
    public static boolean active(LivingEntity entity) {
        // Any of these entity checks failing ends the test before the animation patch is looked
        // up.
        if (!entity.m_6084_() || !entity.m_20096_() || entity.m_20159_()) return false;
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
        if (patch == null || patch.getAnimator() == null) return false;
        AnimationPlayer playback = patch.getAnimator().getPlayerFor(null);
        // An empty or finished playback counts as no animation, so the assist stays off between
        // clips.
        if (playback == null || playback.isEmpty() || playback.isEnd()) return false;
        AssetAccessor<? extends StaticAnimation> accessor = playback.getRealAnimation();
        if (accessor == null) return false;
        ResourceLocation id = accessor.registryName();
        // Ownership is checked before the stance test, so a policy-owned animation qualifies even
        // if it is an ActionAnimation.
        if (id != null && ArtStepPolicy.owns(id.m_135827_(), id.m_135815_())) return true;
        StaticAnimation animation = accessor.get();
        return StanceTracker.isInStance(entity) && !(animation instanceof ActionAnimation)
            && !(animation instanceof HitAnimation);
    }
}
