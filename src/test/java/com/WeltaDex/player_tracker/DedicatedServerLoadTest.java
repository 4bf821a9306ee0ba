package com.WeltaDex.player_tracker;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class DedicatedServerLoadTest {
    @Test
    void loadingAsDedicatedServerConstructsNoClientClass() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, false);
        MinecraftServer server = new MinecraftServer("Alice");
        assertEquals(List.of(PlayerTracker.class), ModLoader.MODS.stream().map(Object::getClass).toList());
        assertTrue(ModLoader.SUBSCRIBERS.stream().noneMatch(type -> type.getSimpleName().contains("Client")));
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("playertracker"));
    }
}
