/*
 * Blocks an Epic Fight animation trail from building further curves once the animation it was
 * spawned for stops playing on its owner, and patches its edge history before each new curve. Both
 * head injections share one check, which latches an interrupted flag so a detached trail stays
 * detached. When the check passes, createNextCurve first hands the visible and invisible edge
 * lists to TrailCurveHistory.repairShortHistory, with the trail's interpolation count and an edge
 * factory.
 */
package com.bk.arts.mixin;

import com.bk.arts.client.TrailCurveHistory;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.particle.AbstractTrailParticle;
import yesman.epicfight.client.particle.AnimationTrailParticle;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Stops an animation trail from creating new curves once its owning animation is no longer
 * playing, and repairs a short curve history before each new curve is created.
 */
@Mixin(AnimationTrailParticle.class)
public abstract class AnimationTrailHistoryMixin {
    @Shadow(remap = false) @Final protected AssetAccessor<? extends StaticAnimation> animation;
    @Shadow(remap = false) @Final protected List<AbstractTrailParticle.TrailEdge> invisibleTrailEdges;

    /**
     * Set once and never cleared, so a trail that lost its animation cannot resume curves even if
     * the same animation plays again.
     */
    @Unique
    private boolean bks_weapon_arts$animationInterrupted;

    @Inject(method = "canCreateNextCurve", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void bks_weapon_arts$observeInterruptionEveryTick(CallbackInfoReturnable<Boolean> ci) {
        // Forcing false skips the original method; when the check passes, the original logic
        // decides.
        if (!bks_weapon_arts$belongsToCurrentAnimation()) ci.setReturnValue(false);
    }

    @Unique
    private boolean bks_weapon_arts$belongsToCurrentAnimation() {
        // After the first interruption, later ticks return here without looking up the owner
        // again.
        if (bks_weapon_arts$animationInterrupted) return false;

        TrailParticleAccessor trail = (TrailParticleAccessor) this;
        // A missing owner, a missing or dead original entity, or no animator all
        // count as an interruption.
        if (!((Object) trail.bks_weapon_arts$owner() instanceof LivingEntityPatch<?> owner)
                || owner.getOriginal() == null || !owner.getOriginal().m_6084_() || owner.getAnimator() == null) {
            bks_weapon_arts$animationInterrupted = true;
            return false;
        }

        AnimationPlayer player = owner.getAnimator().getPlayerFor(animation);
        // Reference comparison: a player that is absent or now runs a different real animation
        // counts as an interruption.
        if (player != null && player.getRealAnimation() == animation) return true;

        bks_weapon_arts$animationInterrupted = true;
        return false;
    }

    @Inject(method = "createNextCurve", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void bks_weapon_arts$keepCurveHistoryValid(CallbackInfo ci) {
        if (!bks_weapon_arts$belongsToCurrentAnimation()) {
            // Cancelling skips the original createNextCurve, and the history repair below does not
            // run either.
            ci.cancel();
            return;
        }

        TrailParticleAccessor trail = (TrailParticleAccessor) this;
        // The factory copies an edge's start and end into a new edge that carries the configured
        // trail lifetime.
        TrailCurveHistory.repairShortHistory(trail.bks_weapon_arts$trailEdges(), invisibleTrailEdges,
                trail.bks_weapon_arts$trailInfo().interpolateCount(),
                edge -> new AbstractTrailParticle.TrailEdge(edge.start, edge.end,
                        trail.bks_weapon_arts$trailInfo().trailLifetime()));
    }
}
