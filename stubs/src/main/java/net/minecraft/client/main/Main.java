// Stand-in for Minecraft's client entry point: loads the mod as a client, starts the game with the named players
// (--simulated: with the Simulated mod present), then runs each typed line as a command of the first player.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
    /**
     * Arguments are player names, not the real launcher's options such as --username.
     */
    public static void main(String[] args) throws Exception {
        List<String> names = new ArrayList<>(List.of(args));
        ModLoader.load(Dist.CLIENT, names.remove("--simulated"));
        Minecraft minecraft = new Minecraft(names.toArray(String[]::new));
        System.out.println("Loaded " + ModLoader.MODS.stream().map(mod -> mod.getClass().getSimpleName()).toList() + ": " + BuiltInRegistries.ITEM.keySet() + BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()
                + minecraft.server.getCommands().getDispatcher().getRoot().children.keySet() + " for " + minecraft.server.getPlayerList().getPlayers());
        ServerPlayer player = minecraft.serverPlayer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; player.chat.clear()) {
            minecraft.server.getCommands().performPrefixedCommand(new CommandSourceStack(minecraft.server, player), line.trim());
            player.chat.forEach(message -> System.out.println("> " + message.getString()));
            player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).forEach(stack -> System.out.println("  holds " + stack));
            player.level().droppedItems.forEach(stack -> System.out.println("  dropped " + stack));
        }
    }
}
