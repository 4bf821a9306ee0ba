/*
 * Gives client-only feedback while the local player holds use on a player compass. Each use tick
 * redraws a shrinking bar in the action bar, finishing shows a success message naming the player
 * in sight, and stopping ends the use locally. It reuses the package-private aim check of
 * CompassEventHandler, so both sides judge the target the same way. This class changes no item
 * data itself.
 */
package com.WeltaDex.player_tracker.event;

import com.WeltaDex.player_tracker.data.ModDataComponents;
import com.WeltaDex.player_tracker.item.PlayerCompassItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "player_tracker", value = Dist.CLIENT)
public class ClientCompassEventHandler {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Number of dashes in a full progress bar. It is also the remaining-tick cutoff below which
     * the bar stops updating.
     */
    private static final int MARKING_BAR_COUNT = 5;

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();

        if (!(stack.getItem() instanceof CompassItem)) {
            return;
        }
    }

    @SubscribeEvent
    public static void onUsingTick(LivingEntityUseItemEvent.Tick event){
        if (!(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }
        ItemStack stack = event.getItem();
        // Exact-class check, so items of any PlayerCompassItem subclass get no progress bar.
        if (stack.getItem().getClass() != PlayerCompassItem.class) {
            return;
        }
        if (!PlayerCompassItem.isMarking(player)){
            return;
        }
        updateMarkingProgress(player);
    }

    @SubscribeEvent
    public static void onUseFinish(LivingEntityUseItemEvent.Finish event){
        if (!(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }
        ItemStack stack = event.getItem();
        if (stack.getItem().getClass() != PlayerCompassItem.class) {
            return;
        }
        if (!PlayerCompassItem.isMarking(player)){
            return;
        }

        if (!CompassEventHandler.isLookingAtOtherPlayer(player)){
            return;
        }

        Player target_player = CompassEventHandler.getLookingPlayer(player);
        if (target_player == null) {
            return;
        }
        player.displayClientMessage(Component.translatable("message.player_tracker.mark_success", target_player.getName().getString()), true);
        player.stopUsingItem();
    }

    @SubscribeEvent
    public static void onUseStop(LivingEntityUseItemEvent.Stop event){
        if (!(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }

        if (!(event.getItem().getItem() instanceof PlayerCompassItem)) {
            return;
        }

        player.stopUsingItem();
    }

    private static void updateMarkingProgress(LocalPlayer player) {
        if (!player.isUsingItem()) {
            return;
        }

        ItemStack using_stack = player.getUseItem();
        if (using_stack.getItem().getClass() != PlayerCompassItem.class) {
            return;
        }

        // Only unlinked compasses show the bar; a stack already carrying link data returns here.
        if (using_stack.has(ModDataComponents.PLAYER_COMPASS_DATA.get())) {
            return;
        }

        int use_duration = using_stack.getUseDuration(player);
        if (use_duration <= 0) {
            return;
        }

        int remaining_ticks = player.getUseItemRemainingTicks();
        // The last few ticks are skipped, so the bar stops changing and the finish message takes
        // over the action bar.
        if (remaining_ticks <= MARKING_BAR_COUNT) {
            return;
        }

        int used_ticks = Math.max(0, use_duration - remaining_ticks);
        // Bars count down with progress and round up. With a 60-tick use and 45 ticks left, used
        // is 15 and (1 - 0.25) * 5 = 3.75, giving 4 dashes; at the first tick it is 5.
        int bar_count = (int) Math.ceil((1.0D - (double) used_ticks/use_duration) * MARKING_BAR_COUNT);
        if (bar_count < 0) {
            bar_count = 0;
        }
        if (bar_count > MARKING_BAR_COUNT) {
            bar_count = MARKING_BAR_COUNT;
        }
        String bar_text = "-".repeat(bar_count);

        // The same dash string fills both format arguments of the translation key.
        Component bar_message = Component.translatable("message.player_tracker.marking", bar_text, bar_text);
        player.displayClientMessage(bar_message, true);
    }
}
