/*
 * Runs the server side of marking a player with a compass. Right-clicking a vanilla compass while
 * aiming at another player swaps it for an unlinked player compass and starts using it. Each use
 * tick then re-checks that the player is still marking and still aiming at someone, and reverts to
 * a vanilla compass if not. When the use completes, the compass in hand is linked to the aimed
 * player, while releasing early reverts it. A player's death reverts compasses in online
 * inventories that track them, and a tick counter stored on PlayerCompassItem paces navigation
 * table updates.
 */
package com.WeltaDex.player_tracker.event;

import com.WeltaDex.player_tracker.data.PlayerCompassData;
import com.WeltaDex.player_tracker.item.ModItems;
import com.WeltaDex.player_tracker.item.PlayerCompassItem;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "player_tracker")
public class CompassEventHandler {

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        // Only compasses that are not already player compasses can start marking.
        if (!(stack.getItem() instanceof CompassItem) || stack.getItem() instanceof PlayerCompassItem) {
            return;
        }
        if (!isLookingAtOtherPlayer(player)){
            return;
        }

        // The aim check runs on both sides, but only the server swaps items; on the client the
        // event is left uncancelled.
        if (player.level().isClientSide) {
            return;
        }

        if (player instanceof ServerPlayer){
            ItemStack playerCompass = new ItemStack(ModItems.PLAYER_COMPASS.get(), 1);
            // The held compass's display name is carried over as a custom name while marking, and
            // it is removed once linking succeeds.
            playerCompass.set(DataComponents.CUSTOM_NAME, stack.getHoverName());

            // In survival one compass is consumed: the player compass takes the hand slot, and the
            // rest of the old stack goes back to the inventory, or is dropped if the inventory is
            // full. For example, holding 3 compasses leaves a player compass in hand and 2
            // compasses elsewhere.
            if (!player.hasInfiniteMaterials()) {
                player.setItemInHand(event.getHand(), playerCompass);
                stack.shrink(1);
                if (!stack.isEmpty()) {
                    if (!player.getInventory().add(stack)) {
                        player.drop(stack, false);
                    }
                }
            } else {
                // With infinite materials nothing is consumed, and the player compass keeps the
                // held stack's count.
                playerCompass.setCount(stack.getCount());
                player.setItemInHand(event.getHand(), playerCompass);
            }
            player.getInventory().setChanged();
            // Starting use here begins the hold that the tick and finish handlers below track.
            player.startUsingItem(event.getHand());
        }
        // Cancelling with CONSUME keeps the vanilla compass from handling this click itself.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    @SubscribeEvent
    public static void onUsingTick(LivingEntityUseItemEvent.Tick event){
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack stack = event.getItem();
        if (!(stack.getItem() instanceof PlayerCompassItem)) {
            return;
        }
        if (player.level().isClientSide) {
            return;
        }
        // The mark is dropped on any tick where marking has ended or the aim no longer hits
        // another player, and the item turns back into a vanilla compass.
        if (!PlayerCompassItem.isMarking(player) || !isLookingAtOtherPlayer(player)){
            player.stopUsingItem();
            PlayerCompassItem.replaceBackToVanillaCompassInHand(player, player.getUsedItemHand(), event.getItem());
        }
    }

    @SubscribeEvent
    public static void onUseFinish(LivingEntityUseItemEvent.Finish event){
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.level().isClientSide) {
            return;
        }

        ItemStack stack = event.getItem();
        // Exact class match, so items of any PlayerCompassItem subclass are ignored here.
        if (stack.getItem().getClass() != PlayerCompassItem.class) {
            return;
        }

        if (!PlayerCompassItem.isMarking(player) || !isLookingAtOtherPlayer(player)){
            PlayerCompassItem.replaceBackToVanillaCompassInHand(player, event.getHand(), stack);
            return;
        }

        Player target_player = getLookingPlayer(player);
        if (target_player == null) {
            PlayerCompassItem.replaceBackToVanillaCompassInHand(player, event.getHand(), stack);
            return;
        }
        // A target that is not a server player leaves the item as it is, without reverting.
        if (!(target_player instanceof ServerPlayer)){
            return;
        }

