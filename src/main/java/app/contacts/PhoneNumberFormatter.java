package app.contacts;

import android.content.Context;
import android.widget.TextView;

import app.di4.AppComponent;

import app.task.FullCallback;

import com.jalvidor.common.logging.LogTags;

import app.logging11.Logger2;

import phone.PhoneTextWatcher;

public final class PhoneNumberFormatter {

    public static final String TAG = LogTags.prefixTag("PhNumberFmt");

    public static String getTag() {
        return TAG;
    }

    /**
     * The watcher is built by a background task and attached in the callback. A null result
     * attaches nothing, and failures are only logged.
     */
    public static void attachPhoneTextWatcher(final Context context, final TextView view) {
        FullCallback<PhoneTextWatcher> callback = new FullCallback<PhoneTextWatcher>() {
            @Override
            public void onSuccess(PhoneTextWatcher textWatcher) {
                if (textWatcher == null) return;
                view.addTextChangedListener(textWatcher);
            }
            @Override
            public void onFailure(Exception cause) {
                Logger2.errorWithThrowable(getTag(), cause, "Failed to set phone text watcher");
            }
        };
        AppComponent.getComponentProvider().getTaskRunner()
                .fetch(1, () -> new PhoneTextWatcher(Country.getInstance(context)))
                .addCallback(callback);
    }
}
