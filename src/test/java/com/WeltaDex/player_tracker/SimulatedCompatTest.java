/*
 * Loads the mod as a client with Simulated present and checks that compasses marked by use and by
 * command both carry Simulated's tracker UUID and the compass navigation target. It then resets
 * the static sync counter and steps ticks to show that player positions reach LodestoneTrackingMap
 * and the Sable tracking points only once every NT_SYNC_INTERVAL_TICKS ticks.
 */
package com.WeltaDex.player_tracker;

import static org.junit.jupiter.api.Assertions.*;

import com.WeltaDex.player_tracker.item.PlayerCompassItem;
import dev.ryanhcode.sable.sublevel.tracking_points.SubLevelTrackingPointSavedData;
import dev.simulated_team.simulated.content.navigation_targets.lodestone_compass_compatability.LodestoneTrackingMap;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class SimulatedCompatTest {
    @Test
    void compassesCarryTheNavigationTargetAndPlayerPositionsSyncEachInterval() throws Exception {
        ModLoader.load(Dist.CLIENT, true);
        Minecraft minecraft = new Minecraft("Alice", "Bob");
        ServerPlayer alice = minecraft.serverPlayer(), bob = minecraft.server.getPlayerList().getPlayers().get(1);
        alice.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COMPASS));
        minecraft.rightClick(InteractionHand.MAIN_HAND);
        // 60 ticks complete the default 3-second mark on Bob.
        for (int i = 0; i < 60; i++) minecraft.tick();
        minecraft.server.getCommands().performPrefixedCommand(new CommandSourceStack(minecraft.server, alice), "playertracker Bob");
        Object compass_target = BuiltInRegistries.REGISTRY.get(ResourceLocation.parse("simulated:navigation_target")).get(ResourceLocation.parse("simulated:compass"));
        // Slot 0 was marked by use and slot 1 was given by the command.
        for (ItemStack compass : alice.getInventory().items.subList(0, 2)) {
            assertEquals(bob.getUUID(), compass.get(BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("simulated:lodestone_compass_tracker"))));
            assertSame(compass_target, compass.get(BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("simulated:target"))));
        }

        LodestoneTrackingMap map = LodestoneTrackingMap.getOrLoad(alice.level());
        SubLevelTrackingPointSavedData points = SubLevelTrackingPointSavedData.getOrLoad(minecraft.server.overworld());
        // Zeroing the shared counter and the recorded updates makes the interval count start here.
        PlayerCompassItem.nt_sync_tick_cnt = 0;
        map.sentUpdates.clear();
        bob.setPos(7, 64, 3);
        // With the default interval of 5, four ticks leave Bob's old position two blocks ahead in
        // the map and send no update.
        for (int i = 0; i < 4; i++) minecraft.tick();
        assertEquals(List.of(new Vector3d(0, 64, 2), List.of()), List.of(map.getInformation(bob.getUUID()).position(), map.sentUpdates));
        // The fifth tick syncs both players, storing Bob's new position in the map and in the
        // tracking points and sending Alice's update, then Bob's.
        minecraft.tick();
        assertEquals(List.of(new Vector3d(0, 64, 0), new Vector3d(7, 64, 3), new Vector3d(7, 64, 3)), List.of(map.getInformation(alice.getUUID()).position(),
                map.getInformation(bob.getUUID()).position(), points.trackingPoints.get(bob.getUUID()).position()));
        assertEquals(List.of(alice.getUUID(), bob.getUUID()), map.sentUpdates);
        // An interval of 1 syncs on the very next tick.
        Config.NT_SYNC_INTERVAL_TICKS.set(1);
        bob.setPos(1, 64, 1);
        minecraft.tick();
        assertEquals(new Vector3d(1, 64, 1), map.getInformation(bob.getUUID()).position());
    }
}
