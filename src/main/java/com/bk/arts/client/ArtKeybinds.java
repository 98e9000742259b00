/*
 * Turns the weapon-art trigger keys and the use and attack buttons into WeaponArtPacket sends on
 * the client. Raw GLFW mouse and key events queue trigger transitions and count use and attack
 * press edges as they arrive. The end-of-tick handler then drains these queues: trigger
 * transitions become ART_PRESS or ART_RELEASE, and counted presses become right-click or attack
 * packets. All static capture state belongs to the current player and level, and any change of
 * either object discards pending input. While a screen is open or no player exists, the state is
 * resynced to the current key state and a started art is released.
 */
package com.bk.arts.client;

import com.bk.arts.art.ArtInput;
import com.bk.arts.art.StanceTracker;
import com.bk.arts.art.WeaponArts;
import com.bk.arts.network.WeaponArtPacket;
import com.bk.arts.portable.PortableArts;
import com.bk.arts.scroll.ArtStamp;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

import org.lwjgl.glfw.GLFW;

/**
 * Weapon-art trigger keys plus edge capture for the use and attack buttons.
 *
 * <ul>
 *   <li>{@code TRIGGER_1} -> mouse button 4 by default,</li>
 *   <li>{@code TRIGGER_2} -> {@code V} by default.</li>
 * </ul>
 *
 * Keys are rebindable from the vanilla controls screen under the
 * "Bk's Weapon Arts" category. They are not registered or polled when bks_spellcraft is loaded.
 */
public final class ArtKeybinds {

    private static final String CATEGORY = "key.categories.bks_weapon_arts";

    public static final KeyMapping TRIGGER_1 = new KeyMapping("key.bks_weapon_arts.trigger_1",
            KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_4, CATEGORY);
    public static final KeyMapping TRIGGER_2 = new KeyMapping("key.bks_weapon_arts.trigger_2",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);

    /**
     * Read once at class load; register, both trigger event handlers and the tick handler check
     * it.
     */
    public static final boolean DRIVEN_BY_SPELLCRAFT = ModList.get().isLoaded("bks_spellcraft");

    private ArtKeybinds() {}

    public static void register(RegisterKeyMappingsEvent event) {
        if (DRIVEN_BY_SPELLCRAFT) return;
        event.register(TRIGGER_1);
        event.register(TRIGGER_2);
    }

    /**
     * Last trigger state forwarded to the server; true means an ART_PRESS was sent without a
     * matching ART_RELEASE yet.
     */
    private static boolean artWasDown = false;
    /**
     * Pending trigger transitions in arrival order (true is press, false is release); only the
     * first triggerEdgeCount entries are valid.
     */
    private static final boolean[] triggerEdges = new boolean[64];
    private static int triggerEdgeCount;
    /**
     * Last trigger state put into the queue, so repeated events with no change add nothing.
     */
    private static boolean triggerObservedDown;
    /**
     * Set when a raw trigger event arrived since the last poll; it blocks the click fallback in
     * pollTrigger.
     */
    private static boolean triggerEventObserved;
    /**
     * The player and level that own the queued trigger edges; a mismatch with the client's current
     * objects resets the queue.
     */
    private static Player triggerPlayer;
    private static ClientLevel triggerLevel;
    private static boolean useWasDown = false;
    private static final ClickEdges useEdges = new ClickEdges();
    private static final ClickEdges attackEdges = new ClickEdges();
    private static boolean attackWasDown;

    /**
     * Counts rising edges of one button between polls, tied to a player and level; the count is
     * capped at 64.
     */
    private static final class ClickEdges {
        Player player;
        ClientLevel level;
        boolean down;
        int presses;

        void reset(Minecraft mc, boolean held) {
            player = mc.player;
            level = mc.level;
            down = held;
            presses = 0;
        }

        void capture(Minecraft mc, boolean held, boolean allowed) {
            // On an owner change the state restarts as released, so a press event arriving in a
            // new level still counts: reset sets down false, held is true, presses becomes 1.
            if (player != mc.player || level != mc.level) reset(mc, false);
            if (held && !down && allowed) presses = Math.min(64, presses + 1);
            down = held;
        }

