// Stand-in for Forge's raw input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    private final int action;
    private final int code;

    protected InputEvent(int code, int action) {
        this.code = code;
        this.action = action;
    }

    public int getAction() { return action; }

    public static class MouseButton extends InputEvent {
        protected MouseButton(int button, int action) { super(button, action); }

        public int getButton() { return super.code; }

        public static class Post extends MouseButton {
            public Post(int button, int action) { super(button, action); }
        }
    }

    public static class Key extends InputEvent {
        public Key(int key, int action) { super(key, action); }

        public int getKey() { return super.code; }
        /**
         * Always 0 here, unlike Forge, which passes the key's real scan code.
         */
        public int getScanCode() { return 0; }
    }
}
