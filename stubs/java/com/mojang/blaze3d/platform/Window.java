// Stand-in for Minecraft's window: a nonzero handle on which GLFW, never initialised, reports every button up.
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() { return 1L; }
}
