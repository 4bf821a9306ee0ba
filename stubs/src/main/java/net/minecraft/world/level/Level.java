// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Level {
    public final boolean isClientSide;
    private final MinecraftServer server;
    private final List<Player> players = new ArrayList<>();
    public final List<ItemStack> droppedItems = new ArrayList<>();
    public long gameTime;

    protected Level(boolean is_client_side, MinecraftServer server) {
        this.isClientSide = is_client_side;
        this.server = server;
    }

    public boolean isClientSide() { return isClientSide; }
    public MinecraftServer getServer() { return server; }
    public List<Player> players() { return players; }
    public Player getPlayerByUUID(UUID uuid) { return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null); }
    public long getGameTime() { return gameTime; }
    /**
     * A fresh RegistryAccess is built on each call, whereas a Minecraft server level returns its
     * server's shared one.
     */
    public RegistryAccess registryAccess() { return new RegistryAccess(); }
}
