// Stand-in for Epic Fight's capabilities.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EpicFightCapabilities {
    public static final Map<LivingEntity, LivingEntityPatch<?>> PATCHES = new WeakHashMap<>();

    public static <T> T getEntityPatch(LivingEntity entity, Class<T> type) {
        // Reads a static map, not the entity's capability as Epic Fight does.
        return type.isInstance(PATCHES.get(entity)) ? type.cast(PATCHES.get(entity)) : null;
    }
}
