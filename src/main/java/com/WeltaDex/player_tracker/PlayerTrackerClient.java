package com.WeltaDex.player_tracker;

import com.WeltaDex.player_tracker.data.PlayerCompassData;
import com.WeltaDex.player_tracker.item.ModItems;
import com.WeltaDex.player_tracker.item.PlayerCompassItem;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-side initialization and rendering logic.
 * Handles item property registration for compass rotation models.
 */
@Mod(value = "player_tracker", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "player_tracker", value = Dist.CLIENT)
public class PlayerTrackerClient {
    private static double rotation = Math.random();
    private static double rota = Math.random();

    /**
     * Constructor for mod loading phase.
     * Registers the configuration screen factory.
     *
     * @param mod_event_bus the mod event bus for lifecycle events
     * @param mod_container the mod container providing extension point registration
     */
    public PlayerTrackerClient(IEventBus mod_event_bus, ModContainer mod_container) {
        mod_container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Client setup event handler.
     * Registers item properties for compass models.
     *
     * @param event the client setup event
     */
    @SubscribeEvent
    private static void onClientSetup(FMLClientSetupEvent event) {
        // Runs the registration on the main thread after the parallel setup phase.
        event.enqueueWork(() -> {
            // Both compasses reuse the vanilla "angle" property, so compass-style model overrides
            // keyed on it pick up this value.
            ItemProperties.register(ModItems.PLAYER_COMPASS.get(),
                    ResourceLocation.withDefaultNamespace("angle"),
                    PlayerTrackerClient::getCompassAngle);

            ItemProperties.register(ModItems.PERMANENT_PLAYER_COMPASS.get(),
                    ResourceLocation.withDefaultNamespace("angle"),
                    PlayerTrackerClient::getCompassAngle);
        });
    }

    /**
     * Calculates the rotation angle for the compass item based on target player location.
     * Returns a random rotation if the compass has no target or the target is offline.
     *
     * @param stack the compass item stack
     * @param level the client level
     * @param entity the entity holding the compass
     * @param seed seed value used for the random rotation
     * @return normalized rotation value (0.0 to 1.0)
     */
    private static float getCompassAngle(ItemStack stack, Level level, Entity entity, int seed) {
        // Without a holder or a level the needle stays fixed at 0.
        if (entity == null || level == null) {
            return 0.0F;
        }
        Optional<PlayerCompassData> opt_data = PlayerCompassItem.getPlayerCompassData(stack);
        if (opt_data.isEmpty()){
            return getRandomRotation(seed);
        }
        PlayerCompassData data = opt_data.get();
        UUID uuid = data.targetUuid();
        if (uuid == null) {
            return getRandomRotation(seed);
        }
        // Only players present in the client's level are found; any other target makes the needle
        // wander.
        Player player = level.getPlayerByUUID(uuid);
        if (player == null) {
            return getRandomRotation(seed);
        }

        return getRotationToPlayer(entity,player);
    }

    /**
     * Deterministic wobble from game time and seed. The amplitudes 0.5, 0.3 and 0.2 keep wave
     * within -1 to 1, and t stays 0 without a client level.
     */
    private static float getRandomRotation(int seed){
        long t = 0;
        if (Minecraft.getInstance().level != null) {
            t = Minecraft.getInstance().level.getGameTime() + seed;
        }
        double wave = Math.sin(t * 0.07 + seed * 0.1) * 0.5
                + Math.cos(t * 0.11 + seed * 0.3) * 0.3
                + Math.sin(t * 0.03) * 0.2;

        // The cast truncates toward zero and floorMod wraps negatives, so the result is in [0, 1).
        // Example: wave -0.3 gives -76, then 180, then about 0.703.
        return (float) (Math.floorMod((long) (wave * 256.0), 256) / 256.0);
    }

    /**
     * Only horizontal offsets are used; the height difference is ignored.
     */
    private static float getRotationToPlayer(Entity entity ,Player target_player){
        double d_x = target_player.getX() - entity.getX();
        double d_z = target_player.getZ() - entity.getZ();

        double angle_world = Math.atan2(d_z, d_x) / Math.PI;

        // Shift world angle to the same orientation used by vanilla compass models.
        // World angle points +X as east and +Z as south; compass models point -Z as north.
        double rotation = (angle_world + 1.0) * 0.5 + 0.25;
        double yaw = Mth.positiveModulo(entity.getYRot() / 360.0, 1.0);

        // Example: a target due east gives angle_world 0 and rotation 0.75; facing east (yaw 270)
        // gives yaw 0.75, so the result is 0.
        return (float)Mth.positiveModulo(rotation - yaw, 1.0);
    }
}
