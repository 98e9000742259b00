// Stand-in for Epic Fight's animation events.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationEvent {
    public enum Side { CLIENT, SERVER }

    public interface E0 {
        void fire(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> self, Object params);
    }

    public interface E1 extends E0 {}

    public static class SimpleEvent {
        private final E0 event;
        private final Side side;

        SimpleEvent(E0 event, Side side) {
            this.event = event;
            this.side = side;
        }

        public static SimpleEvent create(E0 event, Side side) { return new SimpleEvent(event, side); }

        public void fire(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> self, Object params) {
            if ((side == Side.CLIENT) == patch.getOriginal().m_9236_().f_46443_) event.fire(patch, self, params);
        }
    }

    public static class InTimeEvent extends SimpleEvent {
        public final float time;

        private InTimeEvent(float time, E0 event, Side side) {
            super(event, side);
            this.time = time;
        }

        public static InTimeEvent create(float time, E0 event, Side side) { return new InTimeEvent(time, event, side); }
    }
}
