// Stand-in for Minecraft's client with its integrated server; the first player named is the local player. Client and
// server share each player's inventory; positions and item use are copied from the server, as the game syncs them.
package net.minecraft.client;

import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final MinecraftServer server;
    public final ClientLevel level = new ClientLevel();
    public final LocalPlayer player;

    public Minecraft(String... names) {
        // The newest instance wins getInstance here; the real game has one client.
        instance = this;
        server = new MinecraftServer(names);
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        player = new LocalPlayer(level, names[0], players.get(0).getInventory());
        for (int i = 1; i < names.length; i++) new Player(level, names[i], players.get(i).getInventory());
        sync();
    }

    public static Minecraft getInstance() { return instance; }
    public ServerPlayer serverPlayer() { return server.getPlayerList().getPlayers().get(0); }

    public void sync() {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        for (int i = 0; i < players.size(); i++) {
            Player copy = level.players().get(i);
            copy.setPos(players.get(i).getX(), players.get(i).getY(), players.get(i).getZ());
            copy.setYRot(players.get(i).getYRot());
            copy.setXRot(players.get(i).getXRot());
        }
        if (serverPlayer().isUsingItem() && !player.isUsingItem()) {
            player.startUsingItem(serverPlayer().getUsedItemHand());
            player.useItemRemaining = serverPlayer().useItemRemaining;
        } else if (!serverPlayer().isUsingItem()) {
            player.stopUsingItem();
        }
    }

    // Right-click with the use key held down: the client uses the item, then the server does.
    public void rightClick(InteractionHand hand) {
        options.keyUse.setDown(true);
        sync();
        player.useItemInHand(hand);
        serverPlayer().useItemInHand(hand);
        sync();
    }

    // One game tick: a use key that is up releases the item in use on both sides; the client ticks, then the server.
    public void tick() {
        sync();
        if (!options.keyUse.isDown()) {
            player.releaseUsingItem();
            serverPlayer().releaseUsingItem();
        }
        level.gameTime++;
        player.updateUsingItem();
        server.tickServer();
        sync();
    }
}
