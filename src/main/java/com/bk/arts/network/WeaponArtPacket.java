/*
 * Carries one art input and its direction bits from the client to the server, where
 * WeaponArts.input resolves it. The sender is read on the network thread, and the input is handled
 * later on the main thread.
 */
package com.bk.arts.network;

import com.bk.arts.art.ArtInput;
import com.bk.arts.art.WeaponArts;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record WeaponArtPacket(ArtInput input, int dirs) {
    public static void send(ArtInput input) {
        // A dirs value of 0 leaves bit 1 clear, so a Moon right click sent this way slashes rather
        // than rises.
        send(input, 0);
    }

    public static void send(ArtInput input, int dirs) {
        ArtNetwork.CHANNEL.sendToServer(new WeaponArtPacket(input, dirs));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeEnum(input);
        buf.writeInt(dirs);
    }

    public static WeaponArtPacket decode(FriendlyByteBuf buf) {
        return new WeaponArtPacket(buf.readEnum(ArtInput.class), buf.readInt());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // getSender is null for a packet that does not come from a client, so that packet is
        // marked handled without doing anything.
        ServerPlayer sender = ctx.get().getSender();
        if (sender != null) ctx.get().enqueueWork(() -> WeaponArts.input(sender, input, dirs));
        ctx.get().setPacketHandled(true);
    }
}
