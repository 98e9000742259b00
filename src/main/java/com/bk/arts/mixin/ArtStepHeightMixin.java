package com.bk.arts.mixin;

import com.bk.arts.art.ArtStepHeight;
import com.bk.arts.art.ArtStepPolicy;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.common.ForgeMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class ArtStepHeightMixin {
    /** While a weapon art's step height is active, replaces the step height with the policy's
     *  value, computed from the original value and Forge's step-height addition attribute. */
    @Inject(method = "maxUpStep", at = @At("RETURN"), cancellable = true)
    private void bk$weaponArtStep(CallbackInfoReturnable<Float> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // When no art step height is active, the original return value is left unchanged.
        if (!ArtStepHeight.active(entity)) return;
        AttributeInstance addition = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        // A missing attribute instance counts as no addition.
        double forgeAddition = addition == null ? 0.0D : addition.m_22135_();
        cir.setReturnValue(ArtStepPolicy.height(cir.getReturnValueF(), forgeAddition, true));
    }
}
