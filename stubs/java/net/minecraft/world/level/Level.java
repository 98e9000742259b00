// Stand-in for Minecraft's level.
package net.minecraft.world.level;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    public final boolean f_46443_;
    public long gameTime;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }
    public long m_46467_() { return gameTime; }

    /**
     * Only prints; the excepted player, volume and pitch go unused.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("sound %s at %.1f %.1f %.1f%n", sound.location(), x, y, z);
    }
}
