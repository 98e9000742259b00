package com.bk.arts.art;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Absorbs tiny key-timing jitter: if a direction+attack press can't resolve into an Art at that
 * exact input frame, it is held here and re-tried each tick until its window expires.
 *
 * Pure momentary state, dropped on death, removal or level change — nothing persists.
 */
@Mod.EventBusSubscriber(modid = "bks_weapon_arts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArtInputBuffer {
    /** Default retry window, in game ticks. */
    static final int WINDOW_TICKS = 8;
    /** Longer retry window, in game ticks. */
    static final int FOLLOW_UP_WINDOW_TICKS = 45;
    /**
     * Snapshot of one held press. Owner and level are kept so the retry can tell whether the
     * player object or its level changed since the press.
     */
    private record Pending(ArtInput input, int dirs, long expiresAt,
                           ServerPlayer owner, Level level, long createdAt) {}
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    /**
     * Expiry of the press being retried right now, or -1 when no retry is running. It is set only
     * inside onPlayerTick's try block.
     */
    private static long retryExpiryCarry = -1L;

    private ArtInputBuffer() {}

    /** Hold a direction+attack press for up to {@link #WINDOW_TICKS} game ticks (server). */
    public static void hold(ServerPlayer player, ArtInput input, int dirs) {
        hold(player, input, dirs, WINDOW_TICKS);
    }

    /** Hold an Attack press up to an explicit game-tick window; retries cannot extend it. */
    public static void hold(ServerPlayer player, ArtInput input, int dirs, int windowTicks) {
        // A hold made during a retry keeps the original expiry, so re-holding never extends the
        // window. Otherwise it runs windowTicks from now: held at tick 100 with 8, it expires at
        // 108.
        long expiry = retryExpiryCarry >= 0
            ? retryExpiryCarry : player.m_284548_().m_46467_() + windowTicks;
        // Keeps one press per player; a newer hold replaces the older one.
        PENDING.put(player.m_20148_(), new Pending(input, dirs, expiry,
            player, player.m_9236_(), player.m_9236_().m_46467_()));
    }

    /** Drop a held press. */
    public static void clearPress(ServerPlayer player) {
        PENDING.remove(player.m_20148_());
    }

    public static void clearAll() {
        PENDING.clear();
        retryExpiryCarry = -1L;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        Pending pending = PENDING.get(p.m_20148_());
        if (pending == null) return;
        long now = p.m_284548_().m_46467_();
        // Stale if the player object or level differs, or now falls outside createdAt..expiresAt
        // (both ends inclusive).
        if (pending.owner() != p || pending.level() != p.m_9236_() || !p.m_6084_()
            || p.m_213877_() || now < pending.createdAt()
                || now > pending.expiresAt()) {
            PENDING.remove(p.m_20148_());
            return;
        }
        // Removed before retrying, so a press that still can't resolve lives on only if it is held
        // again.
        PENDING.remove(p.m_20148_());
        retryExpiryCarry = pending.expiresAt();
        try {
            WeaponArts.input(p, pending.input(), pending.dirs());
        } finally {
            // Reset even when input throws, so a later fresh hold gets its full window.
            retryExpiryCarry = -1L;
        }
    }
}
