/*
 * Lets the user enter a promo code, sends it for validation through a content-provider call and
 * waits for the answer on a result receiver. Submission comes from the Done key or the submit
 * button; it rejects an empty field, requires connectivity, shows a progress dialog and sends at
 * most one validation at a time. The receiver points at this activity only between resume and
 * pause, and onReceiveResult closes the screen on success or shows the returned or a default error
 * otherwise.
 */
package com.jalvidor.unified.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.R;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.utils.Utils;

public class PromoCodeActivity extends NonSearchableActivity implements BResultReceiver.Receiver {

    @BindView(R.id.promo_code)
    protected EditText mPromoCodeEditText;
    @BindView(R.id.back)
    protected Button mBackButton;
    @BindView(R.id.submit)
    protected Button mSubmitButton;

    /**
     * validationInProgress is set when a validation call goes out and cleared only in
     * onReceiveResult, so further submits meanwhile show a dialog but send nothing.
     */
    private ProgressDialog progressDialog;
    private BResultReceiver resultReceiver;
    private boolean validationInProgress;

    @Override
    public void onCreateActivity(Bundle bundle) {
        // The theme is applied before super and before setContentView so the inflated layout uses
        // it.
        setTheme(ObjectGraphController.getInstance().getThemeProvider().getThemeResId());

        super.onCreateActivity(bundle);

        applyOrientation();

        setContentView(R.layout.promo_code_activity);
        ButterKnife.bind(this);

        // The Handler is created here on the main thread; the same receiver object is put into the
        // request extras in submitPromoCode.
        resultReceiver = new BResultReceiver(new Handler());

        setupListeners();
    }

    private void setupListeners() {
        mPromoCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Submit is enabled only while the field holds at least one character.
                mSubmitButton.setEnabled(!TextUtils.isEmpty(editable));
            }
        });

        mPromoCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPromoCode();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs after submitting.
                return false;
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPromoCode();
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected boolean allowsBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling runs.
        Utils.hideKeyboard(this, mPromoCodeEditText);
        super.onBackPressed();
    }

    private void applyOrientation() {
        boolean multiPaneTabletUi;
        try {
            // A missing resource counts as false, so such configurations are locked to portrait.
            multiPaneTabletUi = getResources().getBoolean(R.bool.use_expansive_tablet_ui);
        } catch (Resources.NotFoundException e) {
            multiPaneTabletUi = false;
        }

        if (!multiPaneTabletUi) {
            // on phones or tablets in the less expansive tablet ui setup, we only want portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onResumeActivity() {
        super.onResumeActivity();

        resultReceiver.setReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the receiver while paused detaches this activity from results, and the progress
        // dialog is dismissed so it is not left on a paused window.
        resultReceiver.setReceiver(null);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void submitPromoCode() {
        // A null or empty field shows an inline error and sends nothing.
        if (mPromoCodeEditText.getText() == null
                || TextUtils.isEmpty(mPromoCodeEditText.getText().toString())) {
            mPromoCodeEditText.setError(getString(R.string.promo_code_error_no_code_entered));
            return;
        }

        if (EmailConnectivityManager.hasConnectivity(getApplicationContext())) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.promo_code_progress_dialog_validating));
            progressDialog.show();

            // The dialog is shown even on a repeat submit, but only the first submit sends the
            // call.
            if (!validationInProgress) {
                validationInProgress = true;

                Bundle args = new Bundle(2);

                args.putString("com.jalvidor.email.apiservice.extra.PROMO_CODE",
                        mPromoCodeEditText.getText().toString());
                args.putParcelable("com.jalvidor.email.apiservice.extra.RESULT_RECEIVER",
                        resultReceiver);

                // The service is reached through the provider's call method "validate_promo_code";
                // the code and receiver travel in the extras bundle, and the answer arrives later
                // in onReceiveResult.
                getContentResolver().call(UIProvider.SERVICE_URI, "validate_promo_code",
                        null, args);
            }
        } else {
            // Without connectivity no request is made and a no-network dialog is shown instead.
            NoNetworkDialogFragment.newInstance()
                    .show(getSupportFragmentManager(), "no_network_dialog_fragment");
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }


        // Clearing the flag allows another submission after a failed attempt.
        validationInProgress = false;
        final Context applicationContext = getApplicationContext();

        if (resultCode == RESULT_OK) {
            finish();
        } else {
            String errorMessage = data.getString("com.jalvidor.email.apiservice.bundle.RESPONSE_ERROR");
            // An empty or absent error message from the response falls back to the generic
            // invalid-code text.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.promo_code_error_invalid_code);
            }

            Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
