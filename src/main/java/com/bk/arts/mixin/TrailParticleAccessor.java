/*
 * Mixin accessor that exposes three private fields of Epic Fight's AbstractTrailParticle. Code
 * casts a trail particle to this interface to read its owner, its edge list and its trail
 * settings. The bks_weapon_arts$ prefix keeps these methods from clashing with the target's own
 * members.
 */
package com.bk.arts.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.particle.AbstractTrailParticle;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(AbstractTrailParticle.class)
public interface TrailParticleAccessor {
    @Accessor(value = "owner", remap = false)
    LivingEntityPatch<?> bks_weapon_arts$owner();

    @Accessor(value = "trailEdges", remap = false)
    List<AbstractTrailParticle.TrailEdge> bks_weapon_arts$trailEdges();

    @Accessor(value = "trailInfo", remap = false)
    TrailInfo bks_weapon_arts$trailInfo();
}
