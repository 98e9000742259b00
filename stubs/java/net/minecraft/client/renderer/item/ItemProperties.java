// Stand-in for Minecraft's item property registry.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation id, ItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(id, function);
    }

    public static ItemPropertyFunction getProperty(Item item, ResourceLocation id) {
        // No generic properties here; Minecraft also checks built-in ones shared by all items.
        return PROPERTIES.getOrDefault(item, Map.of()).get(id);
    }
}
