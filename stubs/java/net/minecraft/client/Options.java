// Stand-in for Minecraft's options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants.Type;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUse = key("key.use", Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    public final KeyMapping keyAttack = key("key.attack", Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    public final KeyMapping keyUp = key("key.forward", Type.KEYSYM, GLFW.GLFW_KEY_W);
    public final KeyMapping keyDown = key("key.back", Type.KEYSYM, GLFW.GLFW_KEY_S);
    public final KeyMapping keyLeft = key("key.left", Type.KEYSYM, GLFW.GLFW_KEY_A);
    public final KeyMapping keyRight = key("key.right", Type.KEYSYM, GLFW.GLFW_KEY_D);
    /**
     * A growable list here, where Minecraft holds an array; only these six mappings exist before
     * the mod registers its own.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUse, keyAttack, keyUp, keyDown, keyLeft, keyRight));

    private static KeyMapping key(String name, Type type, int code) {
        return new KeyMapping(name, KeyConflictContext.IN_GAME, type, code, "key.categories.gameplay");
    }
}
