/*
 * A clickable avatar view that resolves a contact from an email address, phone number or contact
 * URI and shows it. The assign methods record the target on the view and pass it to a companion
 * QuickContactBadge, which must be set through setQuickContactBadge first or those methods do
 * nothing. A click runs startLookup: a known URI opens the quick-contact card directly, otherwise
 * ContactQueryHandler runs an asynchronous query whose result arrives in
 * ContactLookupCallback.onQueryComplete. That callback shows the found contact, falls back to an
 * AsyncQueryHelper email lookup ending in onLookupComplete, or passes the phone number to the
 * subclass's showPhoneNumber. updateEnabledState keeps both views enabled only while some target
 * is stored.
 */
package com.jalvidor.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.QuickContactBadge;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalvidor.contacts.ui.ContactSelectionActivity;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;

import lifecycle.AttendeeCPAPI;

import lookup.AsyncQueryHelper;
import lookup.ContactQueryHandler;

import platform.PlatformUtils;

import provider.ContactsUris;
import provider.LookupUriBuilder;

/**
 * {@link AbstractContactBadge} extends {@link AppCompatImageView} to provide contact
 * details lookup and external intents.
 * <p>
 * Client packages must implement method {@link #showPhoneNumber(String)}.  This method is invoked
 * when a valid mobile-number is found that cannot be referred by underlying
 * service, {@link QuickContactBadge}.
 * </p>
 */
