package com.bk.arts.portable;

public final class BkWeaponSkills {
    private BkWeaponSkills() {}

    /** The Piercer blade grows one stage every 10 ticks of charge, up to 3. */
    public static int piercerStage(int ticksHeld) {
        return Math.min(3, ticksHeld / 10);
    }
}
