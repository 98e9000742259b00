/*
 * Drives the mod with host commands such as key presses, gives and ticks. Each check reads what
 * the host printed while those commands ran, looking for handled packets and for the animations
 * the server starts. Held clicks are timed in ticks against the length of the art animations. The
 * sequencer tests call ArtSequencer directly on the host's server and client players to show when
 * work runs and when it is dropped.
 */
package com.bk.arts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bk.arts.art.ArtInputBuffer;
import com.bk.arts.art.StanceTracker;
import com.bk.arts.art.WeaponSkillAnimations;
import com.bk.arts.network.ArtNetwork;
import com.bk.arts.network.ManaSyncPacket;
import com.bk.arts.portable.ArtSequencer;
import com.bk.arts.vfx.flight.FlightPacket;

import host.Host;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Keys and clicks reach the server and play the arts; held clicks and delayed playback. */
class ArtsTest extends GameTest {
    /**
     * JUnit makes a new instance for each test, so this counter starts at 0 in every test.
     */
    final int[] ran = {0};

    @Test
    void moonStanceSlashRiseAndAltClick() {
        // Outside the stance, an attack click with the Moon weapon sends nothing to the server at
        // all.
        assertFalse(run("give bks_weapon_arts:moon", "press attack", "release attack", "tick").contains("handles"));
        String out = run("press v", "release v", "tick");
        assertTrue(out.contains("input=ART_PRESS") && out.contains("client handles StanceArtPacket"), out);
        assertTrue(StanceTracker.isInStance(Host.serverPlayer) && StanceTracker.isInStance(Host.clientPlayer));
        // The server chooses moon_slash only for a RIGHT_CLICK in stance without the forward bit,
        // so the attack key must reach it that way here.
        assertTrue(run("press attack", "release attack", "tick").contains(ART + "moon_slash"));
        // Waiting 20 ticks lets the slash end, so the next click plays at once instead of being
        // held, and holding forward sets bit 1 for the rise.
        assertTrue(run("tick 20", "press forward", "press attack", "release attack", "tick", "release forward").contains(ART + "moon_rise"));
        assertTrue(run("press use", "release use", "tick").contains("input=ALT_CLICK"));
        // ALT_CLICK clears the stance on the server, and the packet clears it on the client copy
        // too.
        assertFalse(StanceTracker.isInStance(Host.serverPlayer) || StanceTracker.isInStance(Host.clientPlayer));
    }

    @Test
    void piercerThrustsOnlyOutOfACharge() {
        assertTrue(run("give bks_weapon_arts:piercer", "press v", "tick").contains(ART + "piercer_charge"));
        assertTrue(run("release v", "tick").contains(ART + "piercer_thrust"));
        // After the thrust ends, a new charge is started and then replaced by a hit, so the
        // release is still sent but no longer thrusts.
        String out = run("tick 20", "press v", "tick", "hurt", "release v", "tick");
        assertTrue(out.contains("input=ART_RELEASE") && !out.contains("piercer_thrust"), out);
    }

    @Test
    void everyAttackClickIsSentAndUnknownArtsSendNothing() {
        // A stamp without a namespace is this mod's; the second click finds the player busy.
        String out = run("give elemental_strike", "press attack", "release attack", "press attack", "release attack", "tick");
        // Both clicks are sent, but the second arrives while the strike is unfinished, so it is
        // only held and does not play within this tick.
        assertEquals(2, count(out, "input=ATTACK_CLICK"), out);
        assertEquals(1, count(out, ART + "elemental_strike"), out);
        // An art id outside the known three makes the use click send no packet.
        assertFalse(run("give bks_weapon_arts:unknown", "press use", "release use", "tick").contains("handles"));
    }

    @Test
    void openScreenReleasesTheTriggerAndClosingPressesNothing() {
        run("give bks_weapon_arts:piercer", "press v", "tick");
        assertTrue(run("screen open", "tick").contains("input=ART_RELEASE"));
        assertFalse(run("screen close", "tick").contains("handles"));
        // Releasing v leaves the key up once the test is over.
        run("release v");
    }

