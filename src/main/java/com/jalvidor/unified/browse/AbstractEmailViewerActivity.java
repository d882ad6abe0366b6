/*
 * Shows an EML message in a fragment for an ACTION_VIEW intent and loads the account that owns it.
 * onCreateSecure reads the intent's MIME type and optional attachment extra, and
 * resolveAttachmentUri turns that extra into messageUri (an account URI), sometimes setting
 * account directly. On a first launch the intent must be ACTION_VIEW with an EML type and a
 * resolved messageUri, or the activity finishes; otherwise the subclass's fragment is added.
 * Whenever messageUri is set, a loader queries it and AccountLoaderCallbacks stores the first row
 * as account. Permission requests and listeners all go through one shared
 * PermissionsRequestManager.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;

import app.attachment2.AccountHolder;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.WindowHost;
import com.jalvidor.unified.content.ObjectCursor;
import com.jalvidor.unified.content.ObjectCursorLoader;
import app.di4.AppComponent;
import analytics.fragment.SecureFragment;
import app.extensions.EdgeToEdgeExtKt;
import logging.LogUtils;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestManager;
import app.permissions.PermissionUtils;
import app.analytics4.AccountSettings;
import app.lifecycle.MimeTypeUtils;
import app.lifecycle.UiUtils;
import v.k1_2;
import v.n0_2;
import v.p0_2;

import java.util.Arrays;
import java.util.List;

/**
 * Base for activities that use various email intents
 * This is the entry point of the EML Viewer feature
 */
