// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();

    public Player(Level level, String name, Inventory inventory) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.inventory = inventory;
        level.players().add(this);
    }

    public Component getName() { return Component.literal(name); }

    @Override
    public String toString() { return name; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /**
     * Always false; creative mode is not modelled.
     */
    public boolean hasInfiniteMaterials() { return false; }
    /**
     * No item entity is spawned, unlike the game; the stack just joins the level's list.
     */
    public void drop(ItemStack stack, boolean include_thrower_name) { level.droppedItems.add(stack); }
    public void displayClientMessage(Component message, boolean action_bar) { (action_bar ? actionBar : chat).add(message); }
    public void sendSystemMessage(Component message) { chat.add(message); }

    // A right-click with the item in that hand: RightClickItem, then, unless cancelled, the item's use; a stack
    // that differs from the held one goes into the hand.
    public void useItemInHand(InteractionHand hand) {
        ItemStack held = getItemInHand(hand);
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand)).isCanceled()) return;
        // Item cooldowns are not checked before use, unlike the game.
        ItemStack result = held.getItem().use(level, this, hand).getObject();
        if (result != held) setItemInHand(hand, result);
    }
}
