// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
    /**
     * Typed as Object here; the game's component holds a LodestoneTracker.
     */
    public static final DataComponentType<Object> LODESTONE_TRACKER = register("lodestone_tracker");

    private static <T> DataComponentType<T> register(String name) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name), DataComponentType.<T>builder().build());
    }
}
