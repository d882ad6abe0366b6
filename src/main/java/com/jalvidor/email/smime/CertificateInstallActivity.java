/*
 * Lets the user unlock a password-protected certificate key store, review its details and install
 * it for the mail accounts whose addresses it carries. The file comes either from an attachment
 * URI passed by start() or from the intent data of an external launch, and fromExternal decides
 * how computeCertificateData loads it. verifyPassword runs the password check on the task
 * executor. A valid result fills the keyStore, certificate, trust and revocation fields, and
 * animateToCertInfo replaces the password view with a property list and retags the button as
 * INSTALL_TAG. Tapping it runs checkCertificateValidity, which raises a CertErrorDialog for each
 * unaccepted date or trust problem. CertificateInstallTask then saves the key store per matching
 * account in the background and reports back through a weakly held CertificateUiCallbacks.
 */
package com.jalvidor.email.smime;

import app.sync.MailAppProviderExtKt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;

import com.lanrilor.revocationcheck.RevocationCheckResponse;
import com.jalvidor.common.activity.SecureActivity;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.certificate.SmimeCertificateVerifier;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.MailAppProvider;

import app.ui.binding.CertificateInstallBinding;
import app.snackbar.CustomSnackbar;

import app.logging11.Logger2;
import app.lifecycle.BusEvent;
import app.lifecycle.FontUtils;
import app.lifecycle.UiUtils;
import app.extensions.EdgeToEdgeExtKt;
import app.di4.AppComponent;
import app.task.FullCallback;
import app.trust.RevocationChecker;
import analytics.AnalyticsEvent;

import account.policy.SmimeCertificateSettingsKt;
import account.policy.SyncSettings;

import app.util2.CursorUtil;

import androidx.activity.OnBackPressedCallback;

import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.p0_2;

import smime.CertificateAdapter;
import smime.CertificateDialogCallback;
import smime.CertificateInfo;
import smime.CertificateInstallerExtensionKt;
import smime.CertificateProperty;
import smime.CertificateUiCallbacks;
import smime.ManualCertInstaller;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves both as the dialog callback for CertErrorDialog and as the UI callback for
 * CertificateInstallTask, which reaches the activity only through a weak reference.
 */
