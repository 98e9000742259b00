// Stand-in for Epic Fight's animation properties.
package yesman.epicfight.api.animation.property;

public class AnimationProperty {
    public enum StaticAnimationProperty { ON_BEGIN_EVENTS, ON_END_EVENTS }
}
