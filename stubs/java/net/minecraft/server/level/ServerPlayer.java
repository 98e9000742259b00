// Stand-in for Minecraft's server player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, int id, UUID uuid) { super(level, id, uuid); }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
}
