// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void shrink(int amount) { if (this != EMPTY) count -= amount; }
    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    /**
     * has, get and remove see only components set on this stack, unlike Minecraft, where a stack
     * also reports its item's default components.
     */
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public Component getHoverName() {
        Component custom_name = get(DataComponents.CUSTOM_NAME);
        return custom_name != null ? custom_name : getItem().getName(this);
    }

    public Component getDisplayName() { return getHoverName(); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    /**
     * The amount is ignored here, whereas Minecraft also awards the crafted statistic for it.
     */
    public void onCraftedBy(Level level, Player player, int amount) { getItem().onCraftedBy(this, level, player); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.components.equals(b.components); }

    @Override
    public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()) + " \"" + getHoverName().getString() + "\" " + components; }
}
