/*
 * Decides how a tapped link is opened. open checks the link's domain against the allowed domains
 * in the app's restrictions; on a miss it shows a warning whose positive button continues with
 * handleSpecialLink. handleSpecialLink strips x-thread segments, then launches a meeting for
 * ciscotel links and sends other links to openWithBrowser. openWithBrowser picks a target package
 * through resolveBrowserPackage and either launches the view Intent or, when the lanrilor browser
 * is required but missing, shows an install dialog for its market page. A failed launch shows
 * UnableToOpenLinkDialog unless one is already shown.
 */
package app.attachment2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.FragmentActivity;

import app.conference.MeetingLauncher;
import app.device.BrowserSupport;
import utils.PackageUtils;
import app.lifecycle.ObjectUtils;
import app.lifecycle.UiUtils;
import app.di4.AppComponent;
import app.di4.ApplicationComponent;
import logging.Logger;
import app.recurrence.AlertDialogFragment;
import account.policy.BoxerPolicy;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.conference.Meeting;
import com.jalvidor.email.R;

import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class LinkOpener {
    public static final String LOG_TAG = LogTags.prefixTag("WbLnkClkHndlr");
    public static final String LANRILOR_BROWSER_PACKAGE = "com.lanrilor.browser";
    public static final String EMMX_PACKAGE = "com.microsoft.emmx";
    public static final Uri LANRILOR_MARKET_URI = Uri.parse("market://details?id=com.lanrilor.browser");
    /**
     * Matches the literal 68 that truncateUrl uses as the cut-off length.
     */
    public static final int MAX_URL_LENGTH = 68;
    @k1_2
    public static final String EXTERNAL_LINK_TAG = "EXTERNAL_LINK_DIALOG_TAG";
    /**
     * Used with matches(), so the whole scheme must be http or https: "https" passes, "httpx" does
     * not.
     */
    public static final Pattern HTTP_SCHEME_PATTERN = Pattern.compile("(http|https)");
    public static final Pattern AWB_SCHEME_PATTERN = Pattern.compile("(awb|awbs)");
    public FragmentActivity activity;

    public LinkOpener(@n0_2 final FragmentActivity activity) {
        this.activity = activity;
    }

    @p0_2
    public static String resolveBrowserPackage(@n0_2 final Uri uri) {
        // Without browser support, no package is pinned, and launchBrowser sends an unpinned view
        // Intent.
        if (!BrowserSupport.isAvailable()) {
            return null;
        }

        final Uri linkUri = ObjectUtils.normalize(uri);
        final String scheme = linkUri.getScheme();

        final boolean httpScheme = !TextUtils.isEmpty(scheme)
                && HTTP_SCHEME_PATTERN.matcher(scheme).matches();

        // The exception-domain lookup runs only for http(s) or scheme-less links; any other scheme
        // counts as no match.
        final boolean exceptionDomain = (httpScheme || TextUtils.isEmpty(scheme))
                ? ExceptionDomainMatcher.matchesExceptionDomain(uri)
                : false;

        final ApplicationComponent appComponent = AppComponent.getInstance();

        final BoxerPolicy currentAccount = appComponent.getAccountManager().getPolicy();
        // A null policy turns off both the lanrilor and the Edge options.
        final boolean lanriLorEnabled = currentAccount != null && currentAccount.isLanriLorBrowserEnabled();
        final boolean microsoftEdgeEnabled = currentAccount != null && currentAccount.isEdgeBrowserEnabled();

        // *NOTE* http and no scheme link with microsoft edge enabled then send link to microsoft edge
        if (microsoftEdgeEnabled && !lanriLorEnabled && (httpScheme || TextUtils.isEmpty(scheme))) {
            return EMMX_PACKAGE;
        }
        // A scheme-less link enters only when its domain is an exception domain; other schemes
        // skip straight to null.
        if (httpScheme || (TextUtils.isEmpty(scheme) && exceptionDomain)) {
            // XOR flips exception domains: enabled=true with exception=false gives lanrilor, true
            // with true gives null, false with true gives lanrilor, and false with false gives
            // null.
            if (lanriLorEnabled ^ exceptionDomain) {
                return LANRILOR_BROWSER_PACKAGE;
            }
        }

        return null;
    }

    public static boolean isAwbScheme(@n0_2 final Uri uri) {
        final String scheme = ObjectUtils.normalize(uri).getScheme();
        // The whole scheme must be awb or awbs, and an empty or missing scheme is never treated as
        // one.
        return !TextUtils.isEmpty(scheme) && AWB_SCHEME_PATTERN.matcher(scheme).matches();
    }

    public final Intent createViewIntent(final Uri linkUri) {
        final Intent intent = new Intent( Intent.ACTION_VIEW, linkUri);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, this.activity.getPackageName());
        intent.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        // setFlags replaces any flags already on the Intent rather than adding to them.
        intent.setFlags(589824);

        return intent;
    }

    public final SpannableString createWarningText() {
        final CharSequence warning = this.activity.getResources().getString(R.string.proceed);
        final SpannableString warningText = new SpannableString(warning);

        final int color = androidx.core.content.ContextCompat.getColor(this.activity, R.color.high_importance_color);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

        // The span runs from index 0 to the full length, so the whole label is coloured.
        warningText.setSpan(colorSpan, 0, warningText.length(), -1);

        return warningText;
    }

    public void open(@n0_2 final Uri uri) throws ActivityNotFoundException {
        // A link outside the allowed domains stops here; handleSpecialLink runs later only if the
        // user accepts the warning.
        if(this.shouldWarn(uri.toString())) {
            this.showExternalWarning(uri);
            return;
        }

        this.handleSpecialLink(uri);
    }

    @k1_2
    public void handleSpecialLink(@n0_2 Uri uri) {
        String linkUrl = uri.toString();
        linkUrl = linkUrl.replaceAll("x-thread://[0-9-]*/[0-9/-]*", "");
        if (!linkUrl.startsWith("ciscotel://")) {
            this.openWithBrowser(linkUrl, uri);
        } else {
            MeetingLauncher.launchMeeting(this.activity, new Meeting(5, linkUrl, null));
        }

    }

    @k1_2
    public boolean isPackageInstalled(String pkgName) {
        return PackageUtils.isPackageInstalled(this.activity, pkgName);
    }

    @k1_2
    public boolean shouldWarn(@n0_2 String url) {
        final restrictions.AccountSettings linkRestrictions = com.jalvidor.common.app.SecureApplication.instance.getRestrictions();
        // Missing restrictions or an empty allowed-domain set means no link is ever warned about.
        Set<String> whitelistedDomains = linkRestrictions == null ? null : linkRestrictions.getAllowedDomains();
        if (whitelistedDomains != null && !whitelistedDomains.isEmpty()) {
            String linkDomain = UiUtils.extractDomain(url);
            // When an allow-list exists, a URL whose domain cannot be extracted is always warned
            // about.
            if (linkDomain == null) {
                return true;
            } else {
                Iterator iterator = whitelistedDomains.iterator();

                String domain;
                // Stops with false at the first allowed domain that equals the link's domain or is
                // a dot-suffix of it; with "example.com" allowed, "mail.example.com" passes but
                // "badexample.com" does not.
                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }

                    domain = (String)iterator.next();
                } while(!linkDomain.equals(domain) && !linkDomain.endsWith("." + domain));

                return false;
            }
        } else {
            return false;
        }
    }

    @k1_2
    public void launchBrowser(String linkUrl, Uri uri, String foundAppToOpen) {
        final Intent viewIntent;
        // Opens linkUrl, which has already had its x-thread segments stripped; uri is used only in
        // the failure log.
        viewIntent = this.createViewIntent(Uri.parse(linkUrl));
        // openWithBrowser passes lanrilor here only when that browser is installed, so no install
        // check is repeated.
        if ("com.lanrilor.browser".equals(foundAppToOpen)) {
            viewIntent.addCategory("android.intent.category.BROWSABLE");
            viewIntent.setPackage("com.lanrilor.browser");
        } else if ("com.microsoft.emmx".equals(foundAppToOpen) && this.isPackageInstalled("com.microsoft.emmx")) {
            viewIntent.setPackage("com.microsoft.emmx");
        }

        try {
            Logger.verbose(LOG_TAG, "Launching browser with intent: %s", viewIntent.toString());
            this.activity.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Logger.verboseWithThrowable(LOG_TAG, e, "Failed to open link %s", new Object[]{uri.toString()});
            // Looks up an existing dialog by its tag so that repeated failures do not stack
            // several copies.
            UnableToOpenLinkDialog fragment = (UnableToOpenLinkDialog)this.activity.getSupportFragmentManager().findFragmentByTag("UnableToOpenLinkDialog");
            if (fragment == null) {
                UnableToOpenLinkDialog.newInstance(linkUrl).show(this.activity.getSupportFragmentManager(), "UnableToOpenLinkDialog");
            }
        }

    }

    @k1_2
    /** @noinspection SimplifyBooleanExpression*/
    public void openWithBrowser(String linkUrl, @n0_2 Uri uri) {
        String foundAppToOpen = resolveBrowserPackage(uri);
        // Parsed as (not awb and target isn't lanrilor) or lanrilor installed, so an awb link, or
        // one routed to lanrilor, launches only when that browser is installed.
        if (!isAwbScheme(uri) && !"com.lanrilor.browser".equals(foundAppToOpen) || this.isPackageInstalled("com.lanrilor.browser")) {
            this.launchBrowser(linkUrl, uri, foundAppToOpen);
            return;
        }

        // Reached for awb or lanrilor-routed links when the browser is missing; the dialog's
        // download button opens LANRILOR_MARKET_URI.
        this.showInstallRequiredDialog(R.string.install_air_watch_browser_title, R.string.install_air_watch_browser_message, LANRILOR_MARKET_URI);
    }

    public final void showExternalWarning(@n0_2 final Uri linkUri) {
        // Carries the possibly truncated URL into the description's format arguments.
        final Object[] args = new Object[]{this.truncateUrl(linkUri)};
        final SpannableString warning = this.createWarningText();
        AlertDialogFragment.newInstanceWithCharSequences(this.activity, this.activity.getResources().getString(R.string.external_link_warning_dialog_title), this.activity.getResources().getString(R.string.external_link_warning_dialog_description, args), warning, this.activity.getResources().getString(com.ws1.wha.R.string.cancel), new AlertDialogFragment.ActionListener() {
            @Override
            public void onPositive() {
                // Accepting goes straight to handleSpecialLink, so shouldWarn is not asked a
                // second time.
                LinkOpener.this.handleSpecialLink(linkUri);
            }

            @Override
            public void onNegative() {
            }
        }, "EXTERNAL_LINK_DIALOG_TAG");
    }

    @k1_2
    public void showInstallRequiredDialog(int stringTitle, int stringMessage, Uri uri) {
        String dialogTitle = this.activity.getString(stringTitle);
        String dialogMessage = this.activity.getString(stringMessage);
        // The market uri becomes the Intent's data, and the dialog's positive button starts it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        InstallRequiredAppDialog.newInstance(dialogTitle, dialogMessage, intent).show(this.activity.getSupportFragmentManager(), "InstallRequiredAppDialog");
    }

    @k1_2
    @n0_2
    public String truncateUrl(@n0_2 Uri uri) {
        String rawUrl = uri.toString();
        // A 100-character URL keeps its first 68 characters inside the ellipsize format string,
        // while URLs of 68 characters or fewer are shown unchanged.
        if (rawUrl.length() > 68) {
            Object[] urlArgs = new Object[]{rawUrl.substring(0, 68)};
            rawUrl = this.activity.getString(R.string.external_link_warning_dialog_url_ellipsize, urlArgs);
        }

        return rawUrl;
    }
}
