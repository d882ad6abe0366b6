/*
 * Wraps the inflated out-of-office settings layout, whose root is a FrameLayout, in a binding
 * object. Both inflate overloads end in bind, which null-checks and casts the root; the same
 * FrameLayout is exposed as both rootView and fragmentContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;

public final class AccountSettingsOutOfOfficeFragmentBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout rootView;

  @NonNull2
  public final FrameLayout fragmentContainer;

  public AccountSettingsOutOfOfficeFragmentBinding(@NonNull2 FrameLayout rootView,
      @NonNull2 FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull2
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AccountSettingsOutOfOfficeFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSettingsOutOfOfficeFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching is a separate step; attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.account_settings_out_of_office_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSettingsOutOfOfficeFragmentBinding bind(@NonNull2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root layout itself is the fragment container
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    // The cast throws ClassCastException if the root view is not a FrameLayout.
    return new AccountSettingsOutOfOfficeFragmentBinding((FrameLayout) rootView, fragmentContainer);
  }
}
