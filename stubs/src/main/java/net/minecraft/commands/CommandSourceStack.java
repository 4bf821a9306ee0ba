// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(MinecraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }
    // The console and the first player, who hosts the world with cheats on, hold every level.
    public boolean hasPermission(int level) { return entity == null || entity == server.getPlayerList().getPlayers().get(0); }
    /**
     * Ignores the broadcast flag, which in Minecraft also informs operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast_to_admins) { send(message.get()); }
    public void sendFailure(Component message) { send(message); }

    private void send(Component message) {
        if (entity instanceof Player player) player.sendSystemMessage(message);
        else System.out.println("[Server] " + message.getString());
    }
}
