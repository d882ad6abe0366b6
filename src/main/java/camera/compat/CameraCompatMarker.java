package camera.compat;

import androidx.annotation.RestrictTo;

/** Marker interface. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface CameraCompatMarker {}
