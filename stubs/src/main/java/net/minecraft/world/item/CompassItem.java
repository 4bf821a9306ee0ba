// Stand-in for Minecraft's CompassItem.
package net.minecraft.world.item;

public class CompassItem extends Item {
    public CompassItem(Properties properties) { super(properties); }
}
