// Stand-in for Minecraft's client level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel() { super(true); }
    /**
     * Never filled here, unlike Minecraft's joined-player list.
     */
    public List<Player> players() { return players; }
}
