/*
 * Loads the resource pack zip that the server writes at start into memory once, then checks it the
 * way a client would use it. Textures must decode as images. Every namespaced id in its JSON must
 * name a namespace the pack writes and, unless it is minecraft, an existing file. Each item's
 * client model must have an item definition. Each pipe state's client blockstate variant must lead
 * to a model whose arms match that state's connections. Arms are read from model geometry, so the
 * check follows what would be drawn rather than file names.
 */
package com.dalleren.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlock;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import eu.pb4.polymer.core.api.item.PolymerItemUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xyz.nucleoid.packettweaker.PacketContext;

/** The resource pack written at server start, read back as a client would. */
class ResourcePackTest {
    /**
     * Only a string that matches this pattern in full counts as a reference. Group 1 is the
     * namespace and group 2 the path.
     */
    private static final Pattern REF = Pattern.compile("([a-z0-9_.-]+):([a-z0-9_./-]+)");
    /**
     * Holds every zip entry by name. It is filled once in start and shared by all tests.
     */
    private static final Map<String, byte[]> ZIP = new HashMap<>();
    private static MinecraftServer server;

    @BeforeAll
    static void start() throws IOException {
        server = Main.startServer();
        // The pack path is relative to the working directory, so the tests must run where the
        // server writes run/polymer.
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Path.of("run/polymer/resource_pack.zip")))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) ZIP.put(e.getName(), in.readAllBytes());
        }
    }

    @Test
    void packHoldsTexturesModelsItemDefinitionsAndPlacedPipeStates() throws IOException {
        for (String tex : List.of("block/pipe_duct", "block/pipe_glass", "item/pipe_item", "item/pipe_wrench", "item/pipe_guide")) {
            // ImageIO.read returns null for bytes it cannot decode. A missing entry instead makes
            // the stream constructor throw.
            assertNotNull(ImageIO.read(new ByteArrayInputStream(ZIP.get("assets/dalleren/textures/" + tex + ".png"))), tex);
        }
        // The second path segment of each assets/ entry is its namespace.
        Set<String> namespaces = ZIP.keySet().stream().filter(p -> p.startsWith("assets/"))
                .map(p -> p.split("/")[1]).collect(Collectors.toSet());
        // Every JSON file is scanned, starting outside any textures object.
        ZIP.keySet().stream().filter(p -> p.endsWith(".json")).forEach(p -> checkRefs(json(p), false, namespaces));

        class_3222 player = server.addPlayer("packer", 0, new class_2338(0, 64, 0));
        for (class_1792 item : List.of(ModPipeBlocks.PIPE_ITEM, ModPipeBlocks.WRENCH_ITEM, ModPipeBlocks.GUIDE_BOOK_ITEM)) {
            // The model id each item carries when sent to a client must have a file in that
            // namespace's items folder.
            class_2960 model = PolymerItemUtils.getPolymerItemStack(new class_1799(item), PacketContext.create(player)).get(class_9334.ITEM_MODEL);
            assertTrue(ZIP.containsKey("assets/" + model.getNamespace() + "/items/" + model.getPath() + ".json"), model.toString());
        }

        // Two pipes placed side by side must each show exactly one arm, pointing at the other.
        class_2338 a = new class_2338(10, 64, 10), b = a.method_10093(class_2350.field_11034);
        player.setStackInHand(class_1268.field_5808, new class_1799(ModPipeBlocks.PIPE_ITEM, 2));
        player.interactionManager.interactBlock(class_1268.field_5808, new class_3965(a, class_2350.field_11036));
        player.interactionManager.interactBlock(class_1268.field_5808, new class_3965(b, class_2350.field_11036));
        assertEquals(Set.of(class_2350.field_11034), clientArms(server.method_30002().method_8320(a)));
        assertEquals(Set.of(class_2350.field_11039), clientArms(server.method_30002().method_8320(b)));
    }

    @Test
    void everyConnectionSetAndMaskShowsExactlyItsArms() {
        // For every state the pipe block defines, the client model must show an arm on exactly the
        // faces that PipeBlock.isConnected reports.
        for (class_2680 state : ModPipeBlocks.PIPE.getStateManager().getStates()) {
            Set<class_2350> connected = EnumSet.noneOf(class_2350.class);
            for (class_2350 dir : class_2350.values()) if (PipeBlock.isConnected(state, dir)) connected.add(dir);
            assertEquals(connected, clientArms(state), state.toString());
        }
        // Model pipe_N has the arms of mask N's bits: north 1, east 2, south 4, west 8, up 16, down 32.
        List<class_2350> bits = List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035,
                class_2350.field_11039, class_2350.field_11036, class_2350.field_11033);
        // Worked example: mask 17 is 1 + 16, which sets bits 0 and 4. So pipe_17 must have exactly
        // the arms bits.get(0) and bits.get(4).
        for (int mask = 0; mask < 64; mask++) {
            Set<class_2350> dirs = EnumSet.noneOf(class_2350.class);
            for (int bit = 0; bit < 6; bit++) if ((mask >> bit & 1) != 0) dirs.add(bits.get(bit));
            assertEquals(dirs, arms("dalleren:block/pipe_" + mask), "pipe_" + mask);
        }
    }

    /** The arms of the model the pack's blockstate file gives the pipe's client state. */
    private static Set<class_2350> clientArms(class_2680 state) {
        // Maps the server state to the state sent to clients, then opens that block's blockstate
        // file under the minecraft namespace. The model named by the client state's variant key is
        // the one whose arms are read.
        class_2680 client = ModPipeBlocks.PIPE.getPolymerBlockState(state, PacketContext.create());
        String file = "assets/minecraft/blockstates/" + class_7923.field_41175.method_10221(client.method_26204()).getPath() + ".json";
        return arms(json(file).getAsJsonObject().getAsJsonObject("variants").getAsJsonObject(client.variantKey())
                .get("model").getAsString());
    }

    /**
     * Only the path after the dalleren: prefix is used. Any element, the core included, that
     * reaches 0 or 16 on an axis adds the arm for that bound. Each of the six bounds maps to one
     * direction.
     */
    private static Set<class_2350> arms(String model) {
        Set<class_2350> arms = EnumSet.noneOf(class_2350.class);
        for (JsonElement e : json("assets/dalleren/models/" + model.substring("dalleren:".length()) + ".json")
                .getAsJsonObject().getAsJsonArray("elements")) {
            JsonArray from = e.getAsJsonObject().getAsJsonArray("from"), to = e.getAsJsonObject().getAsJsonArray("to");
            if (from.get(0).getAsInt() == 0) arms.add(class_2350.field_11039);
            if (to.get(0).getAsInt() == 16) arms.add(class_2350.field_11034);
            if (from.get(1).getAsInt() == 0) arms.add(class_2350.field_11033);
            if (to.get(1).getAsInt() == 16) arms.add(class_2350.field_11036);
            if (from.get(2).getAsInt() == 0) arms.add(class_2350.field_11043);
            if (to.get(2).getAsInt() == 16) arms.add(class_2350.field_11035);
        }
        return arms;
    }

    private static JsonElement json(String path) {
        // A missing path makes ZIP.get return null and the String constructor throw, which fails
        // the test.
        return JsonParser.parseString(new String(ZIP.get(path), StandardCharsets.UTF_8));
    }

    /** Every namespaced id names a namespace the pack writes, and a dalleren one names a file of it. */
    private static void checkRefs(JsonElement json, boolean texture, Set<String> namespaces) {
        // Walks the whole JSON tree. Once a key named textures has been passed, every string below
        // it is resolved as a png texture; otherwise it is resolved as a json model.
        if (json.isJsonObject()) {
            json.getAsJsonObject().entrySet().forEach(e -> checkRefs(e.getValue(), texture || e.getKey().equals("textures"), namespaces));
        } else if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> checkRefs(e, texture, namespaces));
        } else if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            Matcher m = REF.matcher(json.getAsString());
            if (!m.matches()) return;
            assertTrue(namespaces.contains(m.group(1)), json + " names a namespace the pack does not write");
            // minecraft ids are checked only for their namespace. Every other namespace must name
            // a file the pack holds.
            if (m.group(1).equals("minecraft")) return;
            String file = "assets/" + m.group(1) + (texture ? "/textures/" + m.group(2) + ".png" : "/models/" + m.group(2) + ".json");
            assertTrue(ZIP.containsKey(file), json + " names " + file + ", which the pack lacks");
        }
    }
}
