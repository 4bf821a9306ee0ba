/*
 * Implements a compass that gets marked with a target player. A stack without data starts a timed
 * bow-style use, a stack with PlayerCompassData takes its name and glint from that data, and a
 * stack without data left in a server player's inventory outside a marking use is swapped for a
 * renamed vanilla compass on the next tick. Static helpers let other code read, set and clear the
 * marking data and replace stacks in a player's inventory. On the server, setData also writes
 * components of an optional external mod, found by id at runtime. updateNavigationTableTrack keeps
 * that mod's per-level position records for a target in step with the player, using reflective
 * handles that are resolved once and cached in static fields shared by all stacks.
 */
package com.WeltaDex.player_tracker.item;

import com.WeltaDex.player_tracker.Config;
import com.WeltaDex.player_tracker.data.ModDataComponents;
import com.WeltaDex.player_tracker.data.PlayerCompassData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;

public class PlayerCompassItem extends CompassItem {
    public PlayerCompassItem(Properties properties) {
        super(properties);
    }

    /**
     * Glint shows as soon as marking data is present; otherwise the inherited compass check
     * decides.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return stack.has(ModDataComponents.PLAYER_COMPASS_DATA.get()) ||
                super.isFoil(stack);
    }

    @NotNull
    @Override
    public Component getName(ItemStack stack) {
        // A name set on the stack takes precedence over both translated names below.
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            return stack.getHoverName();
        }

        Optional<PlayerCompassData> data = Optional.ofNullable(stack.get(
                ModDataComponents.PLAYER_COMPASS_DATA.get()));

        // Without data the base key is used; with data the stored target name is passed as the
        // translation argument.
        if (data.isEmpty()) {
            return Component.translatable("item.player_tracker.player_compass_base");
        }
        else {
            PlayerCompassData data_player_compass = data.get();
            return Component.translatable(
                    "item.player_tracker.player_compass",
                    data_player_compass.targetName());
        }
    }

    @Override
    public int getUseDuration(
            ItemStack stack,
            @NotNull LivingEntity entity) {
        // A marked stack reports zero use ticks because use() passes for it; an unmarked one uses
        // the configured length, so a value of 40 gives 40 ticks, two seconds at 20 ticks per
        // second.
        if (stack.has(ModDataComponents.PLAYER_COMPASS_DATA.get())) {
            return 0;
        }
        return Config.getMarkDurationTicks();
    }

    @NotNull
    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // The pose follows the same rule as getUseDuration: no pose once marked, the bow draw
        // while a marking use can run.
        if (stack.has(ModDataComponents.PLAYER_COMPASS_DATA.get())) {
            return UseAnim.NONE;
        }
        return UseAnim.BOW;
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> use(
            @NotNull Level level,
            Player player,
            @NotNull InteractionHand hand
    ) {
        ItemStack stack = player.getItemInHand(hand);

        // Only an unmarked compass can start marking
        if (stack.has(ModDataComponents.PLAYER_COMPASS_DATA.get())) {
            return InteractionResultHolder.pass(stack);
        }

        // Starts the timed use whose length getUseDuration supplies; returning consume rather than
        // pass reports the click as handled.
        player.startUsingItem(hand);

        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void appendHoverText
            (@NotNull ItemStack stack,
             Item.@NotNull TooltipContext context,
             @NotNull List<Component>
             tooltipComponents,
             @NotNull TooltipFlag isAdvanced
            )
    {
        super.appendHoverText(stack, context, tooltipComponents, isAdvanced);
    }

    @Override
    public void inventoryTick(
            @NotNull ItemStack stack,
            Level level,
            @NotNull Entity entity,
            int itemSlot,
            boolean isSelected
    )
    {
        // Runs only on the logical server and only for players; the client never swaps stacks.
        if (!level.isClientSide() && entity instanceof ServerPlayer server_player) {
            // The swap runs only when all three checks fail. For example, a compass without data
            // in slot 5 survives while its owner is using any non-permanent player compass,
            // because isMarking looks at the player's use item, not at this stack.
            if (!(stack.has(ModDataComponents.PLAYER_COMPASS_DATA.get()) ||
                    stack.getItem() instanceof PermanentPlayerCompassItem ||
                    isMarking(server_player))) {
                replaceBackToOriginalCompass(server_player, stack);
            }
        }
        super.inventoryTick(stack, level, entity, itemSlot, isSelected);
    }

    // Block the default behavior
    @NotNull
    @Override
    public InteractionResult useOn(@NotNull UseOnContext context) {
        // Vanilla compasses bind to a lodestone when used on one; passing here keeps a player
        // compass from getting a lodestone tracker that way.
        return InteractionResult.PASS;
    }

    public static Optional<PlayerCompassData> getPlayerCompassData(ItemStack stack) {
        // Returns an empty Optional for a stack that has no marking data.
        return Optional.ofNullable(stack.get(ModDataComponents.PLAYER_COMPASS_DATA.get()));
    }

    @SuppressWarnings("all")
    public static void setData(ItemStack stack, PlayerCompassData data, Level level) {
        // The data component is stored first and on both sides; the navigation components that
        // follow are written only when a server level is passed.
        stack.set(ModDataComponents.PLAYER_COMPASS_DATA.get(), data);

        setNavigationTablePlayerTarget(stack, level, data.targetUuid());
    }

    @SuppressWarnings("all")
    public static void clearData(ItemStack stack) {
        // Clearing also drops any custom name and the vanilla lodestone tracker, but leaves the
        // external mod's components on the stack.
        stack.remove(ModDataComponents.PLAYER_COMPASS_DATA.get());
        stack.remove(DataComponents.CUSTOM_NAME);
        stack.remove(DataComponents.LODESTONE_TRACKER);
    }

    public static boolean isMarking(Player player) {
        // Reads the player's own use state, which letting go of the use key ends, so it holds on
        // either side for every player; the permanent compass never counts as marking.
        return player.isUsingItem() &&
                !player.getUseItem().isEmpty() &&
                player.getUseItem().getItem() instanceof PlayerCompassItem &&
                player.getUseItem().getItem() != ModItems.PERMANENT_PLAYER_COMPASS.get();
    }

    @SuppressWarnings("all")
    public static void replaceBackToVanillaCompassInHand(
            ServerPlayer player,
            InteractionHand hand,
            ItemStack stack)
    {
        // Keeps the stack count, so the swap neither adds nor removes compasses.
        ItemStack vanilla_compass = new ItemStack(Items.COMPASS, stack.getCount());

        // Compares the rendered names as plain strings and copies the CUSTOM_NAME component only
        // when they differ.
        if (!stack.getDisplayName().getString().equals(vanilla_compass.getDisplayName().getString())) {
            vanilla_compass.set(DataComponents.CUSTOM_NAME,
                    stack.get(DataComponents.CUSTOM_NAME));
        }
        // Writes straight into the given hand slot, so no inventory search is needed here, unlike
        // replacePlayerStack.
        player.setItemInHand(hand, vanilla_compass);
    }

    // Swap an unmarked player compass back to a vanilla compass named as invalid
    @SuppressWarnings("all")
    public static void replaceBackToOriginalCompass(ServerPlayer player, ItemStack stack) {
        Optional<PlayerCompassData> compass_data_opt = getPlayerCompassData(stack);

        // Uses an empty target name when the stack has no data, which holds for every call made
        // from inventoryTick.
        String target_name = compass_data_opt.map(PlayerCompassData::targetName).orElse("");

        Component invalid_name = Component.translatable("item.player_tracker.invalid_player_compass",
                target_name);

        ItemStack vanilla_compass = new ItemStack(Items.COMPASS, stack.getCount());

        // The translated invalid-compass name is stored as a custom name, so the result no longer
        // reads as a plain compass.
        vanilla_compass.set(DataComponents.CUSTOM_NAME, invalid_name);

        // Only the stack object is passed in, so the slot is found by matching its item and
        // components.
        replacePlayerStack(player, stack, vanilla_compass);
    }

    private static void replacePlayerStack(
            ServerPlayer player,
            ItemStack old_stack,
            ItemStack new_stack
    ) {
        // An empty old stack would match empty slots, so it is rejected together with the null
        // arguments.
        if (player == null || old_stack == null || new_stack == null || old_stack.isEmpty()) {
            return;
        }

        // Searches the main inventory and hotbar for the first stack with the same item and
        // components, or returns -1. With identical copies present, the first copy is replaced,
        // which need not be the very stack passed in.
        int slot = player.getInventory().findSlotMatchingItem(old_stack);

        if (slot >= 0) {
            player.getInventory().items.set(slot, new_stack);
            player.getInventory().setChanged();
            return;
        }

        // Falls back to the offhand; armor slots are not scanned, so a match found only there is
        // left unchanged.
        for (int i = 0; i < player.getInventory().offhand.size(); ++i) {
            if (ItemStack.isSameItemSameComponents(player.getInventory().offhand.get(i), old_stack)) {
                player.getInventory().offhand.set(i, new_stack);
                player.getInventory().setChanged();
                return;
            }
        }
    }

    // Simulated Compat
    private static boolean simulated_reflection_ready = false;
    /**
     * Once set this flag is never cleared, so a single failed lookup turns the reflective compat
     * off for the rest of the run.
     */
    private static boolean simulated_reflection_failed = false;
    /**
     * These handles are filled in by ensureSimulatedReflectionReady and only read by the helpers
     * below after it returns true.
     */
    private static Class<?> lodestone_tracking_map_class;
    private static Method lodestone_get_or_load_method;
    private static Method lodestone_get_information_method;
    private static Field lodestone_information_set_field;
    private static Constructor<?> lodestone_information_ctor;
    private static Field lodestone_information_projected_pos_field;
    private static Method lodestone_send_update_method;

