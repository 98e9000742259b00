// Stand-in for Minecraft's living entity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final int id;
    private final UUID uuid;
    public Level level;
    public ItemStack mainHand = ItemStack.EMPTY;
    public float health = 20.0F;
    public boolean onGround = true;
    public boolean passenger;
    public boolean removed;

    public LivingEntity(Level level, int id, UUID uuid) {
        this.level = level;
        this.id = id;
        this.uuid = uuid;
    }

    public int getId() { return id; }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public boolean m_6084_() { return !removed && health > 0.0F; }
    public boolean m_213877_() { return removed; }
    public boolean m_20096_() { return onGround; }
    public boolean m_20159_() { return passenger; }
    public ItemStack m_21205_() { return mainHand; }
    public ItemStack getMainHandItem() { return m_21205_(); }
    /**
     * Fixed position here, unlike Minecraft's live coordinates.
     */
    public double m_20185_() { return 0.5; }
    public double m_20186_() { return 64.0; }
    public double m_20189_() { return 0.5; }
    public float maxUpStep() { return 0.6F; }

    /**
     * Any attribute gets an instance based at zero; Minecraft returns null for one the entity
     * lacks.
     */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance());
    }
}
