/*
 * Binds the progress_fragment layout: a FrameLayout root with one required ProgressBar child,
 * whose id is progress. bind treats the root as the fragment view, then finds the progress bar,
 * and reports the progress id if that bar is absent.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class ProgressFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ProgressBar progressBar;

  public ProgressFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragment,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand after inflation, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before the progress bar is searched. fragment and rootView refer to the
      // same object.
      FrameLayout fragment = (FrameLayout) rootView;

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ProgressFragmentBinding((FrameLayout) rootView, fragment, progressBar);
    }
    // Only one lookup is done, so id here is always the progress id.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
