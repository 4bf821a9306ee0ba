package com.WeltaDex.player_tracker;

import com.WeltaDex.player_tracker.data.ModDataComponents;
import com.WeltaDex.player_tracker.item.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * Common entry point of the mod, on both sides.
 * Registers the items, the data component and the config.
 */
@Mod("player_tracker")
public class PlayerTracker {
    /**
     * Constructor for mod loading phase.
     *
     * @param mod_event_bus the mod event bus the registers fill on
     * @param mod_container the mod container that holds the config
     */
    public PlayerTracker(IEventBus mod_event_bus, ModContainer mod_container) {
        // Registers must join the mod bus here, during construction, or they miss the registry
        // event that creates their entries.
        ModItems.REGISTRY.register(mod_event_bus);
        ModDataComponents.REGISTRY.register(mod_event_bus);
        // COMMON config is loaded on both the client and a dedicated server.
        mod_container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
