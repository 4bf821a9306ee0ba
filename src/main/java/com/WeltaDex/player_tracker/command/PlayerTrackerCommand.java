package com.WeltaDex.player_tracker.command;

import com.WeltaDex.player_tracker.data.PlayerCompassData;
import com.WeltaDex.player_tracker.item.ModItems;
import com.WeltaDex.player_tracker.item.PlayerCompassItem;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Handles player tracker commands.
 * Provides the ability to get player compasses for any player.
 */
@EventBusSubscriber(modid = "player_tracker")
public class PlayerTrackerCommand {

    /**
     * Registers player tracker commands.
     * Usage: /playertracker <player> [permanent], for operators only
     *
     * @param event the register commands event
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // Requires permission level 2; leaving out the boolean gives a temporary compass.
        event.getDispatcher().register(
                Commands.literal("playertracker")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> executeGiveCompass(
                                        context.getSource(),
                                        EntityArgument.getPlayer(context, "player"),
                                        false
                                ))
                                .then(Commands.argument("permanent", BoolArgumentType.bool())
                                        .executes(context -> executeGiveCompass(
                                                context.getSource(),
                                                EntityArgument.getPlayer(context, "player"),
                                                BoolArgumentType.getBool(context, "permanent")
                                        ))
                                )
                        )
        );
    }

    /**
     * Executes the command to give a player compass.
     * The compass will be automatically linked to the target player.
     *
     * @param source the command source
     * @param target the target player to track
     * @param permanent whether the compass should be permanent (true) or temporary (false)
     * @return 1 on success, 0 on failure
     */
    private static int executeGiveCompass(CommandSourceStack source, ServerPlayer target, boolean permanent) {
        // The compass goes to the executing player, not the target; a non-player source such as
        // the console gets nothing and 0 is returned.
        if (source.getEntity() instanceof ServerPlayer player) {
            ItemStack compass = new ItemStack(
                    permanent ? ModItems.PERMANENT_PLAYER_COMPASS.get() : ModItems.PLAYER_COMPASS.get()
            );

            // The name is a snapshot taken now; only the UUID is used to find the target later.
            PlayerCompassData data = new PlayerCompassData(target.getUUID(), target.getName().getString());
            PlayerCompassItem.setData(compass, data, target.level());

            // If the inventory cannot take the compass, the player drops it instead.
            if (!player.getInventory().add(compass)) {
                player.drop(compass, false);
            }

            String key = permanent ? "message.player_tracker.command_given_permanent" : "message.player_tracker.command_given";
            // Passing true also broadcasts the success message to other operators.
            source.sendSuccess(() -> Component.translatable(key, player.getName().getString(), target.getName().getString()), true);

            return 1;
        }
        return 0;
    }
}
