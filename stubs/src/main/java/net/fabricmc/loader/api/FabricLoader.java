// Stand-in for Fabric Loader: finds the mods on the classpath (the stand-in mods listed under
// standin-mods/, then every fabric.mod.json), answers which are loaded and hands out their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    /** A mod found on the classpath: its id, the folder its descriptor lies in and its entrypoints. */
    public record ModContainer(String id, Path root, Map<String, List<String>> entrypoints) {}

    private static FabricLoader instance;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            ClassLoader loader = FabricLoader.class.getClassLoader();
            URL index = loader.getResource("standin-mods/index.txt");
            if (index != null) {
                for (String line : read(index).split("\n")) {
                    if (line.isBlank()) continue;
                    URL descriptor = loader.getResource("standin-mods/" + line.trim() + ".json");
                    add(descriptor, Paths.get(descriptor.toURI()).getParent().getParent());
                }
            }
            for (Enumeration<URL> e = loader.getResources("fabric.mod.json"); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                add(url, Paths.get(url.toURI()).getParent());
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not read the mod descriptors", e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void add(URL descriptor, Path root) throws IOException {
        JsonObject json;
        try (InputStreamReader reader = new InputStreamReader(descriptor.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                // Each entrypoint must be a plain string here; Fabric also accepts an object
                // naming a language adapter and a value.
                for (JsonElement name : entry.getValue().getAsJsonArray()) classes.add(name.getAsString());
                entrypoints.put(entry.getKey(), classes);
            }
        }
        String id = json.get("id").getAsString();
        if (mods.containsKey(id)) throw new IllegalStateException("Mod " + id + " is present twice");
        mods.put(id, new ModContainer(id, root, entrypoints));
    }

    public boolean isModLoaded(String id) {
        // True only for mods found through a descriptor; Fabric Loader also reports its built-in
        // mods, such as minecraft and java, as loaded.
        return mods.containsKey(id);
    }

    public Map<String, ModContainer> getMods() {
        return Collections.unmodifiableMap(mods);
    }

    /** The entrypoint objects of every mod for a key, each made with its no-argument constructor. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            for (String className : mod.entrypoints().getOrDefault(key, List.of())) {
                try {
                    // Only a class name with a no-argument constructor works here, and a failure
                    // throws IllegalStateException; Fabric's default adapter also takes
                    // Class::field and Class::method references and throws EntrypointException.
                    result.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + className + " of " + mod.id(), e);
                }
            }
        }
        return result;
    }

    /** The folder the game runs in: "run" under the working directory, or -Dfabric.gameDir. */
    public Path getGameDir() {
        Path dir = Paths.get(System.getProperty("fabric.gameDir", "run"));
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
