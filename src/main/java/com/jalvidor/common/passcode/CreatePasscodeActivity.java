package com.jalvidor.common.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import java.util.Arrays;

import app.di4.AppComponent;
import app.logging11.Logger2;
import passcode.BasePasscodeManager;
import restrictions.AccountSettings;

/**
 * The screen that creates the app passcode (set_passcode: passcode, confirmation, next action).
 * The new passcode is stored only through the app passcode manager's own set path
 * (BasePasscodeManager.setPasscode), and only when the two entries match and the manager finds it
 * meets the app restrictions (violatesRestrictions, with the restrictions loaded); otherwise the
 * failure is shown and nothing is stored.
 */
public class CreatePasscodeActivity extends AppCompatActivity {

    public static final String TAG = LogTags.prefixTag("CreatePasscode");

    /** Whether Back may close this screen (as UnlockedPasscodeActivity.EXTRA_ALLOW_BACK_PRESS). */
    public static final String EXTRA_ALLOW_BACK_PRESS = "CreatePasscodeActivity.AllowBackPress";

    /** The intent started once the passcode is created. */
    public static final String EXTRA_NEXT_INTENT = "CreatePasscodeActivity.NextIntent";

    public AWInputField passcodeField;
    public AWInputField confirmField;

    public boolean allowBackPress;

    /**
     * @param allowBackPress true if Back closes the screen (from settings); false when the passcode
     *                       is required (Back moves the task to the background)
     */
    public static Intent createIntent(final Context context, final boolean allowBackPress) {
        final Intent intent = new Intent(context, CreatePasscodeActivity.class);
        intent.putExtra(EXTRA_ALLOW_BACK_PRESS, allowBackPress);
        return intent;
    }

    /** The required passcode creation, then the given intent. */
    public static Intent createIntentWithNext(final Activity activity, final Intent next) {
        final Intent intent = createIntent(activity, false);
        intent.putExtra(EXTRA_NEXT_INTENT, next);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allowBackPress = getIntent().getBooleanExtra(EXTRA_ALLOW_BACK_PRESS, false);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (allowBackPress) {
                    finish();
                } else {
                    moveTaskToBack(true);
                }
            }
        });

        setContentView(R.layout.set_passcode);
        passcodeField = findViewById(R.id.passcode);
        confirmField = findViewById(R.id.confirm_passcode);
        findViewById(R.id.next_action).setOnClickListener(v -> onNext());
    }

    /** The next action: store the new passcode if both entries match and meet the restrictions. */
    public void onNext() {
        final char[] entered = toChars(passcodeField.getText());
        final char[] confirmed = toChars(confirmField.getText());
        try {
            if (!Arrays.equals(entered, confirmed)) {
                showFailure(R.string.passcodes_do_not_match);
                return;
            }

            final BasePasscodeManager manager = AppComponent.get().getPasscodeManager();
            final AccountSettings restrictions =
                    AppComponent.get().getAccountPreferences().getAccountSettings();
            // setPasscode stores nothing without restrictions; violatesRestrictions rejects an
            // empty passcode and one that misses the mode or the minimum length.
            if (restrictions == null || manager.violatesRestrictions(entered)) {
                showFailure(R.string.passcode_not_allowed);
                return;
            }

            manager.setPasscode(entered);
            Logger2.info(TAG, "Passcode created");
        } finally {
            Arrays.fill(entered, '\0');
            Arrays.fill(confirmed, '\0');
        }

        setResult(RESULT_OK);
        final Intent next = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);
        if (next != null) {
            startActivity(next);
        }
        finish();
    }

    private void showFailure(final int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private static char[] toChars(final Editable text) {
        if (text == null) {
            return new char[0];
        }
        final char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        return chars;
    }
}
