/*
 * Defines a compass variant that keeps its target: it never starts a marking use, always shows the
 * enchantment glint, and is named from its stored target. When it is crafted on the server in a
 * crafting table menu, it copies the marking data of a player compass ingredient through
 * PlayerCompassItem.setData, which also writes the navigation components. The parent's inventory
 * tick exempts this item type from being swapped back to a vanilla compass, even while it holds no
 * data.
 */
package com.WeltaDex.player_tracker.item;

import com.WeltaDex.player_tracker.data.ModDataComponents;
import com.WeltaDex.player_tracker.data.PlayerCompassData;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class PermanentPlayerCompassItem extends PlayerCompassItem {
    public PermanentPlayerCompassItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * A custom name wins; otherwise the stored target name fills the permanent translation key,
     * and the base key is used while the stack holds no data.
     */
    @Override
    @NotNull
    public Component getName(ItemStack stack) {
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            return stack.getHoverName();
        }

        Optional<PlayerCompassData> data = Optional.ofNullable(stack.get(
                ModDataComponents.PLAYER_COMPASS_DATA.get()));

        if (data.isEmpty()) {
            return Component.translatable("item.player_tracker.permanent_player_compass_base");
        }
        else {
            PlayerCompassData data_player_compass = data.get();
            return Component.translatable(
                    "item.player_tracker.permanent_player_compass",
                    data_player_compass.targetName());
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> use(
            @NotNull Level level,
            Player player,
            @NotNull InteractionHand hand
    ) {
        // Always passes, so this compass never starts the timed marking use inherited from its
        // parent.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    @Override
    public void onCraftedBy(ItemStack stack, Level level, Player player) {
        // Runs on both sides; the client and any player that is not a ServerPlayer return early,
        // so the copy happens only on the server.
        if (level.isClientSide || !(player instanceof ServerPlayer server_player)) {
            return;
        }

        // Copy the target from the first marked compass among the crafting ingredients
        if (player.containerMenu instanceof CraftingMenu menu) {
            // Scans the result and grid slots, not the inventory slots after them; unmarked
            // compasses are skipped and only the first marked one counts.
            for (int i = 0; i < menu.getSize(); ++i) {
                ItemStack ingredient = menu.slots.get(i).getItem();

                // The instanceof test also matches permanent compasses in the grid, so one of them
                // can be the data source as well.
                if (ingredient.getItem() instanceof PlayerCompassItem) {
                    PlayerCompassData data = ingredient.get(
                            ModDataComponents.PLAYER_COMPASS_DATA.get());

                    if (data == null) {
                        continue;
                    }

                    PlayerCompassItem.setData(stack, data, level);
                    break;
                }
            }
        }
    }
}
