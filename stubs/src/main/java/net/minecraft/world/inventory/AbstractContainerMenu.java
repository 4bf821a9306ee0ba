// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    /**
     * Does nothing here.
     */
    public void broadcastChanges() {}
}
