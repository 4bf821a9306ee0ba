/*
 * Loads the mod as a dedicated server with Alice and Bob and checks three things: only
 * PlayerTracker is constructed, no subscriber class has Client in its name, and the playertracker
 * command is registered.
 */
package com.WeltaDex.player_tracker;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class DedicatedServerLoadTest {
    @Test
    void loadingAsDedicatedServerConstructsNoClientClassAndPlayersMarkThere() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, false);
        MinecraftServer server = new MinecraftServer("Alice", "Bob");
        assertEquals(List.of(PlayerTracker.class), ModLoader.MODS.stream().map(Object::getClass).toList());
        assertTrue(ModLoader.SUBSCRIBERS.stream().noneMatch(type -> type.getSimpleName().contains("Client")));
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("playertracker"));
        var alice = server.getPlayerList().getPlayers().get(0);
        alice.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COMPASS));
        // With no client ticking, 60 server ticks alone must finish the mark and rename Alice's
        // compass.
        alice.useItemInHand(InteractionHand.MAIN_HAND);
        for (int i = 0; i < 60; i++) server.tickServer();
        assertEquals("Player Compass (Bob)", alice.getInventory().items.get(0).getHoverName().getString());
    }
}
