// Stand-in for Epic Fight's trail particle.
package yesman.epicfight.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Only fields here; Epic Fight's version is a particle that adds and ages edges.
 */
public abstract class AbstractTrailParticle {
    protected final LivingEntityPatch<?> owner;
    protected final List<TrailEdge> trailEdges = new ArrayList<>();
    protected final TrailInfo trailInfo;

    protected AbstractTrailParticle(LivingEntityPatch<?> owner, TrailInfo trailInfo) {
        this.owner = owner;
        this.trailInfo = trailInfo;
    }

    public static class TrailEdge {
        public final Vec3 start;
        public final Vec3 end;
        public int lifetime;

        public TrailEdge(Vec3 start, Vec3 end, int lifetime) {
            this.start = start;
            this.end = end;
            this.lifetime = lifetime;
        }
    }
}
