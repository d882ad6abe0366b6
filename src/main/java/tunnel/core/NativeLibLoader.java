/*
 * Loads native libraries either through the system library path or by copying a bundled asset into
 * the app's private files directory and loading that copy by absolute path. loadLib2 checks the
 * name and picks the route; on the asset route resolveAbiName chooses an architecture-prefixed
 * asset name, copy streams the bytes out, and System.load runs last.
 */
package tunnel.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class NativeLibLoader {

    public static final String ARCH_PROPERTY = "os.arch";
    public static final String ARMV7_PREFIX = "armv7_";
    public static final String ARM_PREFIX = "arm_";
    public static final String CRYPTO_LIB = "libcrypto.so.1.0.0";
    public static final String NOT_FOUND_DEFAULT = "Could not find";
    public static final String SSL_LIB = "libssl.so.1.0.0";
    public static final String X86_PREFIX = "x86_";

    /**
     * Streams in 4096-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns closing both.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int read = input.read(buffer);
            if (read == -1) {
                return;
            }
            output.write(buffer, 0, read);
        }
    }

    /**
     * Only the crypto and ssl names get a prefix, chosen from os.arch: for example armv7l gives
     * armv7_libcrypto.so.1.0.0 and i686 gives x86_libcrypto.so.1.0.0. Any other architecture, a
     * missing property (its default text matches none of the checks) or any other library name
     * returns the name unchanged.
     */
    public static String resolveAbiName(String lib) {
        if (lib.equalsIgnoreCase(CRYPTO_LIB) || lib.equalsIgnoreCase(SSL_LIB)) {
            Properties prop = System.getProperties();
            if (prop.getProperty(ARCH_PROPERTY, NOT_FOUND_DEFAULT).contains("armv7")) {
                return ARMV7_PREFIX + lib;
            } else if (prop.getProperty(ARCH_PROPERTY, NOT_FOUND_DEFAULT).contains("armv6")) {
                return ARM_PREFIX + lib;
            } else if (prop.getProperty(ARCH_PROPERTY, NOT_FOUND_DEFAULT).contains("x86") || prop.getProperty(ARCH_PROPERTY, NOT_FOUND_DEFAULT).contains("i686")) {
                return X86_PREFIX + lib;
            }
        }
        return lib;
    }

    public static void loadLib2(Context context, String lib, boolean z) throws IOException {
        if (lib == null || lib.length() <= 0) {
            throw new IOException("VpnNativeAPI::loadLib() - Invalid lib name");
        }
        TunnelLog.info("Loading lib - " + lib);
        // The flag selects the asset copy route; otherwise the name goes to System.loadLibrary,
        // and an Exception it throws is logged and rethrown as an IOException carrying only the
        // message.
        if (z) {
            loadFromAssets(context, lib);
            return;
        }
        try {
            System.loadLibrary(lib);
        } catch (Exception e) {
            TunnelLog.error("VpnNativeAPI: Got an exception while loading the libraries. Exc: " + lib, e);
            throw new IOException(e.getMessage());
        }
    }

    @SuppressLint({"UnsafeDynamicallyLoadedCode"})
    public static void loadFromAssets(Context context, String lib) {
        AssetManager assetManager = context.getAssets();
        File filesDir = context.getFileStreamPath(lib);
        // The copy happens only once; a file already at this path is reused as it is.
        if (!filesDir.exists()) {
            try {
                InputStream in = assetManager.open(resolveAbiName(lib));
                OutputStream out = context.openFileOutput(filesDir.getName(), Context.MODE_APPEND);
                copy(in, out);
                in.close();
                out.close();
            } catch (Exception e) {
                TunnelLog.error("Load Versioned Library exception: " + e);
            }
        } else {
            TunnelLog.info("Library already exists " + lib);
        }
        System.load(filesDir.getAbsolutePath());
    }
}
