package com.WeltaDex.player_tracker.data;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's data components under the "player_tracker" namespace.
 */
public class ModDataComponents {
    /**
     * The register, filled on the mod bus.
     */
    public static final DeferredRegister.DataComponents REGISTRY =
        DeferredRegister.createDataComponents("player_tracker");
    /**
     * Target of a marked compass; saved with the stack and synced to clients so the needle can point.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PlayerCompassData>> PLAYER_COMPASS_DATA =
        REGISTRY.registerComponentType("player_compass_data",
            builder -> builder.persistent(PlayerCompassData.CODEC).networkSynchronized(PlayerCompassData.STREAM_CODEC));
}
