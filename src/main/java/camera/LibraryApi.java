package camera;

import androidx.annotation.RestrictTo;

/** A marker interface restricted to use within the library. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryApi {
}