public abstract class AbstractContactBadge
        extends AppCompatImageView
        implements View.OnClickListener {

    /**
     * Bundle key under which startLookup stores the email address or phone number being queried.
     */
    @VisibleForTesting
    public static final String URI_CONTENT_KEY = "uri_content";

    /**
     * Query kinds passed to startQuery; their values 0 and 1 match TOKEN_EMAIL and TOKEN_PHONE,
     * the two tokens onQueryComplete accepts.
     */
    @VisibleForTesting
    public static final int QUERY_EMAIL = 0;
    @VisibleForTesting
    public static final int QUERY_PHONE = 1;

    @VisibleForTesting
    public static final int TOKEN_EMAIL = 0;
    @VisibleForTesting
    public static final int TOKEN_PHONE = 1;

    /**
     * Column order matters: onQueryComplete reads column 0 as a numeric id and column 1 as the
     * lookup key to build the lookup URI.
     */
    @VisibleForTesting
    public static final String[] EMAIL_PROJECTION = new String[] {
            "contact_id",
            "lookup"
    };

    /**
     * Same two-column layout as EMAIL_PROJECTION, id first and lookup key second, as
     * onQueryComplete expects.
     */
    @VisibleForTesting
    public static final String[] PHONE_PROJECTION = new String[] {
            "_id",
            "lookup"
    };

    /**
     * Cached by setImageToDefault; once set, later calls reuse it and ignore the resource id they
     * pass.
     */
    public Drawable defaultAvatarDrawable;

    public Account account;

    /**
     * Stays null when the view is created in edit mode, and startLookup then skips both the email
     * and phone queries.
     */
    @VisibleForTesting
    public ContactQueryHandler queryHandler;

    /**
     * Receives every assigned target and anchors the quick-contact card; while it is null, each
     * assign method returns without storing anything.
     */
    @VisibleForTesting
    public QuickContactBadge quickContactBadge;

    public String emailAddress;

    public String phoneNumber;

    public String displayName;

    @VisibleForTesting
    public ProgressDialog progressDialog;

    /**
     * When non-null, a click opens the card for it without querying; onQueryComplete overwrites it
     * with each result, including null.
     */
    public Uri contactUri;

    @VisibleForTesting
    public static final int LOOKUP_TOKEN_EMAIL = 0;
    @VisibleForTesting
    public static final int LOOKUP_TOKEN_PHONE = 1;

    /**
     * @param context The {@link Context} that this view is running in.
     */
    public AbstractContactBadge(@NonNull Context context) {
        this(context, null);
    }

    /**
     * @param context The {@link Context} that this view is running in.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public AbstractContactBadge(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context The {@link Context} that this view is running in.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *           reference to a style resource that supplies default values for
     *           the view. Can be 0 to not look for defaults.
     */
    public AbstractContactBadge(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout editors report edit mode, so no query handler is built there.
        if (!isInEditMode()) {
            queryHandler = new ContactQueryHandler(context, new ContactLookupCallback());
        }
        // The view is its own click listener, so every tap goes to startLookup.
        setOnClickListener(this);
    }

    /**
     * Static entry the lookup callback uses to re-evaluate enabled state once a result is in.
     */
    public static void refreshState(@NonNull AbstractContactBadge badge) {
        badge.updateEnabledState();
    }

    /** Initiates the contact selection process */
    public static void startContactSelection(@NonNull final Context context,
                                             @Nullable final Account account,
                                             @Nullable final String email,
                                             @Nullable final String phone) {

        // Builds an insert-contact intent that setClass aims explicitly at
        // ContactSelectionActivity.
        final Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

        // Email wins over phone, so at most one value is prefilled; when both are empty nothing is
        // prefilled.
        if(!TextUtils.isEmpty(email)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        }
        else if (!TextUtils.isEmpty(phone)) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        }

        intent.setClass(context.getApplicationContext(),
                        ContactSelectionActivity.class);

        // enable the activity to switch accounts
        intent.putExtra("allowAccountSwitching", true);
        intent.putExtra("allowManagedAccountOnly", false);
        // Set to the negation of AttendeeCPAPI.isSupported for whether the account is managed; a
        // null account counts as unmanaged.
        intent.putExtra("allowBoxerAccountsOnly",
                        !AttendeeCPAPI.isSupported(account != null && account
                                .isManaged()));

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; it is
        // added only when PlatformUtils asks for it and the context is not an Activity.
        if(PlatformUtils.isNewTaskRequired()
                   && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public void assignEmail(@NonNull final String displayName,
                            @NonNull final String emailAddress,
                            final boolean skipLookup) {
        if(null != this.quickContactBadge) {
            // Clearing the URI makes the next click query by the new address instead of reopening
            // a previously resolved contact.
            this.contactUri = null;
            this.displayName = displayName;
            this.emailAddress = emailAddress;

            this.quickContactBadge.assignContactFromEmail(emailAddress, skipLookup);
            updateEnabledState();
        }
    }

    public void assignPhone(@NonNull final String phoneNumber,
                            final boolean skipLookup) {
        if(null != this.quickContactBadge) {
            this.contactUri = null;
            this.phoneNumber = null;

            this.quickContactBadge.assignContactFromPhone(phoneNumber, skipLookup);
            updateEnabledState();
        }
    }

    public void assignContactUri(@NonNull final Uri contactUri) {
        if(null != this.quickContactBadge) {
            this.contactUri = contactUri;
            this.emailAddress = null;

            this.quickContactBadge.assignContactUri(contactUri);
            updateEnabledState();
        }
    }

    /**
     * Called by onQueryComplete when the query found no contact, no email address is stored and a
     * phone number is.
     */
    public abstract void showPhoneNumber(@NonNull final String phoneNumber);

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    @VisibleForTesting
    public void dismissSearchingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @VisibleForTesting
    public class ContactLookupCallback
            implements ContactQueryHandler.ContactQueryCallback,
            AsyncQueryHelper.AsyncQueryCallback {

        /**
         * Receives the result of the AsyncQueryHelper email fallback started in onQueryComplete.
         */
        @Override
        public void onLookupComplete(@NonNull final String contentUri,
                      final long contactId, @Nullable final Cursor cursor,
                      @Nullable final Object cookie,
                      @Nullable final Uri lookupUri) {
            // Enabled state and the spinner are handled before the lifecycle check, so the dialog
            // is dismissed even when the activity is going away.
            refreshState(AbstractContactBadge.this);
            dismissSearchingDialog();

            // Return if the activity associated with the AbstractContactBadge
            // is finishing or destroyed
            if (getContext() instanceof Activity) {
                final Activity activity = (Activity) getContext();
                if (activity != null
                        && (activity.isFinishing()
                        || activity.isDestroyed())) {
                    return;
                }
            }

            // Show the contact card
            if (lookupUri != null) {
                ContactsUris.ContactIntents.showQuickContact(getContext(), quickContactBadge,
                                                                  lookupUri,
                                                                  4, null,true);
            }
            else {
                ContactsUris.ContactIntents.showEmailContact(getContext(), displayName,
                                                          emailAddress);
            }
        }

        @Override
        public void onQueryComplete(final int token,
                      final Object cookie, final Cursor cursor,
                      final String contentUri) {
            final Uri contactUri;
            try {
                // Only the first row is used, and the cursor is closed in finally for every token,
                // even if reading a column throws.
                if ((token == TOKEN_EMAIL || token == TOKEN_PHONE)
                        && (cursor != null) && cursor.moveToFirst()) {
                    contactUri = LookupUriBuilder.getLookupUri(contentUri, cursor.getLong(0),
                                                                          cursor.getString(1));
                }
                else {
                    contactUri = null;
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Remember the looked-up contact and show it if one was found
            AbstractContactBadge.this.contactUri = contactUri;
            // A found contact dismisses the spinner, opens its card and refreshes enabled state,
            // then stops before any fallback.
            if(contactUri != null) {
                dismissSearchingDialog();
                ContactsUris.ContactIntents.showQuickContact(getContext(), quickContactBadge,
                                                                  AbstractContactBadge.this.contactUri,
                                                                  4, null, true);
                refreshState(AbstractContactBadge.this);
                return;
            }

            // No contact found: a stored email address starts a second lookup whose result goes to
            // onLookupComplete, and only without one is the phone number handed to
            // showPhoneNumber.
            if (emailAddress != null) {
                final Context context = getContext();
                new AsyncQueryHelper(context.getContentResolver(),
                                     account,
                                     ContactsUris.contactsBaseUri,
                                     null, // projection
                                     this)
                        .lookupEmail(emailAddress);
            }
            else if (phoneNumber != null) {
                showPhoneNumber(phoneNumber);
                refreshState(AbstractContactBadge.this);
            }
        }
    }

    @VisibleForTesting
    public void startLookup() {

        // The queried value travels in these args under URI_CONTENT_KEY.
        Bundle args = new Bundle();
        // Precedence is stored URI, then email, then phone; when none is set a click does nothing,
        // and the phone path shows no searching dialog.
        if(contactUri != null) {
            ContactsUris.ContactIntents.showQuickContact(getContext(), quickContactBadge, contactUri,
                                                              4, null, true);
        } else if (!TextUtils.isEmpty(emailAddress) && queryHandler != null) {
            showSearchingDialog();
            // If defined, start a contact query with the message dialog
            // based on the email address.
            args.putString(URI_CONTENT_KEY, emailAddress);
            queryHandler.startQuery(account, QUERY_EMAIL, args,
                                        Uri.withAppendedPath(
                                                ContactsUris.LookupUris.EmailFilter.getContentFilterUri(),
                                                Uri.encode(emailAddress)),
                                        Uri.withAppendedPath(
                                                ContactsUris.LookupUris.PhoneFilter.getContentFilterUri(),
                                                Uri.encode(emailAddress)),
                                        EMAIL_PROJECTION, null, null, null);
        }
        else if (!TextUtils.isEmpty(phoneNumber) && queryHandler != null) {
            // If defined, start a contact query based on the phone number.
            args.putString(URI_CONTENT_KEY, phoneNumber);
            queryHandler.startQuery(account, QUERY_PHONE, args,
                                        Uri.withAppendedPath(
                                                ContactsUris.PhoneLookup.getContentFilterUri(),
                                                phoneNumber),
                                        Uri.withAppendedPath(
                                                ContactsUris.PhoneNumberLookup.getContentFilterUri(),
                                                phoneNumber),
                                        PHONE_PROJECTION, null, null, null);
        }
    }

    /**
     * True when any of the three targets is stored; updateEnabledState uses it to enable or
     * disable both views.
     */
    public final boolean hasContactTarget() {
        return contactUri != null || emailAddress != null || phoneNumber != null;
    }

    public final void updateEnabledState() {
        final boolean hasTarget = hasContactTarget();
        setEnabled(hasTarget);
        if(null != quickContactBadge) {
            quickContactBadge.setEnabled(hasTarget);
        }
    }

    @Override
    public void onClick(View view) {
        startLookup();
    }

    private void showSearchingDialog() {
        // The dialog is built once and reused on later lookups.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getContext().getString(R.string.searching_contact));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissed on detach so the spinner does not outlive the view's window.
        dismissSearchingDialog();
    }

    public void setAccount(@Nullable final Account account) {
        this.account = account;
    }

    /**
     * Shows the default avatar drawable, loading it from the given resource the first time.
     */
    public void setImageToDefault(@DrawableRes final int drawableResId) {
        if (defaultAvatarDrawable == null) {
            // Loaded only the first time; the cached drawable is shown on every call.
            defaultAvatarDrawable = getResources().getDrawable(drawableResId);
        }
        setImageDrawable(defaultAvatarDrawable);
    }

    public void setQuickContactBadge(@NonNull final QuickContactBadge inQuickContactBadge) {
        this.quickContactBadge = inQuickContactBadge;
    }
}
