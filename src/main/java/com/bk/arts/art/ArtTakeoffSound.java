/*
 * Plays a takeoff sound at a cue time inside an action animation, on the server only. attach adds
 * three events to the animation. The begin event records a per-entity snapshot of level, held item
 * and a takeoff gate. The timed event at the cue checks the entity still runs that exact animation
 * with the same level and item, lets the gate decide whether to play, then drops the snapshot. The
 * end event drops any snapshot left behind.
 */
package com.bk.arts.art;

import com.bk.arts.vfx.ReviewedSkillSounds;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;

@Mod.EventBusSubscriber(modid = "bks_weapon_arts")
public final class ArtTakeoffSound {
    private record Play(ActionAnimation animation, ServerLevel level, ItemStack weapon,
                        ArtFlightTiming.TakeoffGate gate) {}
    /**
     * Holds one pending play per entity; a new begin replaces the older one. Weak keys let entries
     * go once an entity is no longer referenced elsewhere.
     */
    private static final Map<LivingEntity, Play> PLAYS = new WeakHashMap<>();
    private ArtTakeoffSound() {}

    public static void attach(ActionAnimation animation, String clip) {
        double cue = ArtFlightTiming.takeoff(clip);
        // A non-finite cue means the clip has no takeoff point, so no events are attached at all.
        if (!Double.isFinite(cue)) return;
        animation.addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS,
                AnimationEvent.SimpleEvent.create((AnimationEvent.E0) (patch, self, params) -> {
                    LivingEntity entity = patch.getOriginal();
                    if (entity.m_9236_() instanceof ServerLevel level) {
                        PLAYS.put(entity, new Play(animation, level, entity.m_21205_(),
                                new ArtFlightTiming.TakeoffGate(clip, entity.m_20096_())));
                    }
                }, AnimationEvent.Side.SERVER));
        animation.addEvents(AnimationEvent.InTimeEvent.create((float) cue, (patch, self, params) -> {
            LivingEntity entity = patch.getOriginal();
            Play play = PLAYS.get(entity);
            if (play == null || play.animation() != animation) return;
            AnimationPlayer playback = patch.getAnimator().getPlayerFor(animation.getAccessor());
            // The held item is compared by reference, so a replaced stack counts as not current.
            // Link animations are excluded even when the real animation matches.
            boolean current = entity.m_6084_() && !entity.m_213877_() && entity.m_9236_() == play.level()
                    && entity.m_21205_() == play.weapon() && playback != null && !playback.isEnd()
                    && playback.getRealAnimation() != null && playback.getRealAnimation().get() == animation
                    && !playback.getAnimation().get().isLinkAnimation();
            // With no playback, NaN is passed as the elapsed time and the gate makes the final
            // call.
            if (play.gate().advance(playback == null ? Double.NaN : playback.getElapsedTime(), current)) {
                play.level().m_6263_(null, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                        ReviewedSkillSounds.TAKEOFF.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
            }
            // The entry is dropped whether or not the sound played. The two-argument remove leaves
            // a newer play from a later begin in place.
            PLAYS.remove(entity, play);
        }, AnimationEvent.Side.SERVER));
        animation.addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS,
                AnimationEvent.SimpleEvent.create((AnimationEvent.E1) (patch, self, params) -> {
                    LivingEntity entity = patch.getOriginal();
                    Play play = PLAYS.get(entity);
                    // Only this animation's entry is cleared, so ending one clip cannot discard
                    // another clip's pending takeoff.
                    if (play != null && play.animation() == animation) PLAYS.remove(entity, play);
                }, AnimationEvent.Side.SERVER));
    }

    /**
     * The map is static, so it is emptied when the server stops to keep entries out of the next
     * world.
     */
    @SubscribeEvent public static void stopped(ServerStoppedEvent event) { PLAYS.clear(); }
}
