// Stand-in for Epic Fight's server player patch.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ServerPlayerPatch extends LivingEntityPatch<ServerPlayer> {
    public ServerPlayerPatch(ServerPlayer original) { super(original); }

    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        getAnimator().play(animation);
        // Plays directly on client patches with the same id instead of sending Epic Fight's sync
        // packet.
        for (LivingEntityPatch<?> patch : EpicFightCapabilities.PATCHES.values()) {
            if (patch.getOriginal().m_9236_().f_46443_ && patch.getOriginal().getId() == original.getId()) patch.getAnimator().play(animation);
        }
    }
}
