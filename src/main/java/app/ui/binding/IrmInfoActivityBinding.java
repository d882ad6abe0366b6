/*
 * Wraps the root LinearLayout of the irm_info_activity layout. There are no child views to look
 * up, so bind only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;

public final class IrmInfoActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public IrmInfoActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IrmInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IrmInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned view is the layout root.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.irm_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IrmInfoActivityBinding bind(@NonNull View rootView) {
    // Null input is rejected with a NullPointerException whose message is "rootView", before the
    // cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IrmInfoActivityBinding((LinearLayout) rootView);
  }
}
