package com.bk.arts.art;

public final class ArtStepPolicy {
    private ArtStepPolicy() {}

    public static boolean owns(String namespace, String path) {
        return "bks_weapon_arts".equals(namespace);
    }

    /** While active, maxUpStep plus Forge's addition reaches at least one block. */
    public static float height(float original, double addition, boolean active) {
        return active ? (float) Math.max(original, 1.0 - addition) : original;
    }
}
