package com.bk.arts.portable;

import com.bk.arts.vfx.effect.AnimationRelease;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Server-side delayed playback of Epic Fight animations and delayed actions.
 *
 * <p>Each caster has at most one pending entry; a newer request replaces the older one.
 * Entries are dropped without running once the animation captured at scheduling time is
 * cancelled.</p>
 */
public final class ArtSequencer {
    private ArtSequencer() {}

    private record Queued(LivingEntity caster, long dueTick, AnimationRelease.Token source,
                          AnimationManager.AnimationAccessor<? extends StaticAnimation> clip,
                          Runnable action) {
    }

    private static final List<Queued> QUEUE = new ArrayList<>();

    public static void play(LivingEntity caster, AnimationManager.AnimationAccessor<? extends StaticAnimation> clip, int delayTicks) {
        // Server only: returns when the caster's level is client-side.
        if (caster == null || clip == null || caster.m_9236_().f_46443_) return;
        // A delay of zero or less plays at once. It captures no token and leaves any pending entry
        // in place.
        if (delayTicks <= 0) {
            playNow(caster, clip);
            return;
        }

        synchronized (QUEUE) {
            // Identity match, one entry per caster. A play replaces a pending run, and a run
            // replaces a pending play.
            QUEUE.removeIf(q -> q.caster() == caster);
            // The due tick comes from the caster's own level time. For example, time 1000 with
            // delay 5 gives 1005, which fires on the first server tick end at or after 1005.
            QUEUE.add(new Queued(caster, caster.m_9236_().m_46467_() + delayTicks,
                    AnimationRelease.capture(caster), clip, null));
        }
    }

    public static void run(LivingEntity caster, int delayTicks, Runnable action) {
        if (caster == null || action == null || caster.m_9236_().f_46443_) return;
        if (delayTicks <= 0) {
            action.run();
            return;
        }

        synchronized (QUEUE) {
            QUEUE.removeIf(q -> q.caster() == caster);
            QUEUE.add(new Queued(caster, caster.m_9236_().m_46467_() + delayTicks,
                    AnimationRelease.capture(caster), null, action));
        }
    }

    private static void playNow(LivingEntity caster, AnimationManager.AnimationAccessor<? extends StaticAnimation> clip) {
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(caster, ServerPlayerPatch.class);
        // Casters without a ServerPlayerPatch get nothing, so their clips are silently dropped.
        if (patch != null) patch.playAnimationSynchronized(clip, 0.0f);
    }

    /** Drops the player's pending entry. */
    public static void clear(Player player) {
        synchronized (QUEUE) {
            // Matches by UUID rather than identity, so an entry held by an older entity object
            // for the same player is also removed.
            QUEUE.removeIf(q -> q.caster().m_20148_().equals(player.m_20148_()));
        }
    }

    /** Pending entries do not outlive the server. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        synchronized (QUEUE) {
            QUEUE.clear();
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        List<Queued> due = null;
        synchronized (QUEUE) {
            if (QUEUE.isEmpty()) return;
            // Walking backwards keeps indices valid while removing. As a result, due entries run
            // in reverse queue order.
            for (int i = QUEUE.size() - 1; i >= 0; i--) {
                Queued queued = QUEUE.get(i);
                if (queued.source().cancelled()) {
                    QUEUE.remove(i);
                    continue;
                }
                if (queued.caster().m_9236_().m_46467_() < queued.dueTick()) continue;

                if (due == null) due = new ArrayList<>();
                due.add(queued);
                QUEUE.remove(i);
            }
        }
        if (due == null) return;

        // Runs outside the lock. An action that schedules again gets a due tick in the future, so
        // it waits for a later tick.
        for (Queued queued : due) {
            // Checked again because an earlier action in this batch may have cancelled the token.
            if (queued.source().cancelled()) continue;
            if (queued.action() != null) {
                queued.action().run();
            } else {
                playNow(queued.caster(), queued.clip());
            }
        }
    }
}
