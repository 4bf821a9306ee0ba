// Stand-in for Minecraft's crafting table menu: slot 0 the result, 1-9 the 3x3 grid, matched against the mod's
// shaped recipes in data/<namespace>/recipe/.
package net.minecraft.world.inventory;

import com.google.gson.*;
import java.nio.file.*;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

public class CraftingMenu extends AbstractContainerMenu {
    private final Player player;

    // Opening the menu makes it the player's container menu.
    public CraftingMenu(Player player) {
        this.player = player;
        for (int i = 0; i < getSize(); i++) slots.add(new Slot());
        player.containerMenu = this;
    }

    public int getSize() { return 10; }

    // Taking the result: onCraftedBy runs while the ingredients are still in the grid, then one of each is used
    // up. A pattern smaller than the grid may sit anywhere in it. Gives EMPTY when no recipe matches.
    public ItemStack takeResult() throws Exception {
        List<Path> files;
        try (var walk = Files.walk(ModLoader.root.resolve("data"))) {
            files = walk.filter(f -> f.getParent().endsWith("recipe")).toList();
        }
        for (Path file : files) {
            JsonObject recipe = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            if (!recipe.get("type").getAsString().equals("minecraft:crafting_shaped")) continue;
            String grid = "";
            for (Slot slot : slots.subList(1, getSize())) {
                String id = slot.getItem().isEmpty() ? null : BuiltInRegistries.ITEM.getKey(slot.getItem().getItem()).toString();
                grid += recipe.getAsJsonObject("key").entrySet().stream().filter(key -> key.getValue().getAsJsonObject().get("item").getAsString()
                        .equals(id)).map(key -> key.getKey()).findFirst().orElse(id == null ? " " : "?");
            }
            List<String> pattern = recipe.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
            for (int top = 0; top + pattern.size() <= 3; top++) {
                for (int left = 0; left + pattern.get(0).length() <= 3; left++) {
                    StringBuilder placed = new StringBuilder(" ".repeat(9));
                    for (int row = 0; row < pattern.size(); row++) placed.replace((top + row) * 3 + left, (top + row) * 3 + left + pattern.get(row).length(), pattern.get(row));
                    // Mirrored placements never match here; Minecraft also accepts the mirror
                    // image.
                    if (!placed.toString().equals(grid)) continue;
                    JsonObject result_json = recipe.getAsJsonObject("result");
                    ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(result_json.get("id").getAsString())),
                            result_json.has("count") ? result_json.get("count").getAsInt() : 1);
                    result.onCraftedBy(player.level(), player, result.getCount());
                    // Container remainders such as empty buckets are not returned, unlike
                    // Minecraft.
                    slots.subList(1, getSize()).forEach(slot -> slot.getItem().shrink(1));
                    return result;
                }
            }
        }
        return ItemStack.EMPTY;
    }
}
