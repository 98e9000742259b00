package com.bk.arts.client;

import com.bk.arts.art.WeaponSkillAnimations;
import com.bk.arts.portable.BkWeaponSkills;
import com.bk.arts.registry.ArtItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Client-side tracking of each player's Piercer charge stage, exposed as a Spectral Greatsword
 * stack whose "Size" tag (0..3) selects the blade model.
 */
@Mod.EventBusSubscriber(modid = "bks_weapon_arts", value = Dist.CLIENT)
public final class PiercerBlade {

    public static final ResourceLocation BLADE_SIZE =
            new ResourceLocation("bks_weapon_arts", "blade_size");

    /**
     * Replaced with a fresh map each tick rather than cleared, so a reader holding the previous
     * map keeps a complete set of stages.
     */
    private static Map<Integer, Integer> stages = new HashMap<>();
    /** Ticks each player has spent in the Piercer charge animation. */
    private static final Map<Integer, Integer> HELD = new HashMap<>();

    /**
     * There is one cached stack per stage, and the same instance is returned on every call.
     * Callers must not modify it.
     */
    private static final ItemStack[] STACKS = new ItemStack[4];

    private PiercerBlade() {}

    /** The sized spectral blade for a wielder with a tracked stage, or empty. */
    public static ItemStack spectralFor(LivingEntityPatch<?> patch) {
        if (patch == null || patch.getOriginal() == null) return ItemStack.EMPTY;
        Integer stage = stages.get(patch.getOriginal().getId());
        return stage == null ? ItemStack.EMPTY : stack(stage);
    }

    private static ItemStack stack(int stage) {
        // Out-of-range stages are clamped. For example, 5 maps to 3 and -1 maps to 0.
        int s = Math.max(0, Math.min(3, stage));
        if (STACKS[s] == null) {
            ItemStack stack = new ItemStack(ArtItems.SPECTRAL_GREATSWORD.get());
            stack.getOrCreateTag().putInt("Size", s);
            STACKS[s] = stack;
        }
        return STACKS[s];
    }

    /** The {@code bks_weapon_arts:blade_size} 0..3 predicate the model selects growth by. */
    public static void registerProperties() {
        // A stack without a tag reads as size 0.
        ItemProperties.register(ArtItems.SPECTRAL_GREATSWORD.get(), BLADE_SIZE,
                (stack, level, holder, seed) -> stack.hasTag() ? stack.getTag().getInt("Size") : 0.0F);
    }

    /**
     * Each client tick, records the blade stage of every player whose base animation is the
     * Piercer charge (stage from ticks held) or another animation with a Piercer stage.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            // A new map is allocated only if there is something to clear.
            if (!stages.isEmpty() || !HELD.isEmpty()) {
                stages = new HashMap<>();
                HELD.clear();
            }
            return;
        }
        // No charge time is counted while the game is paused.
        if (mc.isPaused()) return;
        Map<Integer, Integer> next = new HashMap<>();
        for (Player p : mc.level.players()) {
            LivingEntityPatch<?> lp = EpicFightCapabilities.getEntityPatch(p, LivingEntityPatch.class);
            if (lp == null) continue;
            AnimationPlayer base = lp.getAnimator().getPlayerFor(null);
            if (base == null || base.isEnd()) continue;
            AssetAccessor<?> realAnim = base.getRealAnimation();
            int id = p.getId();
            int stage;
            if (realAnim != null && realAnim.equals(WeaponSkillAnimations.PIERCER_CHARGE)) {
                // the stage grows with the number of ticks spent charging
                int held = HELD.merge(id, 1, Integer::sum);
                stage = BkWeaponSkills.piercerStage(held);
                next.put(id, stage);
            } else {
                // other Piercer animations carry a fixed stage; negative means none
                stage = WeaponSkillAnimations.piercerStageOf(realAnim);
                // Players in no Piercer animation are left out of next, so spectralFor returns
                // empty for them.
                if (stage >= 0) next.put(id, stage);
            }
        }
        // A player's counter survives only while they appear in next. A player who left all
        // Piercer animations starts the next charge again at 1.
        HELD.keySet().retainAll(next.keySet());
        stages = next;
    }
}
