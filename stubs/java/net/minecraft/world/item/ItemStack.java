// Stand-in for Minecraft's item stack: only its tag is read.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private CompoundTag tag;

    public ItemStack(Item item) {}
    public boolean hasTag() { return tag != null; }
    public CompoundTag getTag() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
}