public abstract class AbstractEmailViewerActivity extends AnalyticsActivity implements WindowHost,
        AccountHolder, FragmentPermissionsController {

    /**
     * Bundle key read in onCreateSecure on recreation, so account is available before the loader
     * delivers.
     */
    @k1_2
    public static final String SAVED_ACCOUNT_KEY = "saved-account";
    /**
     * ID of the single account loader; initLoader with an ID that already has a loader reuses it
     * instead of starting a new query, so recreation keeps the running load.
     */
    public static final int LOADER_ID = 0;

    public static final String LOG_TAG21 = LogTag.getLogTag() + "/Email";

    @k1_2
    public static final String EMAIL_FRAGMENT_TAG = "email_message_fragment";

    /**
     * Set by resolveAttachmentUri, by the saved-state restore or by the loader, and returned by
     * getAccount; null until one of these succeeds.
     */
    public Account account;

    @k1_2
    public final PermissionsRequestManager permissionHelper = new PermissionsRequestManager();

    // Uri used to load the account that owns the message being shown.
    public Uri messageUri;
    public String mimeType; // type of the viewed intent

    public static final String EXTRA_ATTACHMENT_URI = "extra-attachment-uri";

    /**
     * Loads {@link #account} from a {@link Uri}.
     */
    public final AccountLoaderCallbacks loaderCallbacks = new AccountLoaderCallbacks();

    /**
     * A null return makes addMessageFragment add nothing.
     */
    @p0_2
    public abstract SecureFragment createMessageFragment();

    @Override
    public AccountSettings getAccountSettings() {
        return null;
    }

    @Override
    public void onCreateSecure(Bundle savedState){
        super.onCreateSecure(savedState);

        // The layout must be set before initToolbar, which looks up R.id.tool_bar in it.
        setContentView(getLayoutResId());
        initToolbar();
        final Intent intent = getIntent();
        final String action = intent.getAction();
        mimeType = intent.getType();
        // Resolution must happen before the check below, because only it sets messageUri; without
        // this extra a first launch finishes.
        final Uri attachmentUri = intent.getParcelableExtra(EXTRA_ATTACHMENT_URI);
        if (attachmentUri != null) {
            resolveAttachmentUri(attachmentUri);
        }
        // The validation and the fragment add run only on first creation; on recreation the
        // fragment manager restores the fragment added earlier, so adding here again would give
        // two.
        if (savedState == null) {
            if (!Intent.ACTION_VIEW.equals(action) || !MimeTypeUtils.isEmlMimeType(mimeType)
                    || messageUri == null) {
                // We got here with the wrong intent action or type somehow.
                LogUtils.e(LOG_TAG21, "Entered EML Viewer with wrong intent action or type: %s, %s",
                        action, mimeType);
                finish();
                return;
            }
            // Even a valid intent adds the fragment only when it carries a data URI.
            if (intent.getData() != null) {
                addMessageFragment();
            }
        } else if (savedState.containsKey(SAVED_ACCOUNT_KEY)) {
            // The restored account may later be replaced by the loader's result.
            account = savedState.getParcelable(SAVED_ACCOUNT_KEY);
        }

        // start loading the account that owns the email message being shown
        if (messageUri != null) {
            // messageUri is re-resolved from the intent extra on every creation, so the loader
            // also starts after a restore.
            getSupportLoaderManager().initLoader(LOADER_ID, Bundle.EMPTY, loaderCallbacks);
        }
    }

    public abstract int getLayoutResId();

    @Override
    public boolean usesCustomTheme(){
        return false;
    }

    public final void initToolbar() {
        UiUtils.setupActivityWindow(this);
        EdgeToEdgeExtKt.applyVerticalPadding(findViewById(R.id.tool_bar), true, true, false); // consumeInsets: the extension's default
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so up navigation is enabled only when a bar is
        // present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public final void addMessageFragment() {
        final SecureFragment fragment = createMessageFragment();
        if (fragment == null) {
            return;
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be found again with findFragmentByTag.
        transaction.add(R.id.email_root, fragment, EMAIL_FRAGMENT_TAG);
        // commit only schedules the transaction, so the fragment attaches after onCreateSecure
        // returns.
        transaction.commit();
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    @n0_2
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void requestSystemPermissions(@n0_2 final String[] permissions) {
        // Requests go through the helper so that dispatchPermissionResult can route their results
        // back to it.
        permissionHelper.requestPermissionsFromActivity(this, permissions);
    }

    /**
     * Recreates the activity when the read contacts permission was granted through a request
     * that the permission helper did not handle.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @n0_2 String[] permissions,
                                           @n0_2 int[] grantResults) {
        // Only results the helper did not handle are considered here. grantResults is not read, so
        // any request that lists read contacts can lead to recreation if the permission checker
        // finds it now granted (as AbstractCalendarActivity asks it for the calendar permissions).
        if (!permissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults)) {
            final List<String> permissionList = Arrays.asList(permissions);
            if (permissionList.contains(PermissionUtils.getReadContactsPermission())) {
                if (AppComponent.get().getPermissionChecker().hasReadContactsPermission(this)){
                    // recreate runs onCreateSecure again with a saved state, so the fragment is
                    // restored rather than added again.
                    recreate();
                }
            }
        }
    }

    @Override
    public void requestPermissionsWithListener(@n0_2 String[] permissions,
                                               @n0_2 PermissionResultListener listener) {
        permissionHelper.registerListener(permissions, listener);
    }

    @Override
    public void removePermissionListener(@n0_2 PermissionResultListener listener) {
        permissionHelper.unregisterListener(listener);
    }

    /**
     * Loader callbacks for loading the {@link #account} for a message URI.
     */
    public final class AccountLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<ObjectCursor<Account>> {

        @Override
        public Loader<ObjectCursor<Account>> onCreateLoader(int i, Bundle bundle) {
            // Queries messageUri with the account projection and turns each row into an Account.
            return new ObjectCursorLoader<>(
                    AbstractEmailViewerActivity.this,
                    messageUri,
                    UIProvider.ACCOUNTS_PROJECTION,
                    Account::new // the account of the row (Account(Cursor))
            );
        }

        @Override
        public void onLoadFinished(Loader<ObjectCursor<Account>> loader, ObjectCursor<Account> data) {
            // Only the first row is used; a null or empty cursor leaves account as it was, for
            // example the restored value.
            if (data != null && data.moveToFirst()) {
                account = data.getCurrent();
            }
        }

        /**
         * account holds a built object rather than the cursor, so it is kept when the loader
         * resets.
         */
        @Override
        public void onLoaderReset(Loader<ObjectCursor<Account>> loader) {
        }
    }

    public final void resolveAttachmentUri(@n0_2 final Uri attachmentUri) {

        // Both authorities carry an account id in the URI; for an id of 3, messageUri becomes the
        // ui account URI built from "uiaccount" and 3.
        if ("com.jalvidor.email.attachmentprovider".equals(attachmentUri.getAuthority())
                || "com.jalvidor.email.provider.eml.attachment".equals(attachmentUri.getAuthority())) {
            messageUri = EmailProvider.uiUri("uiaccount", UIProvider.getAccountId(attachmentUri));
        } else {
            // For any other authority the provider's account is chosen by feature flag, and its
            // own URI becomes messageUri so the loader reloads that same account.
            MailAppProvider provider = MailAppProvider.getInstance();
            // Here account and messageUri keep their prior values; when called from onCreateSecure
            // both are still null, so a first launch then finishes at the intent check.
            if (provider == null) {
                LogUtils.wtf(LOG_TAG21, "MailAppProvider cannot be null");
            } else if (AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
                account = provider.getTertiaryAccount();
            } else {
                account = provider.getDefaultAccount();
            }
            if (account != null) {
                messageUri = account.uri;
            }
        }
    }

}