    private static Class<?> tracking_point_saved_data_class;
    private static Method tracking_point_get_or_load_method;
    private static Method tracking_point_set_method;
    private static Constructor<?> tracking_point_ctor;
    private static Class<?> global_saved_sublevel_pointer_class;

    @SuppressWarnings("all")
    public static void updateNavigationTableTrack(ServerLevel level, ServerPlayer target_player)
    {
        if (level == null || target_player == null) {
            return;
        }

        ResourceLocation tracker_component_id = ResourceLocation.fromNamespaceAndPath(
                "simulated",
                "lodestone_compass_tracker");

        // The component type lookup works as a presence test for the external mod and returns
        // before any class is loaded by name.
        if (!BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(tracker_component_id)) {
            return;
        }

        if (!ensureSimulatedReflectionReady()) {
            return;
        }

        UUID target_uuid = target_player.getUUID();
        Object lodestone_map = getLodestoneTrackingMap(level);

        if (lodestone_map == null) {
            return;
        }

        // A record created here starts at the origin; updateLodestoneInformationPos replaces it a
        // few steps later with the real position.
        Object lodestone_information = getOrCreateLodestoneInformation(lodestone_map, target_uuid);

        if (lodestone_information == null) {
            return;
        }

        Vector3d target_pos = new Vector3d(target_player.getX(), target_player.getY(), target_player.getZ());

        // Order matters: the tracking point and the position record are both written before the
        // update is sent, so the send reflects this tick's position.
        ensureTrackingPoint(level, target_uuid, target_pos);

        updateLodestoneInformationPos(lodestone_map, target_uuid, target_pos);

        sendLodestoneUpdates(lodestone_map, level, target_uuid);
    }

