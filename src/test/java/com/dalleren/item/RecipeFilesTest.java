/*
 * Reads the two recipe JSON files from the classpath and checks their layout and results. recipe()
 * rejects any file that is not a shaped recipe with exactly the keys type, pattern, key and
 * result. grid() flattens the pattern into item ids, so a layout can be compared as one list.
 */
package com.dalleren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The two recipes the handbook (pages 2 and 10) tells players to craft, as the mod's data files. */
class RecipeFilesTest {
    @Test
    void handbookRecipesShipAsPlainShapedRecipes() throws IOException {
        JsonObject pipe = recipe("polymer_pipe"), wrench = recipe("pipe_wrench");
        String n = "minecraft:iron_nugget", g = "minecraft:glass_pane";
        // Pipe layout: iron nuggets in the corners, glass panes on the edges and an empty centre.
        // The result below is eight pipes.
        assertEquals(List.of(n, g, n, g, "", g, n, g, n), grid(pipe));
        // The wrench grid is compared as a set, so neither its layout nor how often an ingredient
        // repeats is checked.
        assertEquals(Set.of("", "minecraft:iron_ingot", "minecraft:stick"), Set.copyOf(grid(wrench)));
        assertEquals(JsonParser.parseString("{\"id\":\"dalleren:polymer_pipe\",\"count\":8}"), pipe.get("result"));
        assertEquals(JsonParser.parseString("{\"id\":\"dalleren:pipe_wrench\",\"count\":1}"), wrench.get("result"));
    }

    private static JsonObject recipe(String name) throws IOException {
        // getResourceAsStream returns null for a missing file, which makes the InputStreamReader
        // constructor throw before any assertion runs.
        try (Reader in = new InputStreamReader(RecipeFilesTest.class.getResourceAsStream("/data/dalleren/recipe/" + name + ".json"),
                StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(Set.of("type", "pattern", "key", "result"), json.keySet());
            assertEquals("minecraft:crafting_shaped", json.get("type").getAsString());
            return json;
        }
    }

    /** The crafting grid row by row, each cell the item id its key names ("" for a blank). */
    private static List<String> grid(JsonObject recipe) {
        List<String> cells = new ArrayList<>();
        for (JsonElement row : recipe.getAsJsonArray("pattern")) {
            for (char c : row.getAsString().toCharArray()) {
                // A space is a blank cell. Any other character must have an entry under key, or
                // the lookup fails.
                cells.add(c == ' ' ? "" : recipe.getAsJsonObject("key").getAsJsonPrimitive(String.valueOf(c)).getAsString());
            }
        }
        return cells;
    }
}
