/*
 * View binding for a restrictions-and-policies item whose layout is a single TextView. bind has no
 * children to search. It checks for null and uses the root as both the root and the text field, so
 * both fields hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import annotation.NonNull2;
import annotation.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;

public final class RestrictionsAndPoliciesItemBinding implements ViewBinding {
  @NonNull2
  public final TextView rootView;

  @NonNull2
  public final TextView healthCheckPlainText;

  public RestrictionsAndPoliciesItemBinding(@NonNull2 TextView rootView,
      @NonNull2 TextView healthCheckPlainText) {
    this.rootView = rootView;
    this.healthCheckPlainText = healthCheckPlainText;
  }

  @Override
  @NonNull2
  public TextView getRoot() {
    return rootView;
  }

  @NonNull2
  public static RestrictionsAndPoliciesItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static RestrictionsAndPoliciesItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to the parent afterwards only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.restrictions_and_policies_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static RestrictionsAndPoliciesItemBinding bind(@NonNull2 View rootView) {
    // An explicit null check is needed here, because there is no id lookup that would otherwise
    // fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with a ClassCastException.
    TextView view = (TextView) rootView;
    return new RestrictionsAndPoliciesItemBinding((TextView) rootView, view);
  }
}
