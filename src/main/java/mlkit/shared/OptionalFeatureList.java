/*
 * Adapts a Feature array to OptionalModuleApi. getOptionalFeatures returns the very array given at
 * construction, so later changes to it show through.
 */
package mlkit.shared;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class OptionalFeatureList implements OptionalModuleApi {

    public final Feature[] features;

    public OptionalFeatureList(Feature[] features) {
        this.features = features;
    }

    @Override
    public final Feature[] getOptionalFeatures() {
        Feature[] unused = CalendarEvent2.features;
        return this.features;
    }
}
