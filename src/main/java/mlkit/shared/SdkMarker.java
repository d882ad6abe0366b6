package mlkit.shared;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Marker type for the input of an {@link MlKitOperation}.
 */
@KeepForSdk
public interface SdkMarker {}
