package config;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's ConfigBuilder: the application context and the certificates it was given (by name).
 */
public class ConfigImpl implements ConfigBuilder {

    private final Context context;

    private final Map<String, String> certificates;

    public ConfigImpl(Context context, Map<String, String> certificates) {
        this.context = context;
        this.certificates = certificates == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(certificates));
    }
}
