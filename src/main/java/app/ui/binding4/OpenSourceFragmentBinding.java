/*
 * Wraps the open_source_fragment layout, whose root is a FrameLayout and which has no child
 * lookups. Callers either inflate the layout, which then goes through bind, or bind a view they
 * already have. Both fields end up pointing at the same root view.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class OpenSourceFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout openSourceFragment;

  public OpenSourceFragmentBinding(@NonNull FrameLayout rootView,
                                   @NonNull FrameLayout openSourceFragment) {
    this.rootView = rootView;
    this.openSourceFragment = openSourceFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenSourceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenSourceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.open_source_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenSourceFragmentBinding bind(@NonNull View rootView) {
    // A null root goes to ViewErrors.fail with the argument name, and if that call returns, bind
    // yields null.
    if (rootView == null) {
      ViewErrors.fail("rootView");
      return null;
    }

    // The root itself serves as openSourceFragment, so this cast throws ClassCastException when
    // the root is not a FrameLayout.
    FrameLayout openSourceFragment = (FrameLayout) rootView;

    return new OpenSourceFragmentBinding((FrameLayout) rootView, openSourceFragment);
  }
}
