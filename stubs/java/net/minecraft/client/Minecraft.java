// Stand-in for the Minecraft client.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /**
     * Made at class load, unlike Minecraft's, which game startup creates.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    private final Window window = new Window();
    public final Options options = new Options();
    public Player player;
    public ClientLevel level;
    public Screen screen;
    public boolean pause;

    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }
    public boolean isPaused() { return pause; }
}
