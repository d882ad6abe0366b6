/*
 * Wraps the about_fragment layout so callers reach its LinearLayout root and its FrameLayout
 * container through typed final fields. Both inflate overloads end in bind, which looks up the one
 * required child, casts the root and builds the binding. A missing child is reported by resource
 * name through Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class AboutFragmentBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final FrameLayout aboutFragment;

  public AboutFragmentBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 FrameLayout fragmentAbout) {
    this.rootView = rootView;
    this.aboutFragment = fragmentAbout;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AboutFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AboutFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params suited to that
    // parent without attaching it. Attaching is done separately below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout2.about_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AboutFragmentBinding bind(@NonNull2 View rootView) {
    // Looks up the required view; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id6.fragment_about;
      FrameLayout fragmentAbout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentAbout == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AboutFragmentBinding((LinearLayout) rootView, fragmentAbout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
