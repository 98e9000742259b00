// Stand-in for Epic Fight's own animations.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.HitAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class Animations {
    public static final AnimationAccessor<StaticAnimation> BIPED_IDLE = new AnimationAccessor<>(
            new ResourceLocation("epicfight", "biped/living/idle"), a -> new StaticAnimation(0.1F, true, a, Armatures.BIPED));
    public static final AnimationAccessor<HitAnimation> BIPED_HIT_SHORT = new AnimationAccessor<>(
            new ResourceLocation("epicfight", "biped/combat/hit_short"), a -> new HitAnimation(0.1F, a, Armatures.BIPED));
}
