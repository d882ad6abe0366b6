package com.selnenia.workspace.app;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.jalvidor.common.activity.SecureActivity;
import com.jalvidor.email.R;

import utils.PackageUtils;

import v.k1_2;
import v.p0_2;

import app.attachment2.InstallRequiredAppDialog;
import app.attachment2.LinkOpener;

/**
 * Opens the URL from EXTRA_URL_FROM_POLARIS in a browser and never shows UI of its own, apart from
 * a prompt to install the LanriLor browser when the link needs it.
 */
public class PolarisWebLinkHandleActivity extends SecureActivity {

    public static final String EXTRA_URL_FROM_POLARIS = "UrlFromPolaris";

    public static final String LANRILOR_BROWSER_PACKAGE = "com.lanrilor.browser";

    public static final Uri LANRILOR_MARKET_URI = Uri.parse("market://details?id=" + LANRILOR_BROWSER_PACKAGE);

    public InstallRequiredAppDialog installDialog;

    @Override
    public void onCreateSecure(@p0_2 Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);

        final Intent intent = getIntent();
        final String url = intent != null
                ? intent.getStringExtra(EXTRA_URL_FROM_POLARIS)
                : null;
        final Uri launchUri = url != null
                ? Uri.parse(url)
                : null;

        // With no intent, or no URL extra, there is nothing to open, so the activity finishes at
        // once.
        if (launchUri == null) {
            finish();

            return;
        }

        final String browserPackage = LinkOpener.resolveBrowserPackage(launchUri);
        // The LanriLor browser is required when the URI uses an AWB scheme or already resolves to
        // that package.
        final boolean useLanriLorBrowser = LinkOpener.isAwbScheme(launchUri) || LANRILOR_BROWSER_PACKAGE.equals(browserPackage);

        // There are three outcomes: required and installed, so open in the LanriLor browser; not
        // required, so open normally; required but missing, so offer the install. installDialog is
        // only assigned in that last branch.
        if (useLanriLorBrowser && isPackageInstalled(LANRILOR_BROWSER_PACKAGE)) {

            final Intent lanriLorIntent = createBrowserIntent(launchUri);
            lanriLorIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            lanriLorIntent.setPackage(LANRILOR_BROWSER_PACKAGE);
            launchIntent(lanriLorIntent);

        } else if (!useLanriLorBrowser) {

            // launch the intent without a package and let the system present its own browser picker.
            final Intent launchIntent = createBrowserIntent(launchUri);
            // If Edge is the resolved browser and is installed, open the URL in Edge.
            if ("com.microsoft.emmx".equals(browserPackage) && isPackageInstalled("com.microsoft.emmx")) {
                launchIntent.setPackage("com.microsoft.emmx");
            }
            launchIntent(launchIntent);
        } else if (!isPackageInstalled(LANRILOR_BROWSER_PACKAGE)) {

            // AWB is required but not installed - offer to install it
            final String recommendedTitle = getString(R.string.install_air_watch_browser_title);
            final String recommendedMessage = getString(R.string.install_air_watch_browser_message);
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(LANRILOR_MARKET_URI);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            installDialog = InstallRequiredAppDialog.newInstance(recommendedTitle,
                    recommendedMessage, marketIntent);
            installDialog.show(fragmentManager, "InstallRequiredAppDialog");

        }
    }

    @Override
    public void onPostCreateSecure(@p0_2 Bundle savedInstanceState) {
        super.onPostCreateSecure(savedInstanceState);

        // Dismissing the install prompt finishes this activity, because the activity has nothing
        // else to show.
        installDialog.getDialog().setOnDismissListener(this::onInstallDialogDismissed);
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    /**
     * Creates an {@link Intent} for opening a url in a web browser.
     *
     * @param url The url to open in the web browser.
     * @return The created {@link Intent}.
     */
    @k1_2
    public Intent createBrowserIntent(final Uri url) {
        // EXTRA_APPLICATION_ID with our package lets the browser group links from this app, and
        // EXTRA_CREATE_NEW_TAB asks for a fresh tab. NEW_DOCUMENT opens the page as a separate
        // task in recents.
        final Intent intent = new Intent(Intent.ACTION_VIEW, url);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        intent.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * Checks if a specific package is installed.
     *
     * @param packageName The package name to check.
     * @return True if the package is installed, false otherwise.
     */
    public boolean isPackageInstalled(final String packageName) {
        return PackageUtils.isPackageInstalled(this, packageName);
    }

    public final void onInstallDialogDismissed(final DialogInterface dialogInterface) {
        finish();
    }

    @k1_2
    public void launchIntent(final Intent launchIntent) {
        // finally finishes the activity both on success and when no handler exists; a missing
        // handler only produces a toast.
        try {
            startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(PolarisWebLinkHandleActivity.this, R.string.message_activity_not_found_exception, Toast.LENGTH_SHORT).show();

        } finally {
            finish();
        }
    }

}