        int poll(Minecraft mc, boolean held, boolean allowed) {
            // On an owner change the current held state is adopted and nothing is reported, so a
            // button held across a world change is not a press.
            if (player != mc.player || level != mc.level) {
                reset(mc, held);
                return 0;
            }
            // Catches a rising edge that the raw events missed, such as held now but recorded as
            // up.
            if (held && !down && allowed) presses = Math.min(64, presses + 1);
            down = held;
            // Presses are cleared either way, so edges counted while not allowed are dropped
            // rather than sent later.
            int result = allowed ? presses : 0;
            presses = 0;
            return result;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the work happens once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        Player p = mc.player;
        // Without a player all capture state is cleared, and artWasDown is dropped without sending
        // a release.
        if (p == null) {
            resetTrigger(null, null, false);
            drainTriggerClicks();
            artWasDown = false;
            useWasDown = false;
            // Resetting to the current held state keeps a button still held when play starts from
            // counting as a new press.
            useEdges.reset(mc, mc.options.keyUse.isDown());
            attackEdges.reset(mc, physicalAttackDown(mc));
            return;
        }
        if (mc.screen != null) {
            useEdges.reset(mc, mc.options.keyUse.isDown());
            attackEdges.reset(mc, physicalAttackDown(mc));
            useWasDown = mc.options.keyUse.isDown();
            attackWasDown = mc.options.keyAttack.isDown();
            // A change of owner clears artWasDown first, so releaseTrigger below sends nothing for
            // the previous player.
            if (triggerPlayer != p || triggerLevel != mc.level) resetTrigger(p, mc.level, triggerDown());
            releaseTrigger();
            // After releasing, the queue restarts from the current key state, so keys held through
            // the menu give no edge when it closes.
            resetTrigger(p, mc.level, triggerDown());
            drainTriggerClicks();
            return;
        }
        if (!DRIVEN_BY_SPELLCRAFT) pollTrigger();
        pollRightClick(mc, p);
        pollAttack(mc, p);
    }

