/*
 * Checks client-side effects through host status lines and particle ticks: the step height during
 * arts and stance, the trail particle's cut-off and history repair, the takeoff sound at its cue,
 * and the Piercer blade stage while charging. trail() builds a Moon slash trail on the client
 * patch, and edges() reads its private edge list through the mixin accessor.
 */
package com.bk.arts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.bk.arts.art.WeaponSkillAnimations;
import com.bk.arts.client.TrailCurveHistory;
import com.bk.arts.mixin.TrailParticleAccessor;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.particle.AnimationTrailParticle;

/** Step assist, trail fix, takeoff sound and Piercer blade. */
class EffectsTest extends GameTest {
    static final String SOUND = "sound bks_weapon_arts:takeoff at 0.5 65.0 0.5";

    static AnimationTrailParticle trail() {
        return new AnimationTrailParticle(Host.clientPatch, WeaponSkillAnimations.MOON_SLASH, new TrailInfo(4, 10));
    }

    static List<?> edges(AnimationTrailParticle trail) {
        return ((TrailParticleAccessor) trail).bks_weapon_arts$trailEdges();
    }

    @Test
    void stepIsOneBlockDuringArtsAndStanceButNotHitsAirOrRiding() {
        status("step 0.60");
        stance("moon");
        // In stance with no addition, the step is max(0.6, 1 - 0) + 0 = 1.00.
        status("step 1.00");
        // Art-owned action animations count ahead of the stance rule.
        status("step 1.00", "press attack", "release attack", "tick");
        // With the player off the ground, or while a hit plays, the step falls back to the plain
        // 0.60.
        status("step 0.60", "ground off");
        status("step 0.60", "ground on", "hurt");
        status("step 1.00", "tick 20");
        // With an addition of 0.5 the step is max(0.6, 0.5) + 0.5 = 1.10, and with 0.2 it is
        // max(0.6, 0.8) + 0.2 = 1.00.
        for (String[] addition : new String[][] {{"0.5", "1.10"}, {"0.2", "1.00"}}) {
            Host.clientPlayer.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get()).m_22100_(Double.parseDouble(addition[0]));
            status("step " + addition[1]);
        }
        Host.clientPlayer.passenger = true;
        // While riding, the stance no longer counts, so the step is 0.6 + 0.2 = 0.80.
        status("step 0.80");
    }

    @Test
    void trailStopsForGoodOnceCutOffAndRepairsAShortHistory() {
        stance("moon");
        run("press attack", "release attack", "tick");
        AnimationTrailParticle trail = trail(), second = trail();
        trail.tick();
        second.tick();
        // Fewer than 4 / 2 + 1 edges left: the next curve reads a repaired history.
        edges(second).subList(1, 4).clear();
        second.tick();
        assertEquals(7, edges(second).size());
        run("hurt");
        trail.tick();
        Host.serverPatch.playAnimationSynchronized(WeaponSkillAnimations.MOON_SLASH, 0.0F);
        trail.tick();
        // Once the hit has cut the trail off, replaying the slash adds no edges to it.
        assertEquals(4, edges(trail).size());
        second.tick();
        run("kill");
        second.tick();
        assertEquals(11, edges(second).size());
        List<String> history = new ArrayList<>(List.of("a"));
        // With a threshold of 6 / 2 + 1 = 4: i2' then i1' come from the invisible edges, then i1''
        // is rebuilt from the front edge, which gives four edges.
        TrailCurveHistory.repairShortHistory(history, List.of("i1", "i2"), 6, edge -> edge + "'");
        assertEquals(List.of("i1''", "i1'", "i2'", "a"), history);
        history.clear();
        TrailCurveHistory.repairShortHistory(history, List.of("i1"), 6, edge -> edge + "'");
        // An empty history is left as it is.
        assertEquals(List.of(), history);
    }

    @Test
    void takeoffSoundsOnceARunAtItsCue() {
        stance("moon");
        for (int run = 0; run < 2; run++) {
            run("press forward", "press attack", "release attack", "tick", "release forward");
            // No sound plays in the early ticks before the 0.35 s cue, and exactly one plays over
            // the rest of the rise. The loop checks that a second run fires its own sound again.
            assertFalse(run("tick 6").contains(SOUND));
            assertEquals(1, count(run("tick 14"), SOUND));
        }
    }

    @Test
    void noTakeoffInTheAirOrOnceCutOffSwappedOrStopped() {
        for (String cut : List.of("hurt", "give bks_weapon_arts:moon", "stop", "ground off")) {
            Host.newWorld();
            // The ground case lifts off before the rise starts, so this run never began on the
            // ground.
            if (cut.startsWith("ground")) run(cut);
            stance("moon");
            run("press forward", "press attack", "release attack", "tick", "release forward");
            assertFalse(run("tick 3", cut, "tick 10").contains(SOUND), cut);
        }
    }

    @Test
    void bladeGrowsWhileChargingUpToThreeAndShowsTheThrust() {
        run("give bks_weapon_arts:piercer", "press v", "tick");
        // Each status follows its ticks, and the stage is min(3, ticks / 10): one more tick
        // reaches stage 1, ten more reach 2, and thirty more stay capped at 3. After the release,
        // the thrust shows 3 by itself, and the blade clears once the thrust is over.
        status("blade 0", "tick 9");
        status("blade 1", "tick");
        status("blade 2", "tick 10");
        status("blade 3", "tick 30");
        status("blade 3", "release v", "tick 2");
        status("blade none", "tick 20");
    }

    @Test
    void chargeIsNotCountedWhilePausedAndRestartsAfterLeavingIt() {
        run("give bks_weapon_arts:piercer", "press v", "tick 6");
        Minecraft.getInstance().pause = true;
        // Paused ticks do not add to the charge, so after 6 + 4 counted ticks the blade is still
        // at 0.
        run("tick 20");
        Minecraft.getInstance().pause = false;
        status("blade 0", "tick 4");
        status("blade 1", "tick");
        // A hit ends the charge, and a new press counts again from zero, so ten ticks are still
        // stage 0.
        status("blade 0", "hurt", "tick", "release v", "tick", "press v", "tick 10");
        run("release v");
    }
}
