// Stand-in for Epic Fight's animation trail.
package yesman.epicfight.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationTrailParticle extends AbstractTrailParticle {
    protected final AssetAccessor<? extends StaticAnimation> animation;
    protected final List<TrailEdge> invisibleTrailEdges = new ArrayList<>();

    public AnimationTrailParticle(LivingEntityPatch<?> owner, AssetAccessor<? extends StaticAnimation> animation,
                                  TrailInfo trailInfo) {
        super(owner, trailInfo);
        this.animation = animation;
        invisibleTrailEdges.add(new TrailEdge(new Vec3(0, 0, 0), new Vec3(0, 1, 0), trailInfo.trailLifetime()));
    }

    public void tick() {
        trailEdges.removeIf(edge -> --edge.lifetime <= 0);
        if (canCreateNextCurve()) createNextCurve();
    }

    protected boolean canCreateNextCurve() {
        return owner.getAnimator().getPlayerFor(animation).getRealAnimation() == animation;
    }

    protected void createNextCurve() {
        // The curve continues from its history edge; too short a history fails here.
        TrailEdge history = trailEdges.isEmpty() ? invisibleTrailEdges.get(invisibleTrailEdges.size() - 1)
                : trailEdges.get(trailEdges.size() - (trailInfo.interpolateCount() / 2 + 1));
        for (int i = 0; i < trailInfo.interpolateCount(); i++) {
            // Copies the history edge's points unchanged; Epic Fight interpolates new positions
            // along the joint path.
            trailEdges.add(new TrailEdge(history.start, history.end, trailInfo.trailLifetime()));
        }
    }
}
