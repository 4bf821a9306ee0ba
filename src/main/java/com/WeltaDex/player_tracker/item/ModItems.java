/*
 * Registers two compass items in the player_tracker namespace through a deferred register,
 * building each item from its properties when the registry fires and capping both at one item per
 * stack.
 */
package com.WeltaDex.player_tracker.item;

import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items REGISTRY =
        DeferredRegister.createItems("player_tracker");
    public static final DeferredItem<PlayerCompassItem> PLAYER_COMPASS =
        REGISTRY.registerItem("player_compass",
            props -> new PlayerCompassItem(props.stacksTo(1)));
    public static final DeferredItem<PermanentPlayerCompassItem> PERMANENT_PLAYER_COMPASS =
        REGISTRY.registerItem("permanent_player_compass",
            props -> new PermanentPlayerCompassItem(props.stacksTo(1)));
}
