/*
 * Wraps the restricted-events widget layout, whose root is itself the LinearLayout exposed as
 * restrictedEvents, so both fields hold the same view. Each inflate overload builds the layout and
 * hands its root to bind, which checks for null and casts the root; it looks up no child views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;

public final class AppwidgetRestrictedEventsBinding implements ViewBinding{
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final LinearLayout restrictedEvents;

  public AppwidgetRestrictedEventsBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 LinearLayout appwidgetRestrictedEvents) {
    this.rootView = rootView;
    this.restrictedEvents = appwidgetRestrictedEvents;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AppwidgetRestrictedEventsBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AppwidgetRestrictedEventsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the view by hand, so the binding wraps the new root rather
    // than parent. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.appwidget_restricted_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AppwidgetRestrictedEventsBinding bind(@NonNull2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout appwidgetRestrictedEvents = (LinearLayout) rootView;

    return new AppwidgetRestrictedEventsBinding((LinearLayout) rootView,
        appwidgetRestrictedEvents);
  }
}
