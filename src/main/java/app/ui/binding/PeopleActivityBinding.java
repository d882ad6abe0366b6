/*
 * Wraps the root LinearLayout of the people_activity layout behind the ViewBinding interface; no
 * child views are held.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PeopleActivityBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  public PeopleActivityBinding(@NonNull2 LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static PeopleActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static PeopleActivityBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout parameters. Attaching is done by addView,
    // so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.people_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static PeopleActivityBinding bind(@NonNull2 View rootView) {
    // Rejects a null view with a NullPointerException. The cast below throws ClassCastException if
    // the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PeopleActivityBinding((LinearLayout) rootView);
  }
}
