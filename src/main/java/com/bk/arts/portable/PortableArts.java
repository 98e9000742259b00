package com.bk.arts.portable;

public final class PortableArts {
    private PortableArts() {}

    /** An id without a namespace is this mod's; null stays null. */
    public static String redirect(String art) {
        if (art == null) return null;
        return art.indexOf(':') < 0 ? "bks_weapon_arts:" + art : art;
    }
}
