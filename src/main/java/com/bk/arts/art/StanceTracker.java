package com.bk.arts.art;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/** Kept per entity object, so the server player and its client copy each hold their own stance. */
public final class StanceTracker {
    private static final Map<LivingEntity, Boolean> STANCE = new WeakHashMap<>();

    private StanceTracker() {}

    public static boolean isInStance(LivingEntity entity) {
        return STANCE.getOrDefault(entity, false);
    }

    public static void setInStance(LivingEntity entity, boolean inStance) {
        STANCE.put(entity, inStance);
    }
}
