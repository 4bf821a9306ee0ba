/*
 * Drives the mod through the game as a player would and then reads back each stack's item, hover
 * name and PlayerCompassData. Right-clicks and the held use key go through Minecraft, commands go
 * through the server dispatcher via run, and crafting goes through a CraftingMenu. The helpers
 * read Alice's main inventory by slot index, so slot 0 is the compass she holds and command-given
 * compasses land from slot 1 on. Config values live in static state shared by all tests, and
 * resetConfig restores the mark duration after each test.
 */
package com.WeltaDex.player_tracker;

import static org.junit.jupiter.api.Assertions.*;

import com.WeltaDex.player_tracker.data.PlayerCompassData;
import com.WeltaDex.player_tracker.item.*;
import dev.simulated_team.simulated.content.navigation_targets.lodestone_compass_compatability.LodestoneTrackingMap;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.*;
import org.junit.jupiter.api.*;

// Every job, loaded once as a client without the Simulated mod; each test starts a game with Alice facing Bob two
// blocks ahead (Carol behind him), Alice holding a vanilla compass.
class PlayerTrackerTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    private Minecraft minecraft;
    private ServerPlayer alice, bob, carol;
    /**
     * Expected data of any compass tracking Bob, compared with assertEquals rather than by
     * identity.
     */
    private PlayerCompassData on_bob;

    @BeforeAll
    static void load() throws Exception {
        // Runs once for the class, so every test shares the same registries and Config values.
        ModLoader.load(Dist.CLIENT, false);
    }

    @BeforeEach
    void start() {
        minecraft = new Minecraft("Alice", "Bob", "Carol");
        alice = minecraft.serverPlayer();
        // The server's player list follows the order of the names given, so index 1 is Bob and
        // index 2 is Carol.
        bob = minecraft.server.getPlayerList().getPlayers().get(1);
        carol = minecraft.server.getPlayerList().getPlayers().get(2);
        on_bob = new PlayerCompassData(bob.getUUID(), "Bob");
        alice.setItemInHand(MAIN, new ItemStack(Items.COMPASS));
    }

    @AfterEach
    void resetConfig() {
        // Puts back the default of 3 checked in loadRegistersItemsComponentConfigScreenAndAngle,
        // since the marking test sets 0 and the other tests count on a 60-tick mark.
        Config.MARK_DURATION_SECONDS.set(3);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) minecraft.tick();
    }

    private void run(Player player, String line) {
        // Lines are run both with and without a leading slash, and a null player gives a source
        // with no player behind it.
        minecraft.server.getCommands().performPrefixedCommand(new CommandSourceStack(minecraft.server, player), line);
    }

    private ItemStack slot(int index) {
        return alice.getInventory().items.get(index);
    }

    private static String name(ItemStack stack) {
        return stack.getHoverName().getString();
    }

    private static PlayerCompassData data(ItemStack stack) {
        // Null stands for a stack without PlayerCompassData, so assertNull can check unmarked
        // stacks.
        return PlayerCompassItem.getPlayerCompassData(stack).orElse(null);
    }

    private float angle(ItemStack stack, Player holder) {
        // Reads the vanilla angle item property as the renderer would, as a fraction of a full
        // turn for the given holder; the last argument is the seed.
        return ItemProperties.getProperty(stack, ResourceLocation.withDefaultNamespace("angle")).call(stack, minecraft.level, holder, 0);
    }

    @Test
    void loadRegistersItemsComponentConfigScreenAndAngle() {
        assertSame(ModItems.PLAYER_COMPASS.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("player_tracker:player_compass")));
        assertSame(PlayerCompassData.CODEC, BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("player_tracker:player_compass_data")).codec());
        // The defaults are 3 seconds to mark and 5 ticks between syncs.
        assertEquals(List.of(3, 5), List.of(Config.MARK_DURATION_SECONDS.get(), Config.NT_SYNC_INTERVAL_TICKS.get()));
        assertInstanceOf(ConfigurationScreen.class, ModLoader.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(ModLoader.container, null));
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.PERMANENT_PLAYER_COMPASS.get()), ResourceLocation.withDefaultNamespace("angle")));
    }

    @Test
    void holdingTheUseKeyOnAPlayerMarksThemAndARenamedCompassKeepsItsNameUntilThen() {
        slot(0).set(DataComponents.CUSTOM_NAME, Component.literal("Finder"));
        // At 20 ticks a second, 3 seconds is 60 ticks, so after 59 ticks the use is still running.
        minecraft.rightClick(MAIN);
        ticks(59);
        // The item is already the player compass while marking runs, but it keeps the custom name
        // and has no data yet.
        assertEquals(List.of(ModItems.PLAYER_COMPASS.get(), "Finder", true), List.of(slot(0).getItem(), name(slot(0)), alice.isUsingItem()));
        assertNull(data(slot(0)));
        ticks(1);
        assertEquals(List.of(on_bob, true, "Player Compass (Bob)"), List.of(data(slot(0)), slot(0).getItem().isFoil(slot(0)), name(slot(0))));
        List<String> shown = minecraft.player.actionBar.stream().map(Component::getString).toList();
        // The first and second-to-last action bar messages show the dashes shrinking from five on
        // each side to one as the mark nears its end, and then the result is shown.
        assertEquals(List.of("----- Marking -----", "- Marking -", "Marked Bob"), List.of(shown.get(0), shown.get(shown.size() - 2), shown.get(shown.size() - 1)));
        // A second click on the now-marked compass starts no new use.
        minecraft.rightClick(MAIN);
        assertFalse(alice.isUsingItem());
        // With a duration of 0, a single tick is enough to mark.
        Config.MARK_DURATION_SECONDS.set(0);
        alice.setItemInHand(MAIN, new ItemStack(Items.COMPASS));
        minecraft.rightClick(MAIN);
        ticks(1);
        assertEquals(on_bob, data(slot(0)));
    }

    @Test
    void lookingAwayOrLettingGoGivesBackTheCompassAndNobodyInFrontChangesNothing() {
        slot(0).set(DataComponents.CUSTOM_NAME, Component.literal("Finder"));
        // Pass 0 turns away from Bob and pass 1 lets go of the use key; either one cancels the
        // mark after 10 of the 60 ticks and gives back the vanilla compass with its custom name.
        for (int way = 0; way < 2; way++) {
            alice.setYRot(0);
            minecraft.rightClick(MAIN);
            ticks(10);
            if (way == 0) alice.setYRot(180);
            else minecraft.options.keyUse.setDown(false);
            ticks(1);
            assertEquals(List.of(Items.COMPASS, "Finder", false), List.of(slot(0).getItem(), name(slot(0)), alice.isUsingItem()));
        }
        ItemStack compass = slot(0);
        // Yaw 90 faces negative X, while Bob and Carol both stand toward positive Z, so nobody is
        // in front: the click keeps the very same stack and starts no use.
        alice.setYRot(90);
        minecraft.rightClick(MAIN);
        assertSame(compass, slot(0));
        assertFalse(alice.isUsingItem());
    }

    @Test
    void anUnmarkedPlayerCompassLeftInTheInventoryTurnsInvalid() {
        alice.getInventory().items.set(5, new ItemStack(ModItems.PLAYER_COMPASS.get()));
        ticks(1);
        // One tick in the inventory turns an unmarked player compass back into a vanilla one with
        // the invalid name.
        assertEquals(List.of(Items.COMPASS, "Invalid Player Compass ()"), List.of(slot(5).getItem(), name(slot(5))));
    }

    @Test
    void theNeedlePointsAtTheTarget() {
        run(alice, "playertracker Bob");
        // Alice stands at the origin, and yaw 0 faces positive Z, so Bob at (0,64,10) is straight
        // ahead and reads 0; sync copies server positions to the client players that the angle
        // reads.
        bob.setPos(0, 64, 10);
        minecraft.sync();
        assertEquals(0.0f, angle(slot(1), minecraft.player), 1e-6);
        // (10,64,0) lies a quarter turn to Alice's left, which gives 0.75; turning to yaw -90
        // faces positive X and brings the reading back to 0.
        bob.setPos(10, 64, 0);
        minecraft.sync();
        assertEquals(0.75f, angle(slot(1), minecraft.player), 1e-6);
        alice.setYRot(-90);
        minecraft.sync();
        assertEquals(0.0f, angle(slot(1), minecraft.player), 1e-6);
    }

    @Test
    void withoutATargetInTheLevelTheNeedleWanders() {
        ItemStack unmarked = new ItemStack(ModItems.PLAYER_COMPASS.get()), elsewhere = new ItemStack(ModItems.PLAYER_COMPASS.get());
        // Dave's random UUID matches no player in the level.
        PlayerCompassItem.setData(elsewhere, new PlayerCompassData(UUID.randomUUID(), "Dave"), null);
        for (ItemStack compass : List.of(unmarked, elsewhere)) {
            float before = angle(compass, minecraft.player);
            ticks(3);
            // The reading stays within one turn but changes over three ticks.
            assertTrue(before >= 0 && before < 1 && before != angle(compass, minecraft.player));
        }
        // With no holder, an unmarked compass reads exactly 0.
        assertEquals(0.0f, angle(unmarked, null));
    }

    @Test
    void theCommandGivesACompassLinkedToTheNamedPlayer() {
        // No flag and false both give a plain compass and true gives a permanent one; with slot 0
        // taken they land in slots 1 to 3.
        for (String line : List.of("/playertracker Bob", "/playertracker Bob true", "/playertracker Bob false")) run(alice, line);
        assertEquals(List.of(ModItems.PLAYER_COMPASS.get(), ModItems.PERMANENT_PLAYER_COMPASS.get(), ModItems.PLAYER_COMPASS.get()),
                List.of(slot(1).getItem(), slot(2).getItem(), slot(3).getItem()));
        assertEquals(List.of(on_bob, "Player Compass (Bob)"), List.of(data(slot(1)), name(slot(1))));
        assertEquals(List.of("Gave Alice a player compass tracking Bob", "Gave Alice a permanent player compass tracking Bob"),
                alice.chat.subList(0, 2).stream().map(Component::getString).toList());
        // With slots 0 to 3 already holding compasses, this fills all 36 main slots, so the next
        // compass is dropped into the level instead.
        for (int i = 4; i < 36; i++) alice.getInventory().items.set(i, new ItemStack(Items.ECHO_SHARD));
        run(alice, "/playertracker Bob");
        assertEquals(on_bob, data(alice.level().droppedItems.get(0)));
    }

    @Test
    void theCommandRefusesUnknownPlayersBadBooleansNonOperatorsAndNonPlayers() {
        run(alice, "/playertracker Dave");
        run(alice, "/playertracker Bob maybe");
        // A null player gives a source that is not a player, and Bob fails the command's
        // requirement.
        run(null, "playertracker Bob");
        run(bob, "playertracker Alice true");
        // Bob's refusal reads as an unknown command, because the dispatcher reports a node the
        // source may not use that way.
        assertTrue(bob.getInventory().items.get(0).isEmpty() && bob.chat.get(0).getString().startsWith("Unknown"));
        assertEquals("No player was found", alice.chat.get(0).getString());
        assertTrue(alice.chat.get(1).getString().startsWith("Invalid boolean"));
        // Nothing was given: every slot after the held compass is still empty.
        assertTrue(alice.getInventory().items.stream().skip(1).allMatch(ItemStack::isEmpty));
    }

    @Test
    void craftingCopiesTheTargetOfTheMarkedCompassAndThePermanentOneOutlivesIt() throws Exception {
        run(alice, "playertracker Bob");
        CraftingMenu menu = new CraftingMenu(alice);
        // Slot 0 is the result and slots 1 to 9 are the grid, so 4, 5 and 6 form the middle row:
        // shard, Alice's marked compass, shard.
        for (int i = 4; i < 7; i++) menu.slots.get(i).set(i == 5 ? slot(1) : new ItemStack(Items.ECHO_SHARD));
        ItemStack permanent = menu.takeResult();
        assertEquals(List.of(on_bob, true, "Permanent Player Compass (Bob)"), List.of(data(permanent), permanent.getItem().isFoil(permanent), name(permanent)));
        // Taking the result uses up all three inputs.
        assertTrue(menu.slots.stream().allMatch(slot -> slot.getItem().isEmpty()));
        alice.getInventory().items.set(2, permanent);
        bob.die();
        assertEquals(on_bob, data(slot(2)));
        // The top row works too, and an unmarked compass gives a permanent one with no target in
        // its name.
        for (int i = 1; i < 4; i++) menu.slots.get(i).set(new ItemStack(i == 2 ? ModItems.PLAYER_COMPASS.get() : Items.ECHO_SHARD));
        assertEquals("Permanent Player Compass", name(menu.takeResult()));
        // Slots 2, 5 and 8 form the middle column, and a vertical layout crafts nothing.
        for (int i = 2; i < 9; i += 3) menu.slots.get(i).set(new ItemStack(i == 5 ? ModItems.PLAYER_COMPASS.get() : Items.ECHO_SHARD));
        assertTrue(menu.takeResult().isEmpty());
    }

    @Test
    void aPermanentCompassIgnoresRightClicksFromEitherHand() {
        run(alice, "playertracker Bob true");
        ItemStack permanent = slot(1), shard = new ItemStack(Items.ECHO_SHARD);
        alice.setItemInHand(MAIN, permanent);
        minecraft.rightClick(MAIN);
        assertSame(permanent, slot(0));
        assertFalse(alice.isUsingItem());
        alice.setItemInHand(MAIN, shard);
        alice.setItemInHand(InteractionHand.OFF_HAND, permanent);
        minecraft.rightClick(InteractionHand.OFF_HAND);
        assertEquals(List.of(shard, permanent), List.of(slot(0), alice.getItemInHand(InteractionHand.OFF_HAND)));
    }

    @Test
    void aTrackedPlayersDeathInvalidatesEveryPlainCompassOnThem() {
        // Five commands fill slots 1 to 5 with Bob, Bob, Carol, permanent Bob and Bob.
        for (String target : List.of("Bob", "Bob", "Carol", "Bob true", "Bob")) run(alice, "playertracker " + target);
        // The very same stack now sits in both Carol's slot 0 and Alice's slot 5.
        carol.getInventory().items.set(0, slot(5));
        // Moving slot 2 to slot 20 checks a compass away from where it was given.
        alice.getInventory().items.set(20, slot(2));
        alice.getInventory().items.set(2, ItemStack.EMPTY);
        bob.die();
        // Each plain Bob compass turns invalid, while Carol's compass and the permanent one are
        // left alone.
        for (ItemStack stack : List.of(slot(1), slot(20), carol.getInventory().items.get(0))) assertEquals("Invalid Player Compass (Bob)", name(stack));
        assertEquals(List.of(Items.COMPASS, "Player Compass (Carol)", "Permanent Player Compass (Bob)"), List.of(slot(20).getItem(), name(slot(3)), name(slot(4))));
        carol.die();
        assertEquals(List.of("Invalid Player Compass (Carol)", "Permanent Player Compass (Bob)"), List.of(name(slot(3)), name(slot(4))));
    }

    @Test
    void withoutSimulatedCompassesKeepOnlyTheirOwnDataAndNothingIsTracked() {
        run(alice, "playertracker Bob");
        minecraft.rightClick(MAIN);
        ticks(60);
        assertFalse(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(ResourceLocation.parse("simulated:target")));
        // A compass marked by use (slot 0) and one given by the command (slot 1) print the same.
        assertEquals(slot(0).toString(), slot(1).toString());
        assertFalse(slot(0).toString().contains("simulated"));
        assertNull(LodestoneTrackingMap.getOrLoad(alice.level()).getInformation(alice.getUUID()));
    }
}
