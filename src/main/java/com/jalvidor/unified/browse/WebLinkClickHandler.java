package com.jalvidor.unified.browse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.jalvidor.R;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.device.ManagedMode;
import com.jalvidor.common.restrictions.api.Restrictions;
import app.lifecycle.ObjectUtils;

import java.util.regex.Pattern;

/**
 * The WebLinkClickHandler class manages the opening of web urls. It handles the case where the
 * system hosting the app is managed by an EMM provider. In such situations we occasionally hand off
 * handling of web urls to the managed browser (awb).
 */
public class WebLinkClickHandler {
    private FragmentActivity activity;
    // Needed for the case where the user doesn't have awb installed. Opening the link in the
    // play store lets us give the user the option to install awb
    private static final Uri marketUri = Uri.parse("market://details?id=com.lanrilor.browser");
    private static final Pattern webSchemePattern = Pattern.compile("(http|https)");
    private static final Pattern awbSchemePattern = Pattern.compile("(awb|awbs)");
    @VisibleForTesting
    static final String lanriLorPackage = "com.lanrilor.browser";

    public WebLinkClickHandler(@NonNull FragmentActivity hostActivity) {
        activity = hostActivity;
    }

    /**
     * Attempts to open a provided uri in a web browser. If the system is managed, the link may
     * have to be opened in awb.
     */
    public void openLink(@NonNull final Uri uri) throws ActivityNotFoundException {
        final String urlString = uri.toString().replaceAll("x-thread://[0-9-]*/[0-9/-]*", "");
        boolean showAwb = isAwbLink((uri)) || isRestrictedUrl(uri);
        // When AWB is required but absent, the link is not opened at all. The user is offered the
        // store page instead.
        if (showAwb && !isLanriLorBrowserInstalled()) {
            String installRequiredAppTitle = activity
                    .getString(R.string.install_air_watch_browser_title);
            String installRequiredAppMessage = activity
                    .getString(R.string.install_air_watch_browser_message);
            Intent downloadAwbIntent = new Intent(Intent.ACTION_VIEW);
            downloadAwbIntent.setData(marketUri);
            InstallRequiredAppDialog.newInstance(
                    installRequiredAppTitle,
                    installRequiredAppMessage,
                    downloadAwbIntent)
                    .show(activity.getSupportFragmentManager(), "InstallRequiredAppDialog");
        } else {
            //launch url as ACTION_VIEW
            final Intent intent = buildViewIntent(Uri.parse(urlString));
            if (showAwb) {
                // Craft the intent to ensure AWB handles it
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Pinning the package keeps any other browser from taking the link. If AWB cannot
                // resolve it, the catch below shows the error dialog.
                intent.setPackage(WebLinkClickHandler.lanriLorPackage);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                UnableToOpenLinkDialog.newInstance(urlString)
                        .show(activity.getSupportFragmentManager(), "UnableToOpenLinkDialog");
            }
        }
    }

    private Intent buildViewIntent(Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tags the request with this app's package and asks the browser to open it in a new tab.
        intent.putExtra("com.android.browser.application_id", activity.getPackageName());
        intent.putExtra("create_new_tab", true);
        intent.setFlags(589824);
        return intent;
    }

    /**
     * Determines if a uri is restricted by device restrictions. Uris with the http or https scheme
     * and uris with no determinable scheme that match an exceptional domain may
     * be subject to these restrictions.
     *
     * @param uri The uri to test
     * @return true if the uri is subject to device restrictions and should be opened in AWB
     */
    public static boolean isRestrictedUrl(@NonNull Uri uri) {
        boolean result = false;
        // Unmanaged devices never restrict links.
        if (ManagedMode.isManaged()) {
            Uri urlUri = ObjectUtils.normalize(uri);
            String scheme = urlUri.getScheme();
            boolean isWebOrNullScheme =  !TextUtils.isEmpty(scheme)
                    && webSchemePattern.matcher(scheme).matches();
            // Only http/https uris, or uris with no scheme, are checked against the exceptional
            // domains.
            boolean isExceptionalDomain = (isWebOrNullScheme || TextUtils.isEmpty(scheme))
                        && ExceptionalDomainsMatcher.isExceptionalDomain(uri);
            // The console's hyperlink restriction (links open in the managed browser) of the app-wide settings.
            final restrictions.AccountSettings restrictions = SecureApplication.instance.getRestrictions();
            // Missing restrictions count as not allowing.
            boolean allowsWebLinks = restrictions != null && restrictions.isHyperlinkRestricted();

            // True when the scheme test passes and exactly one of the exceptional-domain match and
            // the restrictions flag holds. So an exceptional domain goes to AWB only when the flag
            // is off, and any other web link only when it is on.
            if ((isWebOrNullScheme || TextUtils.isEmpty(scheme) && isExceptionalDomain)
                    && isExceptionalDomain ^ allowsWebLinks) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Determines if a uri points to a link that must be handled by AWB. Uris with scheme
     * awb or awbs are awb links.
     */
    public static boolean isAwbLink(@NonNull Uri uri) {
        Uri urlUri = ObjectUtils.normalize(uri);
        String scheme = urlUri.getScheme();
        // Only the exact schemes awb and awbs match; a null or empty scheme is never an AWB link.
        return !TextUtils.isEmpty(scheme) && awbSchemePattern.matcher(scheme).matches();
    }

    /**
     * @return true if the managed browser is installed, false otherwise
     */
    @VisibleForTesting
    boolean isLanriLorBrowserInstalled() {
        boolean result = true;
        PackageManager pm = activity.getPackageManager();
        try {
            // Only a NameNotFoundException means not installed; any successful lookup counts as
            // installed.
            pm.getApplicationInfo(lanriLorPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }

        return result;
    }
}
