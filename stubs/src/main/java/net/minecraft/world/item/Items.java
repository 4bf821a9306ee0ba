// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only three items exist here, unlike Minecraft's full list.
 */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item COMPASS = register("compass", new CompassItem(new Item.Properties()));
    public static final Item ECHO_SHARD = register("echo_shard", new Item(new Item.Properties()));

    private static Item register(String name, Item item) { return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item); }
}
