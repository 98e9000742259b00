/*
 * Keeps a client-side set of entity ids that are currently flying. It is updated from packets on
 * the main thread.
 */
package com.bk.arts.vfx.flight;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record FlightPacket(int entityId, boolean flying) {
    /**
     * Because this is a set, repeated ids are stored once, and removing an id that is not there
     * does nothing.
     */
    public static final Set<Integer> IN_FLIGHT = new HashSet<>();

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBoolean(flying);
    }

    public static FlightPacket decode(FriendlyByteBuf buf) {
        return new FlightPacket(buf.readInt(), buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (flying) IN_FLIGHT.add(entityId);
            else IN_FLIGHT.remove(entityId);
        });
        ctx.get().setPacketHandled(true);
    }
}
