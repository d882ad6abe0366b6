package com.jalvidor.common.app.locked;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;

/**
 * An {@link AbstractAction} that starts a service.
 */
public class ServiceAction extends AbstractAction {

    /**
     * Constructor.
     *
     * @param intent the intent that identifies the service that is to be started, once
     *               the app is unlocked.
     */
    public ServiceAction(@NonNull Intent intent) {
        super(intent);
    }

    /**
     * For re-deserialization from our preferences.
     *
     * @param intentParcel the string representation of our {@link Intent}
     */
    ServiceAction(@NonNull String intentParcel) {
        super(intentParcel);
    }

    @Override
    public int getActionType() {
        return AbstractAction.TYPE_SERVICE;
    }

    /**
     * Start the service identified by the contained {@link Intent}.
     */
    @Override
    public void execute() {
        final Intent intent = getIntent();

        try {
            // startService returns null when no matching service exists. That case is only logged,
            // and the action still counts as done.
            if (ObjectGraphController.getObjectGraph().getContext().startService(intent) == null) {
                LogUtils.warn(Logging.tag, "Service does not exist so cannot be started (%s)", intent.toString());
            }
        } catch (SecurityException e) {
            // A SecurityException is logged rather than thrown, so executeAll continues with the
            // remaining actions.
            LogUtils.error(Logging.tag, e, "Failed to execute action (%s)", intent.toString());
        }
    }
}
