package com.bk.arts.vfx.effect;

import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.HitAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Tells whether the animation a caster played when something was scheduled has since been cut off. */
public final class AnimationRelease {
    private AnimationRelease() {}

    public static Token capture(LivingEntity caster) {
        return new Token(caster, playing(caster));
    }

    private static AssetAccessor<? extends StaticAnimation> playing(LivingEntity caster) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(caster, LivingEntityPatch.class);
        return patch == null ? null : patch.getAnimator().getPlayerFor(null).getRealAnimation();
    }

    public record Token(LivingEntity caster, AssetAccessor<? extends StaticAnimation> animation) {
        /** True once the caster is gone, or an art or a hit replaced the captured animation. */
        public boolean cancelled() {
            if (!caster.m_6084_() || caster.m_213877_()) return true;
            AssetAccessor<? extends StaticAnimation> now = playing(caster);
            // An animation that ended by itself leaves idle playing, which replaces nothing.
            return now != null && now != animation
                    && (now.get() instanceof ActionAnimation || now.get() instanceof HitAnimation);
        }
    }
}
