/*
 * Helpers for building and resolving ACTION_VIEW intents and for guessing a MIME type from a URI's
 * file extension.
 */
package com.lanrilor.dlp.openIn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class UriUtil {

    public static Set<String> toLowerCaseSet(List<String> allowedPackages) {
        Set<String> set = new HashSet<String>();
        // A null list gives an empty set.
        if (allowedPackages != null) {
            for (String s : allowedPackages) {
                set.add(s.toLowerCase());
            }
        }
        return set;
    }

    public static List<Intent> resolveIntents(Activity activity, Uri uri, String mimeType) {
        Intent intent = createViewIntent(uri, mimeType);
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<Intent> intents = new ArrayList<Intent>();
        // No package filter here: every activity that resolves the intent gets its own copy pinned
        // to that package.
        for (ResolveInfo info : infos) {
            Intent newIntent = new Intent(intent);
            newIntent.setPackage(info.activityInfo.packageName);
            intents.add(newIntent);
        }
        return intents;
    }

    public static Intent createViewIntent(Uri uri, String mimeType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(uri, mimeType);
        // The read grant lets the chosen app read a content URI such as the FileProvider one.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }


    public static String getMimeType(Uri uri) {
        String mimeType = null;
        if ((uri != null) && (!TextUtils.isEmpty(uri.toString()))) {
            String url = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // Retry with quotes and exclamation marks removed and the URI encoded
            if (TextUtils.isEmpty(url)) {
                url = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(uri.toString().replace("'", "").replace("!", "")));
            }
            if (url != null) {
                // The extension is lower-cased before lookup, so report.PDF maps the same as
                // report.pdf; an unknown extension leaves the result null.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.toLowerCase());
            }
        }
        return mimeType;
    }

    public static String resolveMimeType(Uri uri, String mediaType) {
        // A given type wins; only a null or empty one falls back to the extension lookup.
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = getMimeType(uri);
        }
        return mediaType;
    }

}
