/*
 * Base screen for viewing an EML attachment: on create it checks that the launch intent is a VIEW
 * of an EML MIME type, works out the URI of the owning account, shows the message fragment
 * supplied by the subclass and then reloads that account through a loader. The account comes from
 * the attachment provider URI, from MailAppProvider's selected or default account, or from saved
 * state, and a loaded result replaces it. Subclasses supply the layout and the fragment.
 * Permission requests go to a shared PermissionHelper, with a fallback that recreates the screen
 * once the app's required permission is granted.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import logging.Logger;

import com.jalvidor.permissions.Permissions;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.common.permissions.PermissionHelper;
import com.jalvidor.common.permissions.PermissionListener;
import com.jalvidor.common.permissions.PermissionRequester;
import com.jalvidor.common.fragment.BaseFragment;
import com.jalvidor.common.utils.PathUtils;
import com.jalvidor.mail.utils.AttachmentTypes;
import com.jalvidor.mail.utils.ThemeUtils;
import com.jalvidor.mail.account.AccountHolder;
import com.jalvidor.mail.content.AccountCursor;
import com.jalvidor.mail.content.AccountLoader;
import com.jalvidor.mail.content.AccountQuery;
import com.jalvidor.mail.attachment.AttachmentUtils;
import com.jalvidor.mail.toolbar.ToolbarHelper;
import com.jalvidor.mail.ui.AccountSource;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AnalyticsActivity;
import app.di4.AppComponent;
import app.di4.ApplicationComponent;

import e.b.i0;
import e.b.j0;
import e.b.y0;
import e.t.b.y_2;
import e.y.b.a.a_2;
import e.y.c.c_2;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractEmlViewerActivity extends AnalyticsActivity implements AccountSource, AccountHolder, PermissionRequester {


    public static final String EXTRA_ATTACHMENT_URI = "extra-attachment-uri";

    @y0
    public static final String SAVED_ACCOUNT_KEY = "saved-account";
    @y0
    public static final String EML_FRAGMENT_TAG = "eml_message_fragment";
    private static final int LOADER_ID = 0;
    /**
     * Used as the logging tag for every Logger call in this class.
     */
    private static final String EMAIL_DIR = PathUtils.getBasePath() + "/Email";

    /**
     * The Account associated with the Eml attachment.
     */
    public Account account;

    /**
     * The Uri from which the Account is loaded.
     */
    public Uri attachmentUri;

    /**
     * One callbacks instance serves the loader started from onCreateActivity, and its results are
     * written into account.
     */
    private final AccountLoaderCallbacks loaderCallbacks = new AccountLoaderCallbacks();

    /**
     * Provides Permission Request functionality.
     */
    @y0
    public final PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    public void requestPermissionsWithListener(@i0 final String[] permissions,
                                               @i0 final PermissionListener listener) {
        permissionHelper.addPermissionListener(permissions, listener);
    }

    @Override
    public void removePermissionListener(final @i0 PermissionListener listener) {
        permissionHelper.removePermissionListener(listener);
    }

    @Override
    public void requestPermissions(@i0 final String[] permissions) {
        permissionHelper.requestPermissions(this, permissions);
    }

    @Override
    public void onCreateActivity(Bundle savedState) {
        super.onCreateActivity(savedState);
        setContentView(getLayoutId());
        setUpActionBar();

        // attachmentUri and account are worked out again on every create, including after a
        // restore, before saved state is read.
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        final Uri extraAttachmentUri = intent.getParcelableExtra(EXTRA_ATTACHMENT_URI);
        // For example, an extra whose authority is com.jalvidor.email.attachmentprovider gives a
        // uiaccount URI built from the account id read out of that extra, and account stays null
        // until the loader delivers it.
        if (extraAttachmentUri != null
                && "com.jalvidor.email.attachmentprovider".equals(extraAttachmentUri.getAuthority())) {
            // The attachment comes from the attachment provider, so build the uri of its account
            attachmentUri = EmailProvider.uiUri("uiaccount", AttachmentUtils.getAccountId(extraAttachmentUri));

        } else {
            // Any other extra, or no extra, falls back to the app-wide provider; if that provider
            // is missing, account and attachmentUri stay null.
            final MailAppProvider mailAppProvider = MailAppProvider.getInstance();


            if (mailAppProvider == null) {
                Logger.error(EMAIL_DIR, "MailAppProvider cannot be null");
            } else {
                final ApplicationComponent appServices = AppComponent.getInstance();
                // With this feature flag on, the provider's selected account is used; otherwise
                // its default account is used.
                if (appServices.getFeatureConfig().isEnabled("multiple_managed_account_support")) {
                    account = mailAppProvider.getSelectedAccount();
                } else {
                    account = mailAppProvider.getDefaultAccount();
                }
            }
            if (account != null) {
                attachmentUri = account.uri;
            }
        }
        // On a fresh launch the screen closes unless all three hold: a VIEW action, an EML MIME
        // type and a resolved account URI. For example, a SEND intent or a null attachmentUri both
        // reach finish().
        if (savedState == null) {
            if (!Intent.ACTION_VIEW.equals(action) || !AttachmentTypes.isEmlMimeType(type)
                    || attachmentUri == null) {
                Logger.info(EMAIL_DIR, "Entered EML Viewer with wrong intent action or "
                        + "type: %s, %s", action, type);
                finish();
                return;
            }

            // The fragment is added only on a fresh launch and only when the intent carries data;
            // a restore never adds it again.
            if (intent.getData() != null) {
                showMessageFragment();
            }
        } else if (savedState.containsKey(SAVED_ACCOUNT_KEY)) {
            account = savedState.getParcelable(SAVED_ACCOUNT_KEY);
        }

        // Start loading the Account.
        if (attachmentUri != null) {
            // Skipped when no account URI could be resolved, which on a restore leaves account as
            // it was set above.
            getSupportLoaderManager().g(LOADER_ID, Bundle.EMPTY, loaderCallbacks);
        }
    }

    private void setUpActionBar() {
        ThemeUtils.setUpToolbar(this);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.Y(true);
        }
    }

    /**
     * Creates the Fragment that shows the EML message, or returns null if there is none.
     */
    @j0
    public abstract BaseFragment createMessageFragment();

    /**
     * Returns layout resource id for the created activity
     */
    public abstract int getLayoutId();

    /**
     * Creates and shows Fragment with message from EML.
     */
    private void showMessageFragment() {
        // A null from the subclass means nothing is shown and no transaction is started.
        BaseFragment fragment = createMessageFragment();

        if (fragment != null) {
            y_2 tx = getSupportFragmentManager().r();
            tx.g(R.id.eml_root, fragment, EML_FRAGMENT_TAG);
            tx.q();
        }
    }

    /**
     * Builds an AccountLoader over attachmentUri and copies the first row's model into account;
     * the reset callback does nothing, so account keeps its last value.
     */
    public final class AccountLoaderCallbacks implements a_2<AccountCursor<Account>> {
        private AccountLoaderCallbacks() {}

        @Override
        public c_2<AccountCursor<Account>> onCreateLoader(int id, Bundle args) {
            final String[] projection = AttachmentUtils.ACCOUNT_PROJECTION;
            final AccountQuery query = Account.QUERY;
            return new AccountLoader<>(AbstractEmlViewerActivity.this, attachmentUri, projection, query);
        }

        @Override
        public void L3(c_2<AccountCursor<Account>> loader, AccountCursor<Account> data) {
            // A null or empty cursor leaves the current account untouched.
            if (data != null && data.moveToFirst()) {
                account = data.getModel();
            }
        }

        @Override
        public void t4(c_2<AccountCursor<Account>> loader) {
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    @i0
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isMultiPane() {
        return false;
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public ToolbarHelper getToolbarHelper() {
        // No toolbar helper exists here, so callers receive null.
        return null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @i0 String[] permissions, @i0 int[] grantResults) {
        // PermissionHelper gets the result first; the fallback runs only when it reports false.
        if (!permissionHelper.handlePermissionsResult(requestCode, permissions, grantResults)) {
            final List<String> requestedPermissions = Arrays.asList(permissions);
            // If the request included the app's required permission and the permission manager
            // reports success, recreate() runs onCreateActivity again, so the screen starts over
            // with the permission in place.
            if (requestedPermissions.contains(Permissions.getRequiredPermission())) {
                final boolean success = AppComponent.getInstance().getPermissionManager().onPermissionsGranted(this);
                if (success) {
                    recreate();
                }
            }
        }
    }
}
