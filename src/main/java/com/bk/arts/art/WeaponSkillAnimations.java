/*
 * Builds this mod's Epic Fight animations when the animation registry event fires on the mod bus
 * and stores their accessors in static fields. The fields stay null until that event has run, and
 * WeaponArts reads them to pick and compare moves. The charge is a looping static animation. Every
 * other move is an ActionAnimation, which WeaponArts treats as busy until it ends. The rise also
 * gets the takeoff sound attached.
 */
package com.bk.arts.art;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Armatures;

@Mod.EventBusSubscriber(modid = "bks_weapon_arts", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WeaponSkillAnimations {
    /**
     * These fields are not final because the registry callback assigns them.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> PIERCER_CHARGE;
    public static AnimationManager.AnimationAccessor<ActionAnimation> PIERCER_THRUST;
    public static AnimationManager.AnimationAccessor<ActionAnimation> ELEMENTAL_STRIKE;
    public static AnimationManager.AnimationAccessor<ActionAnimation> MOON_SLASH;
    public static AnimationManager.AnimationAccessor<ActionAnimation> MOON_RISE;

    private WeaponSkillAnimations() {}

    @SubscribeEvent
    public static void onRegister(AnimationManager.AnimationRegistryEvent event) {
        event.newBuilder("bks_weapon_arts", builder -> {
            // The charge loops until the release plays the thrust.
            PIERCER_CHARGE = builder.nextAccessor("biped/art/piercer_charge",
                    accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
            PIERCER_THRUST = builder.nextAccessor("biped/art/piercer_thrust", WeaponSkillAnimations::action);
            ELEMENTAL_STRIKE = builder.nextAccessor("biped/art/elemental_strike", WeaponSkillAnimations::action);
            MOON_SLASH = builder.nextAccessor("biped/art/moon_slash", WeaponSkillAnimations::action);
            MOON_RISE = builder.nextAccessor("biped/art/moon_rise", accessor -> {
                ActionAnimation animation = action(accessor);
                // The key "moon_rise" must match the clip that ArtFlightTiming.takeoff knows, or
                // its cue is NaN and the takeoff gate never passes.
                ArtTakeoffSound.attach(animation, "moon_rise");
                return animation;
            });
        });
    }

    private static ActionAnimation action(AnimationManager.AnimationAccessor<ActionAnimation> accessor) {
        return new ActionAnimation(0.1F, accessor, Armatures.BIPED);
    }

    /** The Piercer blade stage an animation shows by itself: 3 for the thrust, -1 for none. */
    public static int piercerStageOf(AssetAccessor<?> animation) {
        // A null or any other accessor gives -1, so only the thrust shows a fixed stage.
        return animation != null && animation.equals(PIERCER_THRUST) ? 3 : -1;
    }
}
