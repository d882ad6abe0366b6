// A stand-in for the string-hiding runtime: it decodes nothing, loads nothing and starts no workers.
package app.loader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ReflectiveLoader {
    public static final List<byte[]> payloads = new ArrayList<>();

    public static void init() {}

    public static void prepare() {}

    public static void ensureLoaded() {}

    public static void restartWorkers() {}

    public static byte[] transformBytes(String encoded) {
        return encoded.getBytes(StandardCharsets.UTF_8);
    }
}
