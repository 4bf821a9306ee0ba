package com.WeltaDex.player_tracker;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration values for the Player Tracker mod.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Duration in seconds required to mark a player with the compass.
     * Default: 3 seconds
     */
    public static final ModConfigSpec.IntValue MARK_DURATION_SECONDS = BUILDER
            .comment("Seconds required to mark a player (0-10)")
            .translation("config.player_tracker.mark_duration_seconds")
            .defineInRange("markDurationSeconds", 3, 0, 10);

    /**
     * Interval in ticks for updating the tracking data sent to the Navigation Table block.
     * Default: 5 ticks (0.25 seconds)
     */
    public static final ModConfigSpec.IntValue NT_SYNC_INTERVAL_TICKS = BUILDER
            .comment("Interval in ticks for refreshing tracking targets on the navigation table (1-30)")
            .translation("config.player_tracker.nt_sync_interval_ticks")
            .defineInRange("ntSyncIntervalTicks", 5, 1, 30);

    /**
     * Built after every define call above; a value defined below this line would not be part of
     * the spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Gets the mark duration in game ticks (20 ticks = 1 second).
     *
     * @return the mark duration in ticks
     */
    public static int getMarkDurationTicks() {
        // A setting of 0 seconds would give 0 ticks, so at least 1 tick is returned. Example: 3
        // seconds gives 60 ticks.
        return Math.max(1, MARK_DURATION_SECONDS.get() * 20);
    }

    /**
     * Gets the navigation table sync interval in ticks.
     *
     * @return the interval in ticks between NT data updates
     */
    public static int getNtSyncIntervalTicks() {
        // The configured range already starts at 1; the same lower bound is kept here.
        return Math.max(1, NT_SYNC_INTERVAL_TICKS.get());
    }
}
