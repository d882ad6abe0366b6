/*
 * Shared constants naming the model, labels and manifest files that make up a model, plus the
 * IMAGE_LABELING mode string.
 */
package mlkit.shared;

import com.google.android.gms.common.annotation.KeepForSdk;

import annotation2.NonNull2;

@KeepForSdk
public class ModelFiles {
    @KeepForSdk
    @NonNull2
    public static final String MODEL_FILE_NAME = "model.tflite";
    @KeepForSdk
    @NonNull2
    public static final String LABELS_FILE_NAME = "labels.txt";
    @KeepForSdk
    @NonNull2
    public static final String MANIFEST_FILE_NAME = "manifest.json";
    @KeepForSdk
    @NonNull2
    public static final String IMAGE_LABELING_MODE = "IMAGE_LABELING";
}