        // The link is written to the stack currently in the hand, not to the event's stack.
        ItemStack player_compass = player.getItemInHand(event.getHand());

        PlayerCompassData data = new PlayerCompassData(target_player.getUUID(), target_player.getName().getString());
        PlayerCompassItem.setData(player_compass, data, player.level());
        player_compass.remove(DataComponents.CUSTOM_NAME);

        player.stopUsingItem();
        player.getInventory().setChanged();
        // Broadcasting sends the changed slot to the client right away.
        player.containerMenu.broadcastChanges();
    }

    @SubscribeEvent
    public static void onUseStop(LivingEntityUseItemEvent.Stop event){

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.level().isClientSide) {
            return;
        }
        if (event.getItem().getItem().getClass() != PlayerCompassItem.class) {
            return;
        }

        // Stop is posted only when the use key is let go, so the player is no longer marking.
        PlayerCompassItem.replaceBackToVanillaCompassInHand(player, player.getUsedItemHand(), event.getItem());

    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer dead_player)) {
            return;
        }

        // getServer must be non-null; if it is null this throws rather than skipping.
        Objects.requireNonNull(dead_player.getServer()).getPlayerList().getPlayers().forEach(
                player -> {
                    // Only the main inventory list is scanned, so compasses in the offhand or
                    // armor slots are not reverted.
                    for (int i=0; i<player.getInventory().items.size(); i++) {
                        ItemStack stack = player.getInventory().items.get(i);

                        if(stack.getItem().getClass() == PlayerCompassItem.class) {
                            Optional<PlayerCompassData> compass_data_opt  = PlayerCompassItem.getPlayerCompassData(stack);
                            if (compass_data_opt.isEmpty()){
                                continue;
                            }
                            PlayerCompassData compass_data = compass_data_opt.get();

                            // Compasses without link data were skipped above; those linked to the
                            // dead player are reverted in their slot.
                            if (compass_data.targetUuid().equals(dead_player.getUUID())){
                                PlayerCompassItem.replaceBackToOriginalCompass(player, stack);
                            }
                        }
                    }
                }
        );

    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    static boolean isLookingAtOtherPlayer(Player player) {
        Player target_player = getLookingPlayer(player);
        return target_player != null && target_player != player;
    }

    static Player getLookingPlayer(Player player) {
        Vec3 eye_pos = player.getEyePosition(1.0F);
        Vec3 view_vec = player.getViewVector(1.0F);
        // Reach comes from the entity interaction range attribute. For example, a range of 3 puts
        // the end point 3 blocks along the look vector and caps the hit at squared distance 9.
        double reach_distance = player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
        Vec3 end_pos = eye_pos.add(
                view_vec.x * reach_distance,
                view_vec.y * reach_distance,
                view_vec.z * reach_distance
        );

        // The candidate box covers the whole sweep of the look ray plus one block of margin, so
        // entities close to the ray are considered.
        AABB search_box = player.getBoundingBox()
                .expandTowards(view_vec.scale(reach_distance))
                .inflate(1.0D);

        EntityHitResult entity_hit = ProjectileUtil.getEntityHitResult(
                player,
                eye_pos,
                end_pos,
                search_box,
                target -> target instanceof Player && target != player,
                reach_distance * reach_distance
        );
        if (entity_hit == null) {
            return null;
        }
        Entity target_entity = entity_hit.getEntity();
        return target_entity instanceof Player target_player ? target_player : null;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        List<ServerPlayer> server_players = event.getServer().getPlayerList().getPlayers();
        if (server_players.isEmpty()) return;

        // The counter advances only on ticks when players are online, so time with an empty server
        // does not count.
        PlayerCompassItem.nt_sync_tick_cnt++;

        // For example, with an interval of 5, updates run when the counter reaches 5, 10, 15 and
        // so on.
        if (PlayerCompassItem.nt_sync_tick_cnt % PlayerCompassItem.getNTSyncIntervalTicks() != 0) return;

        for (ServerPlayer server_player : server_players) {
            if (server_player.level().isClientSide) continue;
            PlayerCompassItem.updateNavigationTableTrack((ServerLevel) server_player.level(), server_player);
        }
    }
}
