package mlkit.shared;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.Locale;

import annotation2.NonNull2;

@KeepForSdk
public class CommonUtils {
    public static final GmsLogger logger = new GmsLogger("CommonUtils", "");

    /**
     * Returns the app's version code, or an empty string if the package cannot be found.
     */
    @KeepForSdk
    @NonNull2
    public static String getAppVersionCode(@NonNull2 Context context) {
        try {
            // Flags 0 requests no extra package details. Only a missing package is caught, and it
            // yields "".
            return String.valueOf(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("CommonUtils", "Exception thrown when trying to get app version ".concat(e.toString()));
            return "";
        }
    }

    /**
     * Similar to {@link Locale#toLanguageTag()}.
     *
     * Converts locale to the corresponding language tag. Before Lollipop the tag is built
     * from the language, country and variant only.
     */
    @KeepForSdk
    @NonNull2
    public static String getLanguageTag(@NonNull2 Locale locale) {
        // Locale.toLanguageTag() exists only from API 21.
        if (PlatformVersion.isAtLeastLollipop()) {
            return locale.toLanguageTag();
        } else {
            // For example, "en" with country "US" gives "en-US". An empty language with country
            // "US" gives "-US".
            StringBuilder tag = new StringBuilder(locale.getLanguage());
            if (!TextUtils.isEmpty(locale.getCountry())) {
                tag.append("-").append(locale.getCountry());
            }

            if (!TextUtils.isEmpty(locale.getVariant())) {
                tag.append("-").append(locale.getVariant());
            }

            return tag.toString();
        }
    }
}
