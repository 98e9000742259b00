package com.bk.arts.scroll;

import net.minecraft.world.item.ItemStack;

public final class ArtStamp {
    private ArtStamp() {}

    /** The stamped art id, or null when the stack has none. */
    public static String get(ItemStack stack) {
        String art = stack.hasTag() ? stack.getTag().getString("Art") : "";
        return art.isEmpty() ? null : art;
    }
}
