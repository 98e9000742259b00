// Stand-in for Epic Fight's entity patch.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public class LivingEntityPatch<T extends LivingEntity> {
    protected final T original;
    private final Animator animator;

    public LivingEntityPatch(T original) {
        this.original = original;
        // Registers itself in the shared map; Epic Fight attaches patches through capabilities.
        EpicFightCapabilities.PATCHES.put(original, this);
        this.animator = new Animator(this);
    }

    public T getOriginal() { return original; }
    public Animator getAnimator() { return animator; }
}
