// Stand-in for Minecraft's server: one level with the named players (two blocks apart along +Z, facing south),
// its commands, and the server tick.
package net.minecraft.server;

import java.util.*;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(String... names) {
        for (String name : names) {
            ServerPlayer player = new ServerPlayer(overworld, name);
            player.setPos(0, 64, 2 * playerList.getPlayers().size());
            playerList.getPlayers().add(player);
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    // Players use their items and tick every stack they carry, then ServerTickEvent.Post is posted.
    public void tickServer() {
        overworld.gameTime++;
        for (ServerPlayer player : playerList.getPlayers()) {
            player.updateUsingItem();
            List<ItemStack> stacks = new ArrayList<>(player.getInventory().items);
            stacks.addAll(player.getInventory().offhand);
            // Offhand ticks as slot 36; Minecraft uses 0.
            for (int i = 0; i < stacks.size(); i++) stacks.get(i).inventoryTick(player.level(), player, i, i == player.getInventory().selected);
        }
        // Pre is never posted, unlike NeoForge.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
