/*
 * Binds a layout whose only view is its root LinearLayout, exposed both as rootView and as
 * appwidgetNoEvents. inflate builds it from R.layout.appwidget_no_events, and bind wraps that
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

public final class AppwidgetNoEventsBinding implements androidx.viewbinding.ViewBinding {
    @v.n0_2
    public final LinearLayout rootView;
    @v.n0_2
    public final LinearLayout appwidgetNoEvents;

    public AppwidgetNoEventsBinding(@v.n0_2 LinearLayout rootView, @v.n0_2 LinearLayout appwidgetNoEvents) {
        this.rootView = rootView;
        this.appwidgetNoEvents = appwidgetNoEvents;
    }

    @v.n0_2
    public static AppwidgetNoEventsBinding bind(@v.n0_2 View rootView) {
        // There is no child lookup that would fail on its own, so a null root is rejected here
        // with a NullPointerException whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout appwidgetNoEvents = (LinearLayout) rootView;
        return new AppwidgetNoEventsBinding(appwidgetNoEvents, appwidgetNoEvents);
    }

    @v.n0_2
    public static AppwidgetNoEventsBinding inflate(@v.n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @v.n0_2
    public static AppwidgetNoEventsBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.appwidget_no_events, parent, false);
        // attachToParent true requires a non-null parent, which has already supplied layout params
        // during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @v.n0_2
    public LinearLayout getRoot() {
        return rootView;
    }
}
