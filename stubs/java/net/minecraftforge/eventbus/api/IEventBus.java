// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IEventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Class<?> type) {
        for (Method m : type.getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class)) listeners.add(m);
        }
    }

    /**
     * Unlike Forge's post, this returns nothing, so no cancellation is reported.
     */
    public void post(Event event) {
        for (Method m : List.copyOf(listeners)) {
            try {
                if (m.getParameterTypes()[0].isInstance(event)) m.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
