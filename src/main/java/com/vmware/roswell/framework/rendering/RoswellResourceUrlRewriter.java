package com.vmware.roswell.framework.rendering;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.vmware.roswell.framework.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves roswellresource:///some/path URLs from the framework's bundled script, stylesheet
 * and image resources, so that a WebViewClient can intercept and handle those requests.
 */
public class RoswellResourceUrlRewriter {

    private static final String schemePrefix = "roswellresource://";
    static final String scriptUrlPrefix = schemePrefix + "/script";
    static final String cssUrlPrefix = schemePrefix + "/css";
    static final String imageUrlPrefix = schemePrefix + "/img/";

    private static final String pngExtension = ".png";
    private static final Pattern imageUrlPattern = Pattern.compile(imageUrlPrefix + "([^./]+)" + pngExtension);

    /**
     * Returns true if URL is a roswellresource:// resource URL.
     * @param url Url to test.
     * @return True if URL is a roswellresource:// resource URL, or false.
     */
    boolean isResourceUrl(String url) {
        return url != null && url.startsWith(schemePrefix);
    }

    /**
     * Opens up a WebResourceResponse with the contents of a roswellresource:/// resource URL.
     * @return WebResourceResponse for the resource: URL, or null.
     */
    WebResourceResponse openResource(@NonNull Context context, @Nullable String url) {

        WebResourceResponse response = null;

        if (url != null) {
            if (url.startsWith(scriptUrlPrefix)) {
                response = new WebResourceResponse("application/javascript", "UTF-8", context.getResources().openRawResource(R.raw.hero_card_javascript));
            } else if (url.startsWith(cssUrlPrefix)) {
                response = new WebResourceResponse("text/css", "UTF-8", context.getResources().openRawResource(R.raw.hero_card_styles_min));
            } else if (url.startsWith(imageUrlPrefix)) {
                response = openImageResource(context, url);
            }
        }

        return response;
    }

    @Nullable
    private WebResourceResponse openImageResource(@NonNull Context context, @Nullable String url) {

        WebResourceResponse res = null;
        int resId = 0;

        if (!TextUtils.isEmpty(url)) {

            String resourceName = imageResourceName(url);

            if (!TextUtils.isEmpty(resourceName)) {
                // getIdentifier returns 0 when no drawable of that name exists, and the result is
                // then a null response.
                resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
            }

            if (resId != 0) {
                // The encoding is null because PNG data is binary, not text.
                res = new WebResourceResponse("image/png", null, context.getResources().openRawResource(resId));
            }
        }

        return res;
    }

    private String imageResourceName(String url) {

        String name = null;
        Matcher matcher = imageUrlPattern.matcher(url);

        if(matcher.matches()) {
            String s = matcher.group(1);
            if (!TextUtils.isEmpty(s)) {
                // Resource names allow only lowercase letters, digits and '_'. So "Icon-Big@2x"
                // becomes "icon_big_2x". Locale.US avoids locale-specific case mapping.
                name = s.toLowerCase(Locale.US).replace('@','_').replace('-','_');
            }
        }

        return name;
    }
}
