/*
 * Carries one mana value from the server to the client. The handler stores it in the static
 * clientMana on the main thread, so the latest packet received wins.
 */
package com.bk.arts.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ManaSyncPacket(float mana) {
    public static float clientMana;

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(mana);
    }

    public static ManaSyncPacket decode(FriendlyByteBuf buf) {
        return new ManaSyncPacket(buf.readFloat());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> clientMana = mana);
        ctx.get().setPacketHandled(true);
    }
}
