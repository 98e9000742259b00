/*
 * Creates the mod's single network channel and registers its four packet types, each with a fixed
 * direction. register must run before any packet is sent. Ids are handed out in call order, so
 * both sides must register the same packets in the same order.
 */
package com.bk.arts.network;

import com.bk.arts.vfx.flight.FlightPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Single SimpleChannel for every packet this mod sends.
 */
public final class ArtNetwork {
    private ArtNetwork() {}

    /**
     * Client and server each accept the other only when its protocol string equals this one
     * exactly.
     */
    private static final String PROTOCOL = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bks_weapon_arts", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /** Registers every packet of the channel. */
    public static void register() {
        // Ids follow call order: WeaponArtPacket 0, StanceArtPacket 1, ManaSyncPacket 2,
        // FlightPacket 3; reordering changes the ids on the wire.
        int id = 0;
        // The only packet sent from client to server; the other three go from server to client.
        CHANNEL.registerMessage(id++, WeaponArtPacket.class,
                WeaponArtPacket::encode, WeaponArtPacket::decode, WeaponArtPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, StanceArtPacket.class,
                StanceArtPacket::encode, StanceArtPacket::decode, StanceArtPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ManaSyncPacket.class,
                ManaSyncPacket::encode, ManaSyncPacket::decode, ManaSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, FlightPacket.class,
                FlightPacket::encode, FlightPacket::decode, FlightPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