public class CertificateInstallActivity extends SecureActivity
        implements CertificateDialogCallback, CertificateUiCallbacks {

    /**
     * Fade-in length in milliseconds for the status icon in setStatusIcon.
     */
    public static final int STATUS_FADE_DURATION = 500;
    /**
     * Length in milliseconds of both slide animations in animateToCertInfo.
     */
    public static final int SLIDE_DURATION = 300;
    /**
     * Stored as attachmentId when the certificate is read from an external URI, since there is no
     * attachment; verifyPassword later copies it into accountId.
     */
    public static final long NO_ACCOUNT_ID = -1L;
    /**
     * When onCreateSecure finds this extra, the launch counts as internal and the file is loaded
     * as an attachment.
     */
    public static final String EXTRA_CERT_URI = "extraCertUri";
    public static final String EXTRA_CERT_NAME = "extraCertName";
    /**
     * Saved-state keys written in onSaveInstanceState and read back in onCreateSecure.
     */
    public static final String KEY_CERT_INFO_SHOWN = "keyCertInfoShown";
    public static final String KEY_VALID_CERT_PASSWORD = "keyValidCertPassword";
    public static final String KEY_SHOW_INCORRECT_PASSWORD_ERROR = "keyShowIncorrectPasswordError";
    public static final String LOG_TAG = LogTags.prefixTag("SMIME/".concat("Certificate"));
    /**
     * Identity markers stored as nextButton's tag: PASSWORD_TAG means a tap checks the password,
     * INSTALL_TAG means it starts installation; submitOrInstall and the back handler compare them
     * with ==.
     */
    public static final Object PASSWORD_TAG = new Object();
    @k1_2
    public static final Object INSTALL_TAG = new Object();

    /**
     * Source of the key store file: an attachment content URI or the external intent data, chosen
     * in onCreateSecure.
     */
    @k1_2
    public Uri certUri;
    /**
     * Set to this in onCreateSecure; finishAfterDelay casts it back to Activity.
     */
    public Context context;
    /**
     * Set to null in onDestroy, which is why the asynchronous callbacks check it before touching
     * views.
     */
    @k1_2
    public CertificateInstallBinding binding;
    public ManualCertInstaller manualInstallController;

    /**
     * keyStore, certificate, trust status and revocation response come from a successful password
     * check in verifyPassword and are passed on to CertificateInstallTask.
     */
    public KeyStore keyStore = null;
    public X509Certificate certificate = null;
    /**
     * The accepted password, kept for the install task and across configuration changes; its
     * characters are overwritten with zeros after installation and on a final onDestroy.
     */
    public char[] certPassword;
    /**
     * True once a password has been accepted; after recreation initViews uses it to re-run the
     * check with the saved password instead of asking again.
     */
    public boolean certInfoShown;
    /**
     * Takes the loaded data's attachmentId, so for external files it holds NO_ACCOUNT_ID;
     * computeRevocationStatus looks up settings with it.
     */
    public long accountId;
    public RevocationCheckResponse revocationResponse;
    public EmailContent.CertTrustStatus certTrustStatus;

    /**
     * True between onPause and onResumeSecure; while set, update events stay on the bus instead of
     * being shown.
     */
    public boolean paused;

    /**
     * Each flag is set by onRemoveCertificate when the user proceeds past the matching warning, so
     * checkCertificateValidity does not show that warning again.
     */
    public boolean untrustedAccepted = false;
    public boolean notYetValidAccepted = false;
    public boolean expiredAccepted = false;

    /**
     * Saved with the instance state so initViews can redisplay the wrong-password icon and message
     * after recreation.
     */
    public boolean incorrectPasswordError = false;
    /**
     * True when the activity was opened with intent data instead of EXTRA_CERT_URI; it selects
     * loadFromUri, gates the launch on canInstallCertificate and turns on the analytics events.
     */
    @k1_2
    public boolean fromExternal = false;

    /**
     * Shows a snackbar for certificate update events; returns true when it was shown.
     */
    private boolean showUpdateToast(@n0_2 final BusEvent event) {
        // Returning false while paused keeps a sticky event on the bus, so onResumeSecure can
        // replay it through handleEvent.
        if (paused) {
            return false;
        }

        // Only event type 112 produces a snackbar; any other type returns false and so is never
        // removed by handleEvent.
        switch (event.getType()) {
            case 112: {
                CustomSnackbar.makeWithResId(binding.certInfoList, R.string.smime_certificates_updated, 0).showSnackbar();
                return true;
            }
        }

        return false;
    }



    /**
     * Builds the screen for one of two states: the password entry when no password has been
     * accepted, or, after recreation with certInfoShown set, an immediate re-check of the saved
     * password so the key store fields that are not saved get reloaded.
     */
    private void initViews() {
        setupActionBar();
        if (!certInfoShown) {

            binding.certificatePasswordLinear.setVisibility(View.VISIBLE);
            binding.certPassword.requestFocus();
            binding.certPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s,
                                              final int start, final int count, final int after) {
                    // Not interested
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    // Every edit re-evaluates the button, so clearing the field hides it again.
                    updateInstallEnabled(s);
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Not interested
                }
            });
            // Routes keyboard actions to onEditorAction, which handles only IME_ACTION_GO.
            binding.certPassword.setOnEditorActionListener((v, actionId, event) ->  {

                return onEditorAction(v, actionId, event);
            });

            // Restores the error state that setPasswordMessage recorded before recreation.
            if (incorrectPasswordError) {
                setStatusIcon(false);
                setPasswordMessage(false);
            }

            Typeface typeface = FontUtils.getTypeface(this);
            binding.statusText.setTypeface(typeface);
            // A restored non-empty field shows the button at once; an empty one keeps it hidden.
            updateInstallControls(!TextUtils.isEmpty(binding.certPassword.getText()));

            binding.nextButton.setTypeface(typeface);
            // Marks the button as being in the password phase for submitOrInstall.
            binding.nextButton.setTag(PASSWORD_TAG);

        } else {

            binding.nextButton.requestFocus();

            // A missing or empty saved password skips the re-check.
            if (certPassword != null && certPassword.length > 0) {
                startPasswordCheck(certPassword);
            }
        }

        // Both phases share this one click handler; the button tag decides what a tap does.
        binding.nextButton.setOnClickListener(view -> onInstallClicked(view));
    }

    @k1_2
    public static boolean hasInstalledAlias(@n0_2 CertificateAlias alias) {
        // Asks the shared CertificateManager whether a user certificate under this alias is
        // available.
        return AppComponent.getInstance().getCertificateManager().isUserCertAvailable(alias);
    }

    private void updateInstallEnabled(@p0_2 final CharSequence password) {
        // Whitespace-only input counts as empty; for example "  " trims to length 0 and hides the
        // button.
        boolean enabled = password != null && password.toString().trim().length() > 0;
        updateInstallControls(enabled);
    }

    /**
     * Entry point for attachments: the EXTRA_CERT_URI extra makes onCreateSecure treat the launch
     * as internal, with fromExternal false.
     */
    public static void start(@n0_2 final Context context,
                             @n0_2 final Uri certUri, @n0_2 final String displayName) {
        Intent i = new Intent(context, CertificateInstallActivity.class);
        i.putExtra(EXTRA_CERT_URI, certUri);
        i.putExtra(EXTRA_CERT_NAME, displayName);
        context.startActivity(i);
    }

    /**
     * Called from the install task's background thread to post work to the UI thread.
     */
    @Override
    public void runOnUiThread2(@n0_2 Runnable action) {
        runOnUiThread(action);
    }

    /**
     * Lets the install task resolve strings through this activity while it is still alive.
     */
    @n0_2
    @Override
    public String getString3(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    /**
     * False when no MailAppProvider instance exists; otherwise S/MIME must be enabled and a
     * primary account must exist.
     */
    public final boolean canInstallCertificate() {
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();

        if (mailAppProvider == null) {
            return false;
        }

        return CertUtility.isSmimeEnabled() && MailAppProviderExtKt.hasPrimaryAccounts(mailAppProvider);
    }

    /**
     * Its single button goes through onErrorDialogDismissed, which closes the activity shortly
     * after.
     */
    public final void showNotEnabledDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.smime_could_not_load_certificates)
                .setMessage(R.string.smime_not_enable)
                .setPositiveButton(R.string.ok, this::onErrorDialogDismissed)
                .create();

        dialog.show();
    }

    /**
     * Internal launches build the views directly; external ones first need canInstallCertificate,
     * and if it fails they only show the not-enabled dialog without setting up the views.
     */
    @Override
    public void onStartSecure() {
        super.onStartSecure();

        if (fromExternal) {
            if (!canInstallCertificate()) {
                showNotEnabledDialog();
            } else {
                initViews();
            }
        } else {
            initViews();
        }
    }

    /**
     * Clears the paused flag before replaying, so showUpdateToast can show a sticky event posted
     * while the screen was hidden.
     */
    @Override
    public void onResumeSecure() {
        super.onResumeSecure();

        paused = false;

        // check for any events that were fired earlier
        BusEvent result = AppComponent.getInstance().getEventBus().getStickyEvent(BusEvent.class);

        if (result != null) {
            handleEvent(result);
        }
    }

    /**
     * Closes the dialog, then finishes the activity 100 ms later through a Timer.
     */
    public final void onErrorDialogDismissed(final DialogInterface dialog, int which) {
        dialog.dismiss();
        finishAfterDelay(100);
    }

    /**
     * Handles an event from the event bus and removes it once it was shown.
     */
    public final void handleEvent(@n0_2 final BusEvent event) {

        // The sticky event is removed only after it was shown, so an event that arrives while
        // paused survives until resume.
        if (showUpdateToast(event)) {
            AppComponent.getInstance().getEventBus().removeStickyEvent(event);
        }
    }

    public final void onInstallClicked(View view) {
        submitOrInstall();

    }

    public final void shakePasswordField() {

        // Plays the shake animation on the password field to signal a rejected password.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        binding.certPassword.startAnimation(shake);
    }

    /**
     * Dispatches on the button tag: INSTALL_TAG starts the warning checks and the install, and any
     * other tag submits the typed password.
     */
    public final void submitOrInstall() {
        if (binding.nextButton.getTag() == INSTALL_TAG) {

            checkCertificateValidity();
        } else {
            // The text is turned into a new char array before the field is cleared; clearing fires
            // the TextWatcher with empty text, which hides the button until the user types again.
            startPasswordCheck(binding.certPassword.getText().toString().toCharArray());
            binding.certPassword.setText(null);
        }
    }

    /**
     * Result of loading a certificate with a password.
     */
    @k1_2
    public static class CertificateData {

        /**
         * valid is true only when a key store loaded and its aliases() call returned non-null;
         * computeCertificateData returns null instead of an instance with valid false.
         */
        public boolean valid;
        public X509Certificate certificate;
        public KeyStore keyStore;
        /**
         * Attachment id parsed from the attachment URI, or NO_ACCOUNT_ID for external files.
         */
        public long attachmentId;

        /**
         * Starts as UNKNOWN_TRUST so checkCertTrust can tell whether the revocation step already
         * decided the status.
         */
        public EmailContent.CertTrustStatus trustStatus = EmailContent.CertTrustStatus.UNKNOWN_TRUST;
        public RevocationCheckResponse revocationResponse;
    }

    /**
     * Decides trust in two stages: the revocation check may set NOT_TRUSTED, and only a status
     * still at UNKNOWN_TRUST is then computed by CertUtility for the account. Settings come from
     * the certificate itself when emailAddress is null or empty, otherwise from that single
     * address.
     */
    public static void checkCertTrust(@n0_2 final CertificateData certificateData, @n0_2 final Context context,
                                      final long accountId, @p0_2 final String emailAddress) {

        RevocationChecker revocationChecker = AppComponent.getInstance().getRevocationChecker();
        SyncSettings syncSettings = TextUtils.isEmpty(emailAddress)
                ? SmimeCertificateSettingsKt.getCertificateSettings(certificateData.certificate)
                : SmimeCertificateSettingsKt.getSettingsForEmails(Collections.singletonList(emailAddress));

        // No revocation lookup happens when no settings are found or revocation checking is off
        // for them; the response then stays null.
        if (syncSettings != null && revocationChecker.isEnabledFor(syncSettings)) {
            RevocationCheckResponse response = revocationChecker.checkCertificate(certificateData.certificate, syncSettings);
            certificateData.revocationResponse = response;

            // Example: a response whose usage policy passes shouldCheck marks the certificate
            // NOT_TRUSTED, and the CertUtility lookup below is then skipped.
            if (response != null && revocationChecker.shouldCheck(response.getCertUsagePolicy(), syncSettings)) {
                certificateData.trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
            }
        }

        if (certificateData.trustStatus == EmailContent.CertTrustStatus.UNKNOWN_TRUST) {
            certificateData.trustStatus = CertUtility.getCertTrustStatus(context, certificateData.certificate, accountId);
        }
    }

    /**
     * Reads the external file through the content resolver as a PKCS#12 key store unlocked with
     * the given password.
     */
    @k1_2
    @l1_2
    public void loadFromUri(@n0_2 CertificateData certificateData, @n0_2 char[] passwordEditable) {

        // External files have no attachment, so the id is set to the NO_ACCOUNT_ID marker.
        certificateData.attachmentId = NO_ACCOUNT_ID;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(certUri);
            // With no stream, keyStore stays null and the data is later judged invalid.
            if (null != is) {
                certificateData.keyStore = CertUtility.loadPkcs12(new BufferedInputStream(is), passwordEditable);
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
            // Read and parse errors are only logged; the null keyStore makes
            // computeCertificateData return null, which the UI shows as a wrong password.
            Logger2.errorWithThrowable(LOG_TAG, e, "Error reading attachment");
        } finally {
            // Runs even when no stream was opened.
            CursorUtil.closeQuietly(is);
        }
    }

    public final void loadFromAttachment(@n0_2 CertificateData certificateData,
                                         @n0_2 char[] passwordEditable,
                                         @p0_2 Uri attachmentContentProviderUri) {

        // A missing URI leaves keyStore null, which the caller treats like a rejected password.
        if (attachmentContentProviderUri == null) {
            Logger2.error(LOG_TAG, "Invalid attachment uri.");
            return;
        }

        certificateData.attachmentId = UIProvider.getAttachmentId(attachmentContentProviderUri);
        certificateData.keyStore = CertUtility.loadKeyStoreFromUri(passwordEditable, attachmentContentProviderUri);
    }

    /**
     * Runs on a task executor thread from verifyPassword. It returns null when no usable key store
     * was loaded. Otherwise it returns the data with the first user certificate and, when one was
     * found, its trust status and revocation response. Exceptions thrown here reach the callback's
     * onFailure.
     */
    public final CertificateData computeCertificateData(char[] passwordEditable) throws Exception {
        final CertificateData certificateData = new CertificateData();
        if (fromExternal) {
            loadFromUri(certificateData, passwordEditable);
        } else {
            loadFromAttachment(certificateData, passwordEditable, certUri);
        }

        certificateData.valid = certificateData.keyStore != null &&
                certificateData.keyStore.aliases() != null;

        if (!certificateData.valid) {
            return null;
        }

        // A key store without a user certificate still yields valid data, only with a null
        // certificate and no trust check.
        certificateData.certificate = getCertificateFromKeyStore(certificateData.keyStore);

        if (certificateData.certificate != null) {
            // The null address makes checkCertTrust take its settings from the certificate itself.
            checkCertTrust(certificateData, context, accountId, null);
        }

        return certificateData;
    }

    /**
     * Called when the user cancels a certificate warning dialog.
     * @param tag identifies which warning dialog was shown.
     */
    @Override
    public void onInstallCertificate(DialogFragment dialog, long tag) {
        // Reached from the dialog's negative button; the screen closes after 100 ms whatever the
        // tag.
        finishAfterDelay(100);
    }

    /**
     * The password is good, so slide from the password entry to the certificate details.
     */
    public final void animateToCertInfo() {
        // The activity may already be destroyed when this runs.
        if (binding == null) {
            return;
        }

        // Hides the keyboard opened for the password field before the details slide in.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.certPassword.getWindowToken(), 0);

        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        inAnimation.setDuration(SLIDE_DURATION);
        binding.certificateInfoLinear.setVisibility(View.VISIBLE);
        binding.certificateInfoLinear.startAnimation(inAnimation);

        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        outAnimation.setDuration(SLIDE_DURATION);
        binding.certificatePasswordLinear.setVisibility(View.GONE);
        binding.certificatePasswordLinear.setAnimation(outAnimation);

        // The revocation status is computed off the UI thread before the property list is built
        // from it.
        AppComponent.getInstance().getTaskExecutor().submitCallable(0, this::computeRevocationStatus).addCallback(new FullCallback<Integer>() {
            @Override
            public void onSuccess(Integer revocationStatus) {
                // The activity may have been destroyed while the status was being computed.
                if (binding == null) {
                    return;
                }

                final List<CertificateProperty> properties = CertificateAdapter.buildPropertiesWithStatus(
                        context, certificate, revocationStatus, certTrustStatus, null);
                final CertificateAdapter adapter = new CertificateAdapter(context,
                        R.layout.cert_property_row, properties);
                binding.certInfoList.setAdapter(adapter);
                binding.certInfoList.invalidate();

                updateInstallControls(true);
                updateInstallButton();

            }

            // Moves the button into the install phase by tagging it INSTALL_TAG, or hides the bar
            // and button when S/MIME is disabled so no install can start.
            public final void updateInstallButton() {
                if (CertUtility.isSmimeEnabled()) {
                    binding.buttonbar.setVisibility(View.VISIBLE);
                    binding.nextButton.setVisibility(View.VISIBLE);
                    binding.nextButton.setText(R.string.certificate_password_install);
                    binding.nextButton.setTag(INSTALL_TAG);
                } else {
                    binding.buttonbar.setVisibility(View.GONE);
                    binding.nextButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.error(LOG_TAG, " Exception occurred : " + e);
                // On failure the property list stays empty, but the install button is still
                // offered.
                updateInstallButton();
            }
        });
    }

    /**
     * Returns null for a null key store or when the lookup throws; the error is logged.
     */
    public final X509Certificate getCertificateFromKeyStore(@p0_2 KeyStore keyStore) {
        if (keyStore != null) {
            try {
                return CertUtility.getFirstUserCertificate(keyStore);
            } catch (KeyStoreException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Couldn't get certificate from keystore.");
            }
        }

        return null;
    }


    public final void setupActionBar() {

        // Title and up navigation are set only when UiUtils says the action bar is shown.
        if (UiUtils.shouldShowActionBar(this)) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.smime_cert_header_label);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }

    /**
     * Shows the install task's error outcomes as a dialog and also hides the install controls.
     */
    @Override
    public void showMessage(@n0_2 String title, @n0_2 String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message);

        builder.setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        updateInstallControls(false);
    }

    /**
     * Called when the user proceeds past a certificate warning dialog.
     */
    @Override
    public void onRemoveCertificate(DialogFragment dialog, long tag) {

        // Each tag records acceptance of one warning; the re-run of checkCertificateValidity then
        // skips it and either shows the next warning or installs.
        if (tag == CertErrorDialog.EXPIRED_TAG) {
            expiredAccepted = true;
        }

        if (tag == CertErrorDialog.NOT_YET_VALID_TAG) {
            notYetValidAccepted = true;
        }

        if (tag == CertErrorDialog.UNTRUSTED_TAG) {
            untrustedAccepted = true;
        }

        checkCertificateValidity();
    }

    /**
     * Warns about an expired, not yet valid or untrusted certificate, else installs it.
     */
    public final void checkCertificateValidity() {

        // The date check is skipped only when both date warnings were accepted. checkValidity
        // reports one condition at a time, so an already accepted condition falls through its
        // catch to the trust check.
        if (!expiredAccepted || !notYetValidAccepted) {
            try {
                // Validity is measured against the current device time.
                certificate.checkValidity(new Date());

            } catch (CertificateExpiredException e) {
                // Example: an expired certificate shows this dialog on the first tap; after the
                // positive button sets expiredAccepted, the next call catches the same exception
                // but continues to the trust check.
                if (!expiredAccepted) {

                    // The message shows the certificate's notAfter date in yyyy-MM-dd form.
                    String message = getResources().getString(
                            R.string.smime_cert_dialog_message_expired,
                            DateFormat.format("yyyy-MM-dd", certificate.getNotAfter()));

                    CertErrorDialog dialog = CertErrorDialog.newInstance(R.string.smime_cert_dialog_title_expired, message);
                    dialog.setDialogTag(CertErrorDialog.EXPIRED_TAG);
                    dialog.show(getSupportFragmentManager(), CertErrorDialog.TAG);
                    return;
                }

            } catch (CertificateNotYetValidException e) {
                if (!notYetValidAccepted) {

                    String message = getResources().getString(
                            R.string.smime_cert_dialog_message_not_yet_valid,
                            DateFormat.format("yyyy-MM-dd", certificate.getNotBefore()));

                    CertErrorDialog dialog = CertErrorDialog.newInstance(R.string.smime_cert_dialog_title_not_yet_valid, message);
                    dialog.setDialogTag(CertErrorDialog.NOT_YET_VALID_TAG);
                    dialog.show(getSupportFragmentManager(), CertErrorDialog.TAG);
                    return;
                }
            }
        }

        // Trust is checked last, so a certificate that is both expired and not trusted needs two
        // confirmations before it installs.
        if (!untrustedAccepted && certTrustStatus == EmailContent.CertTrustStatus.NOT_TRUSTED) {

            String message = getResources().getString(R.string.smime_cert_dialog_message_untrusted);

            CertErrorDialog dialog = CertErrorDialog.newInstance(R.string.smime_cert_dialog_title_untrusted, message);
            dialog.setDialogTag(CertErrorDialog.UNTRUSTED_TAG);
            dialog.show(getSupportFragmentManager(), CertErrorDialog.TAG);
            return;
        }

        // Reached only when every applicable warning was accepted or none applied.
        installCertificate();
    }

    /**
     * Disables the install button and hands the certificate to a background install task.
     */
    @k1_2
    public void installCertificate() {

        // Disables and hides the button first so it cannot be tapped again while the task runs.
        updateInstallControls(false);

        // The task gets the application context and the activity as a callback; the activity is
        // held weakly, so the queued task does not keep a finished screen reachable.
        AppComponent.getInstance().getTaskExecutor().submitRunnable(1,
                new CertificateInstallTask(
                        getApplicationContext(),
                        this,
                        certificate,
                        certTrustStatus,
                        revocationResponse,
                        manualInstallController,
                        certPassword,
                        keyStore
                ));
        // Only installs from an external launch are logged to analytics.
        if(fromExternal) {
            logEvent("SMIME cert installed from external");
        }
    }

    /**
     * Runs off the UI thread from animateToCertInfo. Without a revocation response or account
     * settings the result is 2; otherwise it is the checker's response code.
     */
    public final Integer computeRevocationStatus() throws Exception {
        RevocationChecker checker = AppComponent.getInstance().getRevocationChecker();
        SyncSettings settings = SmimeCertificateSettingsKt.getSettingsForAccount(accountId);
        int result;

        if (revocationResponse != null && settings != null) {
            result = checker.getResponseCode(revocationResponse, settings);
        } else {
            result = 2;
        }

        return result;
    }

    /**
     * Hides the button, shows the progress indicator and clears a previous error flag before the
     * background check; verifyPassword hides the indicator again in both outcomes.
     */
    public final void startPasswordCheck(@n0_2 final char[] passwordEditable) {

        updateInstallControls(false);
        binding.loading.setVisibility(View.VISIBLE);
        incorrectPasswordError =  false;

        verifyPassword(passwordEditable);

    }

    /**
     * Submits the password when the keyboard's "go" action is pressed.
     *
     * @param v view
     * @param actionId id
     * @param event key event
     *
     * @return true if the action was handled.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action submits; returning false for other actions leaves them to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitOrInstall();
            return true;
        }
        return false;
    }

    /**
     * Fades the icon from alpha 0 to 1 over STATUS_FADE_DURATION; fillAfter keeps it fully visible
     * afterwards.
     */
    public final void setStatusIcon(final boolean valid) {
        int drawableId = valid ? R.drawable.ic_check_circle : R.drawable.ic_error_small;
        binding.statusIndicator.setImageResource(drawableId);

        AlphaAnimation alpha = new AlphaAnimation(0F, 1F);
        alpha.setDuration(STATUS_FADE_DURATION);
        alpha.setFillAfter(true);
        binding.statusIndicator.startAnimation(alpha);
    }

    /**
     * An invalid result also sets incorrectPasswordError so the error survives recreation; a valid
     * one leaves it alone, since startPasswordCheck already cleared it.
     */
    public final void setPasswordMessage(boolean valid) {

        if (binding == null) {
            return;
        }

        if (valid) {
            binding.statusText.setText(getResources().getString(R.string.certificate_password_success));

        } else {
            incorrectPasswordError = true;
            binding.statusText.setText(getResources().getString(R.string.incorrect_password_error_message));
        }
    }

    /**
     * Enabled shows the button and bar; disabled removes the button from the layout and makes the
     * bar invisible while it keeps its space.
     */
    public final void updateInstallControls(final boolean enabled) {
        binding.nextButton.setEnabled(enabled);
        binding.nextButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.buttonbar.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /*
     * Loads the certificate with the given password off the UI thread and updates the view.
     */
    public final void verifyPassword(@n0_2 final char [] password) {

        // The lambda captures the same array that becomes certPassword on success.
        AppComponent.getInstance().getTaskExecutor().submitCallable(0, () -> computeCertificateData(password)).addCallback(
                new FullCallback<CertificateData>() {
                    @Override
                    public void onSuccess(CertificateData certificateData) {
                        if (binding == null) {
                            return;
                        }

                        // A null result or invalid data counts as a wrong password: the field
                        // shakes and the error icon and message are shown.
                        if (certificateData == null || !certificateData.valid) {
                            shakePasswordField();
                        }
                        setStatusIcon(certificateData != null && certificateData.valid);
                        setPasswordMessage(certificateData != null && certificateData.valid);

                        // Only a valid result copies the loaded data into the activity's fields;
                        // accountId receives the attachment id.
                        if (certificateData != null && certificateData.valid) {
                            accountId = certificateData.attachmentId;
                            keyStore = certificateData.keyStore;
                            certificate = certificateData.certificate;
                            // certInfoShown lets a recreated activity re-run this check with the
                            // saved password.
                            certInfoShown = true;
                            certPassword = password;
                            certTrustStatus = certificateData.trustStatus;
                            revocationResponse = certificateData.revocationResponse;
                            animateToCertInfo();
                        }

                        // After a rejected password the button stays hidden until new text is
                        // typed.
                        binding.loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (binding == null) {
                            return;
                        }
                        // An exception is shown like a wrong password, but the button and bar are
                        // made visible again so the user can retry at once.
                        shakePasswordField();

                        setStatusIcon(false);
                        setPasswordMessage(false);
                        binding.loading.setVisibility(View.GONE);
                        binding.nextButton.setVisibility(View.VISIBLE);
                        binding.buttonbar.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Asynchronously wait before calling finish on the activity.
     */
    public final void finishAfterDelay(final long milliseconds) {
        // java.util.Timer runs the task on its own thread, which then calls finish on the activity
        // held in context.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        },milliseconds);
    }

    /**
     * Warning dialog whose title resource and message travel in the fragment arguments and are
     * read back in onCreate. The dialogTag set by the caller is passed back to the activity with
     * either button.
     */
    public static class CertErrorDialog extends DialogFragment implements DialogInterface.OnClickListener {

        public static final String TAG = "CertErrorDialog";

        /**
         * Distinct values passed back through the dialog callbacks to identify which warning was
         * answered.
         */
        public static final long EXPIRED_TAG = 1050L;
        public static final long UNTRUSTED_TAG = 1051L;
        public static final long NOT_YET_VALID_TAG = 1052L;

        public static final String MESSAGE_KEY = "dialogMessage";
        public static final String TITLE_KEY = "dialogTitle";

        /**
         * The hosting activity, which must implement CertificateDialogCallback or the cast in
         * onCreate throws ClassCastException.
         */
        public CertificateDialogCallback listener;
        public int titleRes;
        public String message;
        public Activity activity;
        public long dialogTag;

        public long getDialogTag() {
            return dialogTag;
        }

        @n0_2
        public static CertErrorDialog newInstance(final int titleRes, final String message) {
            // Packs the title resource and message into the arguments that onCreate reads back.
            CertErrorDialog fragment = new CertErrorDialog();
            Bundle b = new Bundle();
            b.putString(MESSAGE_KEY, message);
            b.putInt(TITLE_KEY, titleRes);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Keeps the activity for onCreateDialog and casts it to the callback used by onClick.
            activity = this.getActivity();
            listener = (CertificateDialogCallback)this.getActivity();

            Bundle b = this.getArguments();
            titleRes = b.getInt(TITLE_KEY);
            message = b.getString(MESSAGE_KEY);
        }

        /**
         * Builds the warning dialog from the title and message passed in the arguments.
         *
         * @param savedInstanceState unused here
         * @return dialog to display
         */
        @n0_2
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(getString(titleRes))
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.smime_cert_dialog_proceed), this)
                    .setNegativeButton(activity.getString(R.string.smime_cert_dialog_cancel), this)
                    .create();

            // Colours are applied on show, when the dialog's buttons exist.
            dialog.setOnShowListener(dialog2 -> applyButtonColors(dialog, dialog2));

            return dialog;
        }

        /**
         * Gives the positive and negative buttons the same colour resource.
         */
        public final void applyButtonColors(AlertDialog dialog, DialogInterface dialog2) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.smime_certificate_dialog_button_font_color));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.smime_certificate_dialog_button_font_color));
        }

        /**
         * Tells the activity whether the user cancelled or chose to proceed.
         *
         * @param dialog DialogInterface object
         * @param which  button clicked
         */
        @Override
        public void onClick(final DialogInterface dialog, final int which) {

            // The negative button reports through onInstallCertificate, which closes the activity;
            // the positive one reports through onRemoveCertificate, which records the acceptance.
            // Both pass dialogTag, and the dialog dismisses itself afterwards.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onInstallCertificate(this, dialogTag);
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onRemoveCertificate(this, dialogTag);
            }
            this.dismiss();
        }

        public void setDialogTag(long tag) {
            this.dialogTag = tag;
        }
    }

    /**
     * Tracks an analytics event with the given name through the shared analytics service.
     */
    public final void logEvent(@n0_2 String name) {
        AnalyticsEvent event = new AnalyticsEvent.AnalyticsEventBuilder("Event", name).build();
        AppComponent.getInstance().getAnalytics().track(event);
    }

    /**
     * Installs the unlocked key store in the background. Each message meant for the user is posted
     * through the weakly held callback, and when the activity is already gone nothing is shown.
     */
    public static final class CertificateInstallTask implements Runnable {

        public final X509Certificate certificate;
        public final KeyStore keyStore;
        public final char [] certPassword;
        public final Context context;
        public final EmailContent.CertTrustStatus certTrustStatus;
        /**
         * Weak so that a finished activity can be collected while the task is queued or running.
         */
        public final WeakReference<CertificateUiCallbacks> callbackRef;
        public final RevocationCheckResponse revocationResponse;
        public final ManualCertInstaller installController;

        public CertificateInstallTask(@n0_2 Context context,
                                      @n0_2 CertificateUiCallbacks callback,
                                      @n0_2 X509Certificate certificate,
                                      @n0_2 EmailContent.CertTrustStatus certTrustStatus,
                                      @p0_2 RevocationCheckResponse revocationResponse,
                                      @n0_2 ManualCertInstaller manualCertificateInstallController,
                                      @n0_2 char [] certPassword,
                                      KeyStore keyStore) {

            // Fields hold the passed references, so certPassword is the activity's own array and
            // clearing it at the end also clears the activity's field.
            callbackRef = new WeakReference<>(callback);
            this.context = context;
            this.certificate = certificate;
            this.certPassword = certPassword;
            this.keyStore = keyStore;
            this.certTrustStatus = certTrustStatus;
            this.revocationResponse = revocationResponse;
            this.installController = manualCertificateInstallController;
        }

        /**
         * Must run on the UI thread; run posts it through runOnUiThread2.
         */
        public final void showInstallFailedToast() {
            Toast.makeText(context, R.string.could_not_install_certificate, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void run() {

            // Settings come from the accounts matching the certificate; without them or without a
            // revocation response the status falls back to 2.
            RevocationChecker checker = AppComponent.getInstance().getRevocationChecker();
            SyncSettings settings = AppComponent.getInstance().getCertificateAccountResolver().findAccountsByCertificate(certificate);

            int revocationStatus;
            if (revocationResponse != null && settings != null) {
                revocationStatus = checker.getResponseCode(revocationResponse, settings);
            } else {
                revocationStatus = 2;
            }

            // certInfo supplies the certificate's email addresses checked below.
            CertificateInfo certInfo = new CertificateInfo(context, certificate,
                    revocationStatus, certTrustStatus);

            CertificateAlias alias;
            try {
                // The alias is computed from the certificate's DER encoding, so the same
                // certificate always gets the same alias, which the duplicate check below relies
                // on.
                alias = CertUtility.computeSha1Alias(certificate.getEncoded());

            } catch (CertificateEncodingException e) {
                // An encoding error stops the install and shows a failure toast.
                Logger2.errorWithThrowable(LOG_TAG, e, "Couldn't get alias from the certificate.");
                CertificateUiCallbacks callback = callbackRef.get();
                if (callback != null) {
                    callback.runOnUiThread2(this::showInstallFailedToast);
                }
                return;
            }

            final List<String> emailAddresses = certInfo.getAllEmailAddresses();

            if (emailAddresses.isEmpty()) {
                // the certificate has no email addresses, so no account can match it
                CertificateUiCallbacks callback = callbackRef.get();
                if (callback != null) {
                    callback.runOnUiThread2(() -> callback.showMessage(callback.getString3(R.string.smime_cert_dialog_title_unable_to_install_certificate), callback.getString3(R.string.smime_cert_dialog_message_no_matching_account)));
                    return;
                }

            } else {

                // Pairs of account id and address for the accounts whose address appears in the
                // certificate.
                List<Pair<Long, String>> matchingAccounts = CertificateInstallerExtensionKt.accountsForCertEmails(emailAddresses);
                if (matchingAccounts.isEmpty()) {
                    // no accounts matching the email address were found, show error
                    CertificateUiCallbacks callback = callbackRef.get();
                    if (callback != null) {
                        callback.runOnUiThread2(() -> callback.showMessage(callback.getString3(R.string.smime_cert_dialog_title_unable_to_install_certificate), callback.getString3(R.string.smime_cert_dialog_message_no_matching_account)));
                        return;
                    }

                } else if (CertificateInstallerExtensionKt.isAliasForAccounts(alias, matchingAccounts)) {
                    // an identical certificate is already installed
                    CertificateUiCallbacks callback = callbackRef.get();
                    if (callback != null) {
                        callback.runOnUiThread2(() -> callback.showMessage(callback.getString3(R.string.smime_cert_dialog_title_unable_to_install_certificate), callback.getString3(R.string.smime_cert_dialog_message_duplicate)));
                        return;
                    }

                } else {
                    // Installs for each matching account independently; a failed save for one
                    // account is logged and the loop continues with the next.
                    for (Pair<Long, String> match : matchingAccounts) {
                        Long accountIdValue = match.getFirst();
                        long accountId = accountIdValue;
                        String accountEmailAddress = match.getSecond();

                        CertificateData certificateData = new CertificateData();
                        certificateData.certificate = certificate;

                        // Trust is recomputed per account with that account's address, so accounts
                        // can end up with different statuses.
                        checkCertTrust(certificateData, context, accountId, accountEmailAddress);

                        final CertificateManager certificateManager = AppComponent.getInstance().getCertificateManager();
                        // Saves the key store and password under the alias for this account.
                        final boolean certSaveSuccessful = certificateManager.addKeystoreCert(
                                accountEmailAddress, alias, keyStore, certPassword, accountId);

                        if (!certSaveSuccessful) {
                            Logger2.warn(LOG_TAG, "Certificate failed to be saved for account id: %d.", accountIdValue);
                        } else {
                            // The verification result is recorded only when the save succeeded.
                            SmimeCertificateVerifier.VerificationResult result = new SmimeCertificateVerifier.VerificationResult(certificate);
                            result.trustStatus = certificateData.trustStatus;


                            certificateManager.updateVerificationResult(accountId, alias, result);
                        }

                        // Runs for each account whether or not the save above succeeded.
                        installController.installCertificate(context, accountId, alias);

                        // A body fetch starts only when the lookup returns an id other than -1.
                        long mailboxId = Mailbox.findMailboxOfType(context, accountId, 0);
                        if (mailboxId != -1L) {
                            // Start a body fetch for the mailbox
                            EmailBodyFetchService.startFetch(context, accountId, mailboxId, 6);
                        }
                    }

                    // The password is cleared once all accounts were processed; on the early
                    // returns above it stays until onDestroy clears it.
                    if (certPassword != null) {
                        Arrays.fill(certPassword, '\0');
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null binding tells pending background callbacks that the views are gone.
        this.binding = null;

        // On a configuration change the password is kept so the recreated instance can restore it
        // from the saved state; on a final destroy it is zeroed.
        if (!isChangingConfigurations()) {
            if (certPassword != null) {
                Arrays.fill(certPassword, '\0'); // When we destroy our activity, purge the password
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Makes showUpdateToast keep events on the bus until the next resume.
        paused = true;
    }

    /**
     * EventBus subscriber; each received BusEvent is logged and handed to handleEvent.
     */
    @Subscribe
    public void onEventMessage(BusEvent result) {
        Logger2.debug(LOG_TAG, "Got the event: %s", result.getType());
        handleEvent(result);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow closes the screen without the cancel analytics event that the back handler
        // sends.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the binding, restores the saved flags and password, and picks the source: an
     * EXTRA_CERT_URI extra means an attachment, otherwise intent data means an external file.
     */
    @Override
    public void onCreateSecure(@p0_2 Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);

        context = this;

        binding = CertificateInstallBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Only the flags and the password are restored; initViews reloads the key store by
        // re-running the check.
        if (savedInstanceState != null) { // There is a saved instance
            certInfoShown = savedInstanceState.getBoolean(KEY_CERT_INFO_SHOWN);
            certPassword = savedInstanceState.getCharArray(KEY_VALID_CERT_PASSWORD);
            incorrectPasswordError = savedInstanceState.getBoolean(KEY_SHOW_INCORRECT_PASSWORD_ERROR);
        }

        Bundle extraBundle = this.getIntent().getExtras();
        if (extraBundle != null && extraBundle.containsKey(EXTRA_CERT_URI)) {
            certUri = (Uri) extraBundle.get(EXTRA_CERT_URI);
            fromExternal = false;
        } else if (this.getIntent().getData() != null){
            certUri = this.getIntent().getData();
            fromExternal = true;
        }

        // A fresh installer for each activity instance, handed to each CertificateInstallTask.
        this.manualInstallController = new ManualCertInstaller();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // For external launches a cancellation is logged when the user is on the install
                // step or still on the password entry.
                boolean isSubmitted = binding.nextButton.getTag() == INSTALL_TAG && binding.nextButton.getVisibility() == View.VISIBLE;
                boolean isPasswordVisible = binding.certPassword.getVisibility() == View.VISIBLE;
                if (fromExternal && (isSubmitted || isPasswordVisible)) {
                    logEvent("SMIME cert installation cancelled from external");
                }
                finish();
            }
        });

        // Pads the toolbar, content and button bar for the system bar insets.
        EdgeToEdgeExtKt.applyToolbarInsets(binding.toolBar.toolbar, true, true);
        EdgeToEdgeExtKt.applyContentInsets(binding.certificateContent, true);
        EdgeToEdgeExtKt.applyButtonBarInsets(binding.buttonbar, true, true, true);

    }

    /**
     * Saves only the flags and password; everything loaded from the key store is rebuilt by
     * re-running the password check.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_CERT_INFO_SHOWN, certInfoShown);
        outState.putCharArray(KEY_VALID_CERT_PASSWORD, certPassword);
        outState.putBoolean(KEY_SHOW_INCORRECT_PASSWORD_ERROR, incorrectPasswordError);
    }

}
