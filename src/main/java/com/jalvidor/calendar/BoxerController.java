/*
 * Looks up the activity's toolbar when constructed and turns each click on its title into a
 * DataSetObservable change notification. Observers registered through this controller hear about
 * every click. The lookup needs the activity's layout to be set already. If there is no toolbar,
 * no listener is attached and getToolbar returns null.
 */
package com.jalvidor.calendar;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.app.AppCompatActivity;

import com.jalvidor.R;
import com.jalvidor.calendar.view.BToolbar;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

/**
 * Holds the activity's toolbar and notifies registered observers when its title is clicked.
 */
public final class BoxerController implements ToolbarController {

    private final DataSetObservable observable;

    private BToolbar toolbar;

    public BoxerController(AppCompatActivity activity) {
        this.observable = new DataSetObservable();
        toolbar = (BToolbar) activity.findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setOnTitleClickedListener(new BToolbar.onTitleClickedListener() {
                @Override
                public void onTitleClicked() {
                    observable.notifyChanged();
                }
            });
        }
    }

    @Override
    public void registerObserver(final DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(final DataSetObserver observer) {
        // DataSetObservable throws IllegalStateException for an observer that was never
        // registered. Here that is logged instead of being thrown to the caller.
        try {
            observable.unregisterObserver(observer);
        } catch (final IllegalStateException e) {
            LogUtils.e(Logging.LOG_TAG, e, "UnregisterTitleClickedObserver called for an observer"
                    + "that hasn't been registered");
        }
    }

    @Override
    public BToolbar getToolbar() {
        return toolbar;
    }
}
