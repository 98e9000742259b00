/*
 * Declares the takeoff sound event in a deferred register that BkWeaponArts attaches to the mod
 * bus. Its location is the same as its registry name, and it uses variable range.
 */
package com.bk.arts.vfx;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ReviewedSkillSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "bks_weapon_arts");
    public static final RegistryObject<SoundEvent> TAKEOFF = SOUNDS.register("takeoff",
            () -> SoundEvent.createVariableRangeEvent(new ResourceLocation("bks_weapon_arts", "takeoff")));

    private ReviewedSkillSounds() {}
}