    @Test
    void manaAndFlightReachTheClient() {
        ArtNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> Host.serverPlayer), new ManaSyncPacket(7.5F));
        ArtNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> Host.serverPlayer), new FlightPacket(42, true));
        // These values are checked right after the sends, with no tick in between.
        assertEquals(7.5F, ManaSyncPacket.clientMana);
        assertTrue(FlightPacket.IN_FLIGHT.contains(42));
    }

    @Test
    void clickNearTheEndOfAnArtIsHeldTooEarlyIsDropped() {
        stance("moon");
        run("press attack", "release attack", "tick");
        // The click comes 15 ticks into the slash. It is held through the next 5 ticks and plays
        // on the tick after them.
        assertFalse(run("tick 14", "press attack", "release attack", "tick 5").contains(ART));
        assertTrue(run("tick").contains(ART + "moon_slash"));
        // Held 12 ticks before the end: retries keep the first expiry, so it never plays.
        assertFalse(run("tick 7", "press attack", "release attack", "tick 15").contains(ART + "moon_slash"));
        // The elemental strike's attack click, 6 ticks in, is held with the follow-up window. It
        // waits 14 ticks and plays on the next one.
        run("give bks_weapon_arts:elemental_strike", "press attack", "release attack", "tick 6");
        assertFalse(run("press attack", "release attack", "tick 14").contains(ART));
        assertTrue(run("tick").contains(ART + "elemental_strike"));
    }

    @Test
    void heldClickIsDroppedOnDeathLevelChangeNewPlayerOrClear() {
        // Each drop runs after a click has been held late in a strike. The third drop puts a new
        // ServerPlayer object in place but gives it the same main hand, so only the held click's
        // owner changes, not the art.
        for (Runnable drop : List.<Runnable>of(() -> Host.command("kill"), () -> Host.serverPlayer.level = new ServerLevel(),
                () -> (Host.serverPlayer = new ServerPlayer(Host.serverPlayer.m_284548_(), 0, Host.serverPlayer.m_20148_())).mainHand = Host.clientPlayer.mainHand,
                () -> ArtInputBuffer.clearPress(Host.serverPlayer), ArtInputBuffer::clearAll)) {
            Host.newWorld();
            run("give elemental_strike", "press attack", "release attack", "tick 15", "press attack", "release attack", "tick");
            drop.run();
            assertFalse(run("tick 10").contains(ART));
        }
    }

    @Test
    void sequencerPlaysLaterOncePerCasterOnTheServerOnly() {
        ArtSequencer.play(Host.serverPlayer, WeaponSkillAnimations.MOON_SLASH, 3);
        ArtSequencer.run(Host.serverPlayer, 2, () -> ran[0]++);
        assertEquals(0, ran[0]);
        // The later run for the same caster replaced the pending play, so nothing is played and
        // the runnable fires once.
        assertFalse(run("tick 4").contains(ART));
        assertEquals(1, ran[0]);
        ArtSequencer.play(Host.serverPlayer, WeaponSkillAnimations.MOON_SLASH, 3);
        assertFalse(run("tick 2").contains(ART));
        assertTrue(run("tick").contains(ART + "moon_slash"));
        // Work scheduled for the client player never runs, even with a delay of 0.
        ArtSequencer.run(Host.clientPlayer, 0, () -> ran[0]++);
        assertEquals(1, ran[0]);
    }

    @Test
    void sequencerEntrySurvivesAnEndingButNotAnArtHitClearOrStop() {
        ArtSequencer.play(Host.serverPlayer, WeaponSkillAnimations.MOON_SLASH, 0);
        ArtSequencer.run(Host.serverPlayer, 25, () -> ran[0]++);
        // The entry scheduled for 25 ticks outlives the slash that was playing when it was
        // scheduled, which raises ran to 1.
        run("tick 25");
        // Each later entry is undone by a new art, a hit, a stop, or a clear on another object
        // with the same entity id, so ran stays 1.
        for (Runnable drop : List.<Runnable>of(() -> ArtSequencer.play(Host.serverPlayer, WeaponSkillAnimations.MOON_SLASH, 0),
                () -> Host.command("hurt"), () -> Host.command("stop"), () -> ArtSequencer.clear(
                new ServerPlayer(Host.serverPlayer.m_284548_(), Host.serverPlayer.getId(), Host.serverPlayer.m_20148_())))) {
            ArtSequencer.run(Host.serverPlayer, 2, () -> ran[0]++);
            drop.run();
            run("tick 3");
        }
        assertEquals(1, ran[0]);
    }
}
