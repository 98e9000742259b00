// Stand-in for Minecraft's key mapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int code, String category) {
        this.name = name;
        this.context = context;
        this.key = new InputConstants.Key(type, code);
    }

    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public boolean isDown() { return down; }
    public boolean isConflictContextAndModifierActive() { return context.isActive(); }
    public boolean matchesMouse(int button) { return key.equals(new InputConstants.Key(InputConstants.Type.MOUSE, button)); }

    /**
     * Unlike Minecraft, where only the separate click path counts presses, each setDown(true) here
     * also adds one click for consumeClick.
     */
    public void setDown(boolean down) {
        if (down) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return key.equals(new InputConstants.Key(InputConstants.Type.KEYSYM, keyCode));
    }
}
