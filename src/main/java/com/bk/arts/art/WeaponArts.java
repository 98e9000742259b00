/*
 * Turns one client input into at most one animation on the server. The main-hand stamp is
 * normalised to a namespaced art id, and only the three known arts go on. Each art maps certain
 * inputs to a move. The Moon art also toggles a stance on ART_PRESS and ALT_CLICK and sends that
 * stance to the player's client. A chosen move is blocked while an unfinished ActionAnimation is
 * playing: clicks are buffered to be retried and other inputs are dropped. Otherwise the move is
 * played at once through ArtSequencer.
 */
package com.bk.arts.art;

import com.bk.arts.network.ArtNetwork;
import com.bk.arts.network.StanceArtPacket;
import com.bk.arts.portable.ArtSequencer;
import com.bk.arts.portable.PortableArts;
import com.bk.arts.scroll.ArtStamp;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Server side of every weapon-art input: resolves it into a move of the held weapon's art. */
public final class WeaponArts {
    /**
     * Any id outside this set, including a missing stamp, makes artOf return null, and input then
     * ignores the player.
     */
    private static final Set<String> ARTS =
            Set.of("bks_weapon_arts:piercer", "bks_weapon_arts:elemental_strike", "bks_weapon_arts:moon");

    private WeaponArts() {}

    public static String artOf(Player player) {
        // redirect turns a bare stamp such as "elemental_strike" into
        // "bks_weapon_arts:elemental_strike" before the set lookup.
        String art = PortableArts.redirect(ArtStamp.get(player.getMainHandItem()));
        return ARTS.contains(art) ? art : null;
    }

    public static boolean isMoonWeapon(ItemStack stack) {
        return "bks_weapon_arts:moon".equals(PortableArts.redirect(ArtStamp.get(stack)));
    }

    public static void input(ServerPlayer player, ArtInput input, int dirs) {
        String art = artOf(player);
        if (art == null) return;
        // The real animation of this player decides both whether a Piercer release follows a
        // charge and whether the player is busy.
        AnimationPlayer base = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class)
                .getAnimator().getPlayerFor(null);
        AnimationManager.AnimationAccessor<? extends StaticAnimation> move = null;
        if (art.endsWith(":piercer")) {
            if (input == ArtInput.ART_PRESS) move = WeaponSkillAnimations.PIERCER_CHARGE;
            // A release thrusts only out of a charge.
            if (input == ArtInput.ART_RELEASE && base.getRealAnimation() == WeaponSkillAnimations.PIERCER_CHARGE) {
                move = WeaponSkillAnimations.PIERCER_THRUST;
            }
        } else if (art.endsWith(":elemental_strike")) {
            if (input == ArtInput.ATTACK_CLICK) move = WeaponSkillAnimations.ELEMENTAL_STRIKE;
        } else if (input == ArtInput.ART_PRESS || input == ArtInput.ALT_CLICK) {
            // The stance is stored on the server entity, and the packet goes only to this player's
            // own client, where it sets the client copy.
            StanceTracker.setInStance(player, input == ArtInput.ART_PRESS);
            ArtNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new StanceArtPacket(player.getId(), input == ArtInput.ART_PRESS));
        } else if (input == ArtInput.RIGHT_CLICK && StanceTracker.isInStance(player)) {
            // Forward held (dirs bit 1) rises, anything else slashes.
            move = (dirs & 1) != 0 ? WeaponSkillAnimations.MOON_RISE : WeaponSkillAnimations.MOON_SLASH;
        }
        // Moon's ART_PRESS and ALT_CLICK only change the stance and leave move null, so they stop
        // here.
        if (move == null) return;
        // A move can't cut into an unfinished action: clicks are held to be retried, other inputs dropped.
        if (base.getRealAnimation().get() instanceof ActionAnimation && !base.isEnd()) {
            if (input == ArtInput.RIGHT_CLICK) ArtInputBuffer.hold(player, input, dirs);
            // An attack click is held with FOLLOW_UP_WINDOW_TICKS instead of the default window
            // that right clicks get.
            if (input == ArtInput.ATTACK_CLICK) ArtInputBuffer.hold(player, input, dirs, ArtInputBuffer.FOLLOW_UP_WINDOW_TICKS);
            return;
        }
        // A delay of 0 plays the move now, through the same sequencer that keeps one pending entry
        // per caster.
        ArtSequencer.play(player, move, 0);
    }
}