    /**
     * A single class-wide counter shared by all stacks and players, not stored per item.
     */
    public static int nt_sync_tick_cnt = 0;

    @SuppressWarnings("UnusedReturnValue")
    public static int getNTSyncIntervalTicks() {
        // Reads the config on each call, so a changed interval is seen without any cached copy.
        return Config.getNtSyncIntervalTicks();
    }

    @SuppressWarnings("all")
    private static void setNavigationTablePlayerTarget(
            ItemStack stack,
            Level level,
            UUID target_uuid
    ) {
        if (level == null || level.isClientSide()) {
            return;
        }

        if (target_uuid == null) {
            return;
        }

        // The compass target component is written before the tracker id check, so it can be set
        // even when the tracker component type is absent.
        applyNavigationTableCompat(stack, level);

        ResourceLocation tracker_component_id = ResourceLocation.fromNamespaceAndPath(
                "simulated",
                "lodestone_compass_tracker");

        if (!BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(tracker_component_id)) {
            return;
        }

        // The cast to DataComponentType<Object> lets the UUID be stored without compile-time
        // access to the external mod's types.
        DataComponentType<Object> tracker_component = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                tracker_component_id);

        stack.set(tracker_component, target_uuid);
    }
    @SuppressWarnings("all")
    private static void applyNavigationTableCompat(ItemStack stack, Level level) {
        if (level == null || level.isClientSide()) {
            return;
        }

        ResourceLocation target_component_id = ResourceLocation.fromNamespaceAndPath(
                "simulated",
                "target");

        if (!BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(target_component_id)) {
            return;
        }

        DataComponentType<Object> target_component = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                target_component_id);

        ResourceLocation target_registry_id = ResourceLocation.fromNamespaceAndPath(
                "simulated",
                "navigation_target");

        // The registry is resolved through the level's registry access, the dynamic registries,
        // not the built-in ones; each missing piece ends the method with nothing written.
        ResourceKey<Registry<Object>> target_registry_key = ResourceKey.createRegistryKey(target_registry_id);

        RegistryAccess registry_access = level.registryAccess();

        Registry<Object> target_registry = registry_access.registry(target_registry_key).orElse(null);

        if (target_registry == null) {
            return;
        }

        ResourceLocation target_id = ResourceLocation.fromNamespaceAndPath(
                "simulated",
                "compass");

        Object target_value = target_registry.get(target_id);

        if (target_value == null) {
            return;
        }

        // Stores the registry entry registered as the compass target on the stack.
        stack.set(target_component, target_value);
    }

    private static boolean ensureSimulatedReflectionReady() {
        // Handles are resolved at most once per run: success is cached in the ready flag, failure
        // in the failed flag.
        if (simulated_reflection_ready) {
            return true;
        }

        if (simulated_reflection_failed) {
            return false;
        }

        try {
            lodestone_tracking_map_class = Class.forName("dev.simulated_team.simulated.content.navigation_targets.lodestone_compass_compatability.LodestoneTrackingMap");
            lodestone_get_or_load_method = lodestone_tracking_map_class.getMethod("getOrLoad", Level.class);
            lodestone_get_information_method = lodestone_tracking_map_class.getMethod("getInformation", UUID.class);

            lodestone_information_set_field = lodestone_tracking_map_class.getDeclaredField("lodestoneInformationSet");
            // The set is a private field, so it needs setAccessible before the helpers can read
            // it.
            lodestone_information_set_field.setAccessible(true);

            Class<?> lodestone_information_class = Class.forName(
                    "dev.simulated_team.simulated.content.navigation_targets.lodestone_compass_compatability.LodestoneInformation");

            lodestone_information_ctor = lodestone_information_class.getConstructor(
                    UUID.class,
                    Vector3d.class);

            lodestone_send_update_method = lodestone_tracking_map_class.getMethod("sendUpdateForPlayer", UUID.class, ServerPlayer.class);

            tracking_point_saved_data_class = Class.forName(
                    "dev.ryanhcode.sable.sublevel.tracking_points.SubLevelTrackingPointSavedData");

            tracking_point_get_or_load_method = tracking_point_saved_data_class.getMethod(
                    "getOrLoad",
                    ServerLevel.class);

            Class<?> tracking_point_class = Class.forName(
                    "dev.ryanhcode.sable.sublevel.tracking_points.TrackingPoint");

            tracking_point_set_method = tracking_point_saved_data_class.getMethod(
                    "setTrackingPoint",
                    UUID.class,
                    tracking_point_class);

            global_saved_sublevel_pointer_class = Class.forName(
                    "dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer");

            tracking_point_ctor = tracking_point_class.getConstructor(
                    boolean.class,
                    UUID.class,
                    global_saved_sublevel_pointer_class,
                    Vector3d.class,
                    Vector3d.class);

            // Ready is set only after every lookup has succeeded; handles filled in by a failed
            // attempt stay in their fields, but ready stays false.
            simulated_reflection_ready = true;
            return true;
        } catch (ReflectiveOperationException reflection_exception) {
            simulated_reflection_failed = true;
            return false;
        }
    }

    private static Object getLodestoneTrackingMap(ServerLevel level) {
        if (!ensureSimulatedReflectionReady()) {
            return null;
        }

        try {
            // getOrLoad is static, so it is invoked with a null receiver.
            return lodestone_get_or_load_method.invoke(null, level);
        } catch (ReflectiveOperationException reflection_exception) {
            return null;
        }
    }

    private static Object getOrCreateLodestoneInformation(Object lodestone_map, UUID target_uuid) {
        if (!ensureSimulatedReflectionReady()) {
            return null;
        }

        try {
            // An existing record for the UUID is returned unchanged; otherwise a new one at the
            // origin is added directly to the private set.
            Object exist_info = lodestone_get_information_method.invoke(lodestone_map, target_uuid);

            if (exist_info != null) {
                return exist_info;
            }

            Object info_set = lodestone_information_set_field.get(lodestone_map);

            // The instanceof test also rejects a null field value.
            if (!(info_set instanceof Set)) {
                return null;
            }

            @SuppressWarnings("unchecked") Set<Object> info_set_cast = (Set<Object>) info_set;

            Object new_info = lodestone_information_ctor.newInstance(target_uuid, new Vector3d());
            info_set_cast.add(new_info);

            return new_info;
        } catch (ReflectiveOperationException reflection_exception) {
            return null;
        }
    }

    private static void updateLodestoneInformationPos(Object lodestone_map, UUID target_uuid, Vector3d target_pos) {
        if (!ensureSimulatedReflectionReady()) {
            return;
        }

        try {
            Object info_set = lodestone_information_set_field.get(lodestone_map);

            if (!(info_set instanceof Set)) {
                return;
            }

            @SuppressWarnings("unchecked") Set<Object> info_set_cast = (Set<Object>) info_set;

            // Records are replaced rather than changed in place: the old one is removed and a new
            // one is built with the new position.
            Object exist_info = lodestone_get_information_method.invoke(lodestone_map, target_uuid);

            if (exist_info != null) {
                info_set_cast.remove(exist_info);
            }

            Object new_info = lodestone_information_ctor.newInstance(target_uuid, target_pos);
            info_set_cast.add(new_info);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void sendLodestoneUpdates(Object lodestone_map, ServerLevel level, UUID target_uuid) {
        if (lodestone_map == null || level == null || target_uuid == null) {
            return;
        }

        if (!ensureSimulatedReflectionReady()) {
            return;
        }

        try {
            // getPlayerByUUID looks only at this level's players, so the second argument is null
            // when the target is in another level.
            lodestone_send_update_method.invoke(lodestone_map, target_uuid, level.getPlayerByUUID(target_uuid));
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void ensureTrackingPoint(ServerLevel level, UUID target_uuid, Vector3d target_pos) {
        if (!ensureSimulatedReflectionReady()) {
            return;
        }

        try {
            Object tracking_saved_data = tracking_point_get_or_load_method.invoke(null, level);

            if (tracking_saved_data == null) {
                return;
            }

            // The tracking point is built with the flag set, the target position in the first
            // vector slot and null for the remaining arguments, then stored under the target's
            // UUID on every call.
            Object tracking_point = tracking_point_ctor.newInstance(
                    true,
                    null,
                    null,
                    target_pos,
                    null);

            tracking_point_set_method.invoke(tracking_saved_data, target_uuid, tracking_point);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
