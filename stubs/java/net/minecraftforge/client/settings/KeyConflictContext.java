// Stand-in for Forge's key conflict contexts.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    IN_GAME;

    public boolean isActive() { return Minecraft.getInstance().screen == null; }
}
