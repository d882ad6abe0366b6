/*
 * A screen where the user types a promo code and submits it for validation. Submitting disables
 * the button, shows a progress dialog and sends the code plus a result receiver through a content
 * provider call. The outcome comes back in onReceiveResult. Success shows a dialog that leads on
 * to ContactSelectorActivity; failure puts an error message on the input field. The receiver is
 * attached to this activity only between onResume and onPause, and both dialogs are dismissed on
 * pause.
 */
package com.jalvidor.mail.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvidor.emailcommon.Analytics;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.mail.R;
import com.jalvidor.mail.providers.UIProvider;

/**
 * The view which lets a user enter and submit a promo code.
 *
 */
public class EnterPromoCodeActivity extends NonSearchableActivity
        implements View.OnClickListener, BResultReceiver.Receiver {

    private Button mSubmitButton;
    private EditText mPromoCodeEditText;
    private ProgressDialog mProgressDialog;
    private AlertDialog mDialog;
    private BResultReceiver mReceiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        lockOrientation();

        setContentView(R.layout.enter_promo_code);
        // The Handler is bound to the thread running onCreate, which is the thread the receiver is
        // given for delivering results.
        mReceiver = new BResultReceiver(new Handler());
        mPromoCodeEditText = (EditText) findViewById(R.id.promo_code);
        mSubmitButton = (Button) findViewById(R.id.submit);
        mSubmitButton.setOnClickListener(this);
    }

    private void lockOrientation() {
        boolean useExpansiveUi = false;
        // If the resource is missing, useExpansiveUi stays false and portrait is forced.
        try {
            Resources res = getResources();
            useExpansiveUi = res.getBoolean(R.bool.use_expansive_tablet_ui);
        } catch (Resources.NotFoundException e) {
        }

        if (!useExpansiveUi) {
            // force portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.submit == id) {
            onSubmit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mReceiver.setReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // clear this activity from the receiver so we don't get callbacks while paused
        mReceiver.setReceiver(null);

        // Dismissing on pause stops a dialog from outliving the activity's window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void onSubmit() {
        // Only a missing or zero-length entry is rejected here; a code of only spaces is still
        // sent.
        if (mPromoCodeEditText.getText() == null ||
                TextUtils.isEmpty(mPromoCodeEditText.getText().toString())) {
            mPromoCodeEditText.setError(getString(R.string.promo_code_error_no_code_entered));
            return;
        }

        // The button stays disabled until onReceiveResult runs, which blocks a second submission
        // while validation is pending.
        mSubmitButton.setEnabled(false);
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(
                getString(R.string.promo_code_progress_dialog_validating));
        mProgressDialog.show();

        final Bundle params = new Bundle();
        params.putString("com.jalvidor.email.apiservice.extra.PROMO_CODE",
                mPromoCodeEditText.getText().toString());
        params.putParcelable("com.jalvidor.email.apiservice.extra.RESULT_RECEIVER", mReceiver);
        // The return value of call is ignored; the outcome arrives through mReceiver in
        // onReceiveResult.
        this.getContentResolver().call(UIProvider.SERVICE_URI,
                "validate_promo_code", null, params);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // The button is re-enabled on both success and failure, so the user can submit again.
        mSubmitButton.setEnabled(true);

        Context appContext = getApplicationContext();

        // Any code other than RESULT_OK is handled as a failure.
        if (resultCode == RESULT_OK) {
            final String extraToShowUser = resultData.getString(
                    "com.jalvidor.email.apiservice.bundle.RESPONSE_DATA");

            Analytics.trackViralActionWithResults(appContext, "Settings",
                    "Promo Code Entry", null, null, "Submit",
                    "Success");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.promo_code_dialog_title);

            String dialogMessage;
            // A missing or empty response string falls back to the generic success message.
            if (!TextUtils.isEmpty(extraToShowUser)) {
                dialogMessage = getString(R.string.promo_code_dialog_message, extraToShowUser);
            } else {
                dialogMessage = getString(R.string.promo_code_dialog_generic_success_msg);
            }
            builder.setMessage(dialogMessage);

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Pressing OK opens the contact selector in its promo-code mode, tagged with
                    // this class's name, then finishes so Back does not return to this screen.
                    final Intent i = new Intent(EnterPromoCodeActivity.this,
                            ContactSelectorActivity.class);
                    i.setAction("com.jalvidor.mail.ui.ContactSelectorActivity.action_promocode");
                    i.putExtra("Class", "EnterPromoCodeActivity");
                    startActivity(i);
                    finish();
                }
            });
            // The dialog is kept in a field so onPause can dismiss it.
            mDialog = builder.create();
            mDialog.show();
        } else {
            Analytics.trackViralActionWithResults(appContext, "Settings",
                    "Promo Code Entry", null, null, "Submit",
                    "Failure");

            final String extraToShowUser = resultData.getString(
                    "com.jalvidor.email.apiservice.bundle.RESPONSE_ERROR");
            // The server's error text is preferred; if it is missing or empty, the generic
            // invalid-code message is shown on the field.
            if (!TextUtils.isEmpty(extraToShowUser)) {
                mPromoCodeEditText.setError(extraToShowUser);
            } else {
                mPromoCodeEditText.setError(getString(R.string.promo_code_error_invalid_code));
            }
        }
    }
}