    // Use/attack edges are captured from the raw input events so that presses landing
    // between two ticks are still counted.
    @SubscribeEvent
    public static void onUseAttackMouse(InputEvent.MouseButton.Post event) {
        // Key-repeat actions are ignored; only press and release change edge state.
        if (event.getAction() != GLFW.GLFW_PRESS && event.getAction() != GLFW.GLFW_RELEASE) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.keyUse.matchesMouse(event.getButton())) captureUse(mc);
        // The attack binding is compared directly, and the pressed state comes from the event
        // action rather than from keyAttack.
        InputConstants.Key attackKey = mc.options.keyAttack.getKey();
        if (attackKey.getType() == InputConstants.Type.MOUSE
                && attackKey.getValue() == event.getButton()) {
            captureAttack(mc, event.getAction() == GLFW.GLFW_PRESS);
        }
    }
    @SubscribeEvent
    public static void onUseAttackKey(InputEvent.Key event) {
        if (event.getAction() != GLFW.GLFW_PRESS && event.getAction() != GLFW.GLFW_RELEASE) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.keyUse.matches(event.getKey(), event.getScanCode())) captureUse(mc);
        InputConstants.Key attackKey = mc.options.keyAttack.getKey();
        // A keyboard attack binding can be stored as a key symbol or as a scancode, so both forms
        // are matched.
        if ((attackKey.getType() == InputConstants.Type.KEYSYM
                && attackKey.getValue() == event.getKey())
                || (attackKey.getType() == InputConstants.Type.SCANCODE
                && attackKey.getValue() == event.getScanCode())) {
            captureAttack(mc, event.getAction() == GLFW.GLFW_PRESS);
        }
    }

    private static void captureUse(Minecraft mc) {
        // When the use press cannot be queued, tracking resyncs to the current state instead of
        // counting.
        if (!canQueueUsePress(mc)) {
            useEdges.reset(mc, mc.options.keyUse.isDown());
            return;
        }
        useEdges.capture(mc, mc.options.keyUse.isDown(), true);
    }

    private static void captureAttack(Minecraft mc, boolean pressed) {
        if (mc.player == null || mc.level == null || mc.screen != null) {
            attackEdges.reset(mc, physicalAttackDown(mc));
            return;
        }
        // Presses only count while the held item would react to them, as decided by specialAttack.
        attackEdges.capture(mc, pressed, specialAttack(mc.player));
    }

    /**
     * Uses the same conditions as sendSpecialAttack: a moon weapon in stance, or a stamp whose
     * redirect is elemental strike.
     */
    private static boolean specialAttack(Player p) {
        ItemStack held = p.getMainHandItem();
        if (WeaponArts.isMoonWeapon(held)) return StanceTracker.isInStance(p);
        String stamped = PortableArts.redirect(ArtStamp.get(held));
        return "bks_weapon_arts:elemental_strike".equals(stamped);
    }

    /* ---- Custom trigger: mouse button 4 + V --------------------------------------------- */
    // Press and release edges of either key are queued and forwarded as ART_PRESS /
    // ART_RELEASE on the next tick.

    @SubscribeEvent
    public static void onTriggerMouse(InputEvent.MouseButton.Post event) {
        // bks_spellcraft drives the triggers itself when it is loaded.
        if (DRIVEN_BY_SPELLCRAFT) return;
        if (event.getAction() != GLFW.GLFW_PRESS && event.getAction() != GLFW.GLFW_RELEASE) return;
        // Both triggers share one state because triggerDown ORs them. With TRIGGER_1 down,
        // TRIGGER_2 down, TRIGGER_1 up and TRIGGER_2 up, the queue gets only true then false.
        if (TRIGGER_1.matchesMouse(event.getButton()) || TRIGGER_2.matchesMouse(event.getButton())) {
            captureTrigger(Minecraft.getInstance());
        }
    }

    @SubscribeEvent
    public static void onTriggerKey(InputEvent.Key event) {
        if (DRIVEN_BY_SPELLCRAFT) return;
        if (event.getAction() != GLFW.GLFW_PRESS && event.getAction() != GLFW.GLFW_RELEASE) return;
        if (TRIGGER_1.matches(event.getKey(), event.getScanCode())
                || TRIGGER_2.matches(event.getKey(), event.getScanCode())) {
            captureTrigger(Minecraft.getInstance());
        }
    }

    private static boolean triggerDown() {
        return TRIGGER_1.isDown() || TRIGGER_2.isDown();
    }

    /**
     * Clears the queue and takes the given owner; no packet is sent here even when an art was
     * started.
     */
    private static void resetTrigger(Player player, ClientLevel level, boolean down) {
        triggerPlayer = player;
        triggerLevel = level;
        triggerEdgeCount = 0;
        triggerEventObserved = false;
        triggerObservedDown = down;
        // Ownership transition means old-player charge state must not leak forward.
        artWasDown = false;
    }

    private static void captureTrigger(Minecraft mc) {
        if (mc.player == null || mc.level == null || mc.screen != null) {
            if (triggerPlayer != mc.player || triggerLevel != mc.level) {
                resetTrigger(mc.player, mc.level, triggerDown());
            }
            // Outside of play only a pending release of an already started art is kept.
            triggerEdgeCount = artWasDown ? 1 : 0;
            if (artWasDown) triggerEdges[0] = false;
            triggerEventObserved = true;
            // The observed state follows the keys, so resuming play with a key still held gives no
            // edge.
            triggerObservedDown = triggerDown();
            return;
        }
        if (triggerPlayer != mc.player || triggerLevel != mc.level) {
            // A new owner in play starts as released, so a key already held queues a press, and
            // stale consumeClick counts are dropped.
            resetTrigger(mc.player, mc.level, false);
            drainTriggerClicks();
        }
        triggerEventObserved = true;
        queueTriggerState(triggerDown());
    }

    private static void queueTriggerState(boolean down) {
        // Only real transitions are queued; a second press event while already down adds nothing.
        if (down == triggerObservedDown) return;
        triggerObservedDown = down;
        if (triggerEdgeCount < triggerEdges.length) {
            triggerEdges[triggerEdgeCount++] = down;
            return;
        }

        // The owner should clear this each tick. If a menu suppresses polling for a long hold,
        // replacing the tail preserves the latest state without allowing one hardware event to
        // create an unbounded transmission backlog.
        triggerEdges[triggerEdges.length - 1] = down;
    }

    /**
     * Empties the vanilla click counters of both mappings and reports whether either had a click.
     */
    private static boolean drainTriggerClicks() {
        boolean clicked = false;
        while (TRIGGER_1.consumeClick()) clicked = true;
        while (TRIGGER_2.consumeClick()) clicked = true;
        return clicked;
    }

    private static boolean canQueueUsePress(Minecraft mc) {
        return mc.player != null && mc.level != null && mc.screen == null
                && mc.options.keyUse.isConflictContextAndModifierActive();
    }

    /**
     * Whether the attack counts is checked again at poll time, so a press edge is dropped if the
     * held item no longer qualifies.
     */
    private static void pollAttack(Minecraft mc, Player p) {
        boolean down = physicalAttackDown(mc);
        int presses = attackEdges.poll(mc, down, specialAttack(p));
        attackWasDown = down;
        // One packet is sent per counted press, so at most 64 in one tick.
        for (int i = 0; i < presses; i++) sendSpecialAttack(mc, p);
    }

    private static void sendSpecialAttack(Minecraft mc, Player p) {
        ItemStack held = p.getMainHandItem();
        if (WeaponArts.isMoonWeapon(held)) {
            if (StanceTracker.isInStance(p)) {
                // An attack on a moon weapon in stance is sent as RIGHT_CLICK with the held
                // movement directions.
                WeaponArtPacket.send(ArtInput.RIGHT_CLICK, heldDirections(mc));
            }
            return;
        }
        String stamped = PortableArts.redirect(ArtStamp.get(held));
        if ("bks_weapon_arts:elemental_strike".equals(stamped)) {
            WeaponArtPacket.send(ArtInput.ATTACK_CLICK, 0);
        }
    }

    private static void pollTrigger() {
        Minecraft mc = Minecraft.getInstance();
        if (triggerPlayer != mc.player || triggerLevel != mc.level) {
            // When a previous owner existed, keep the current key state so the change of
            // player or level is not treated as a physical release.
            boolean replacingOwner = triggerPlayer != null || triggerLevel != null;
            resetTrigger(mc.player, mc.level, replacingOwner && triggerDown());
            if (replacingOwner) drainTriggerClicks();
        }
        // Draining after any reset means clicks from before the change never reach the fallback
        // below.
        boolean clicked = drainTriggerClicks();
        boolean captured = triggerEventObserved;
        // Queues the current key state as a final edge, catching a transition that no raw event
        // reported.
        queueTriggerState(triggerDown());
        int count = triggerEdgeCount;
        for (int i = 0; i < count; i++) {
            boolean down = triggerEdges[i];
            // Entries that match the last sent state are skipped. A queue of true, false, true
            // with artWasDown false sends PRESS, RELEASE, PRESS and leaves artWasDown true.
            if (down == artWasDown) continue;
            WeaponArtPacket.send(down ? ArtInput.ART_PRESS : ArtInput.ART_RELEASE);
            artWasDown = down;
        }
        triggerEdgeCount = 0;
        triggerEventObserved = false;
        // The fallback runs only when no edge was queued, no raw event was seen, a click was
        // consumed, the key is up and no art is active.
        if (count == 0 && !captured && clicked && !triggerObservedDown && !artWasDown) {
            // Defensive fallback for an injected click without a raw mouse/key event. Real
            // Forge input supplies both press and release above.
            WeaponArtPacket.send(ArtInput.ART_PRESS);
            WeaponArtPacket.send(ArtInput.ART_RELEASE);
        }
    }

    /**
     * Sends a release only if a press is outstanding, then clears that state.
     */
    private static void releaseTrigger() {
        if (!artWasDown) return;
        artWasDown = false;
        WeaponArtPacket.send(ArtInput.ART_RELEASE);
    }

    /* ---- Right-mouse taps: each captured press edge is forwarded once. */

    private static void pollRightClick(Minecraft mc, Player p) {
        boolean down = mc.options.keyUse.isDown();
        // The conflict context and modifier are checked at each poll, so taps made while the
        // binding is inactive are not sent.
        int presses = useEdges.poll(mc, down, canQueueUsePress(mc));
        useWasDown = down;
        for (int i = 0; i < presses; i++) sendRightClick(mc, p);
    }

    private static void sendRightClick(Minecraft mc, Player p) {
        // This check comes first, so a moon weapon sends ALT_CLICK or nothing and never
        // RIGHT_CLICK.
        if (WeaponArts.isMoonWeapon(p.getMainHandItem())) {
            // Moon weapons only react to right-click while in stance.
            if (StanceTracker.isInStance(p)) WeaponArtPacket.send(ArtInput.ALT_CLICK, 0);
            return;
        }
        // Other arts get the right-click together with the held movement directions.
        if (WeaponArts.artOf(p) != null) {
            WeaponArtPacket.send(ArtInput.RIGHT_CLICK, heldDirections(mc));
        }
    }

    /** The physical swing button, read straight from GLFW rather than from vanilla's keyAttack. */
    private static boolean physicalAttackDown(Minecraft mc) {
        // Reads GLFW directly for the bound mouse button or key.
        InputConstants.Key key = mc.options.keyAttack.getKey();
        long window = mc.getWindow().getWindow();
        if (key.getType() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(window, key.getValue()) == GLFW.GLFW_PRESS;
        }
        // An unbound key, equal to InputConstants.UNKNOWN, reports not-down without querying GLFW.
        return key.getValue() != InputConstants.UNKNOWN.getValue()
                && GLFW.glfwGetKey(window, key.getValue()) == GLFW.GLFW_PRESS;
    }

    private static int heldDirections(Minecraft mc) {
        // Direction bitmask: forward 1, back 2, left 4, right 8. Forward plus right gives 9.
        return (mc.options.keyUp.isDown() ? 1 : 0)
                | (mc.options.keyDown.isDown() ? 2 : 0)
                | (mc.options.keyLeft.isDown() ? 4 : 0)
                | (mc.options.keyRight.isDown() ? 8 : 0);
    }
}
