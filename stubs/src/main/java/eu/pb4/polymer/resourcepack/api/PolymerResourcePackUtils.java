// Stand-in for Polymer's resource pack module: collects the mods' assets and every addData into
// one zip, written when the server starts, after the creation event has run.
package eu.pb4.polymer.resourcepack.api;

import eu.pb4.polymer.common.api.events.SimpleEvent;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.loader.api.FabricLoader;

public final class PolymerResourcePackUtils {
    private PolymerResourcePackUtils() {}

    public static final SimpleEvent<Consumer<ResourcePackBuilder>> RESOURCE_PACK_AFTER_INITIAL_CREATION_EVENT = new SimpleEvent<>();

    private static final Set<String> MOD_ASSETS = new LinkedHashSet<>();
    private static boolean required;

    public static void markAsRequired() {
        // This only sets the flag that isRequired returns, and nothing here reaches players,
        // unlike Polymer, where a required pack must be accepted by the clients it is sent to.
        required = true;
    }

    public static boolean isRequired() {
        return required;
    }

    public static boolean addModAssets(String modId) {
        if (!FabricLoader.getInstance().isModLoaded(modId)) return false;
        return MOD_ASSETS.add(modId);
    }

    /** Builds the pack and writes it as a zip; returns the files it holds, by path. */
    public static Map<String, byte[]> buildMain(Path output) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        ResourcePackBuilder builder = (path, data) -> {
            files.put(path, data);
            return true;
        };
        builder.addData("pack.mcmeta",
                "{\"pack\":{\"pack_format\":75,\"description\":\"Server resource pack\"}}".getBytes());
        for (String modId : MOD_ASSETS) {
            Path root = FabricLoader.getInstance().getMods().get(modId).root();
            Path assets = root.resolve("assets").resolve(modId);
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> walk = Files.walk(assets)) {
                for (Path file : walk.filter(Files::isRegularFile).toList()) {
                    builder.addData(root.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
                }
            }
        }
        RESOURCE_PACK_AFTER_INITIAL_CREATION_EVENT.invoke(handler -> handler.accept(builder));
        Files.createDirectories(output.getParent());
        try (OutputStream out = Files.newOutputStream(output); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return files;
    }
}
