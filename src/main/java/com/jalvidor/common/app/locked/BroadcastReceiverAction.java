/*
 * Stores an intent as a queued broadcast action and, when executed, sends a RebroadcastIntent
 * built from it through the app context, logging a SecurityException instead of letting it escape.
 * The package-private string constructor rebuilds it from its serialized form, and it reports the
 * broadcast type so the factory can choose it.
 */
package com.jalvidor.common.app.locked;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;

public class BroadcastReceiverAction extends AbstractAction {

    private static final String TAG = Logging.subTag("BroadcastAction");

    public BroadcastReceiverAction(@NonNull Intent intent) {
        super(intent);
    }

    /**
     * For re-deserialization from our preferences.
     *
     * @param intentParcel the string representation of our {@link Intent}
     */
    BroadcastReceiverAction(@NonNull String intentParcel) {
        super(intentParcel);
    }

    @Override
    public int getActionType() {
        return AbstractAction.TYPE_BROADCAST;
    }

    @Override
    public void execute() {
        Context context = ObjectGraphController.getObjectGraph().getContext();
        Intent original = getIntent();

        final Intent intent = new RebroadcastIntent(original);

        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());

        try {
            context.sendBroadcast(intent);
        } catch (SecurityException e) {
            LogUtils.error(TAG, e, "Unable to broadcast intent : " + intent);
        }
    }
}
