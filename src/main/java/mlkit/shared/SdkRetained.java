package mlkit.shared;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that is kept for use by the ML Kit SDK.
 */
@Retention(RetentionPolicy.CLASS)
@KeepForSdk
public @interface SdkRetained {}
