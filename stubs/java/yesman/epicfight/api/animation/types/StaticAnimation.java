// Stand-in for Epic Fight's animation.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.property.AnimationEvent.InTimeEvent;
import yesman.epicfight.api.animation.property.AnimationEvent.SimpleEvent;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StaticAnimation {
    private final boolean repeat;
    private final AssetAccessor<? extends StaticAnimation> accessor;
    private final Map<StaticAnimationProperty, List<SimpleEvent>> events = new EnumMap<>(StaticAnimationProperty.class);
    private final List<InTimeEvent> timeEvents = new ArrayList<>();

    /**
     * transitionTime and armature are ignored here; Epic Fight uses them for blending and joints.
     */
    public StaticAnimation(float transitionTime, boolean repeat, AssetAccessor<? extends StaticAnimation> accessor, Object armature) {
        this.repeat = repeat;
        this.accessor = accessor;
    }

    public AssetAccessor<? extends StaticAnimation> getAccessor() { return accessor; }
    public boolean isRepeat() { return repeat; }
    public boolean isLinkAnimation() { return false; }
    public void addEvents(InTimeEvent... added) { timeEvents.addAll(List.of(added)); }

    public void addEvents(StaticAnimationProperty property, SimpleEvent... added) {
        events.computeIfAbsent(property, p -> new ArrayList<>()).addAll(List.of(added));
    }

    public void fire(StaticAnimationProperty property, LivingEntityPatch<?> patch, Object params) {
        for (SimpleEvent event : events.getOrDefault(property, List.of())) event.fire(patch, accessor, params);
    }

    public void fireInTime(LivingEntityPatch<?> patch, float prevElapsed, float elapsed) {
        for (InTimeEvent event : timeEvents) {
            if (prevElapsed <= event.time && event.time < elapsed) event.fire(patch, accessor, null);
        }
    }
}
