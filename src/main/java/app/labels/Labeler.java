package app.labels;

import annotations.NonNull2;

/**
 * <p>An abstraction that provides the means to obtain a label for
 * a given {@link DeviceInfo} instance.</p>
 */
public interface Labeler
{

    /**
     * Requests a label for the given {@link DeviceInfo} instance.
     */
    @NonNull2
    String label(@NonNull2 final DeviceInfo deviceInfo);
}
