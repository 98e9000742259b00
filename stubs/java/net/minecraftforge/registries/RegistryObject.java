// Stand-in for Forge's registry object.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T> {
    private final Supplier<? extends T> factory;
    private T value;

    public RegistryObject(Supplier<? extends T> factory) { this.factory = factory; }

    @Override
    public T get() {
        // Builds on first call; Forge's get throws before registration.
        if (value == null) value = factory.get();
        return value;
    }
}
