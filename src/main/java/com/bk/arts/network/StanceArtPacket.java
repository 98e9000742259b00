/*
 * Sends a player's stance to clients as an entity id and a flag, written and read in the same
 * order.
 */
package com.bk.arts.network;

import com.bk.arts.art.StanceTracker;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public record StanceArtPacket(int entityId, boolean stance) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBoolean(stance);
    }

    public static StanceArtPacket decode(FriendlyByteBuf buf) {
        return new StanceArtPacket(buf.readInt(), buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // With no client level loaded, there is no player to mark and the packet is dropped.
            if (mc.level == null) return;
            // Only the player whose id matches is changed. If the id is not in the level, the
            // packet changes nothing.
            for (Player player : mc.level.players()) {
                if (player.getId() == entityId) StanceTracker.setInStance(player, stance);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
