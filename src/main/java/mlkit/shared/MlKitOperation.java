/*
 * Base for an operation whose execute turns an input of type S, an SdkMarker, into a result of
 * type T and may throw MlKitException. The FragmentObj constructor hands its argument to
 * FolderAdapter.
 */
package mlkit.shared;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.mlkit.common.MlKitException;

import annotation2.Annotated;
import annotation2.NonNull2;

@KeepForSdk
public abstract class MlKitOperation<T, S extends SdkMarker> extends FolderAdapter {
    public MlKitOperation() {
    }

    @KeepForSdk
    public MlKitOperation(@NonNull2 FragmentObj fragmentObj) {
        super(fragmentObj);
    }

    @KeepForSdk
    @NonNull2
    @Annotated
    public abstract T execute(@NonNull2 S sdk) throws MlKitException;
}
