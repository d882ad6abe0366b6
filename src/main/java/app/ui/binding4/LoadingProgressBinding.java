/*
 * Binds the loading_progress layout: a ConstraintLayout root containing a ProgressBar, a title
 * TextView and a LinearLayout that groups the progress content. Both inflate overloads delegate to
 * bind, which looks the three children up in order bar, title, layout. bind then builds the
 * binding, or reports the first missing one by resource name through Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class LoadingProgressBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  @NonNull2
  public final ProgressBar progressBar;

  @NonNull2
  public final TextView progressTitle;

  @NonNull2
  public final LinearLayout progressLayout;

  /**
   * The afw-prefixed parameters are stored in fields without that prefix: afwLoadingProgressBar
   * goes to progressBar, afwLoadingProgressTitle to progressTitle and afwProgressLayout to
   * progressLayout.
   */
  public LoadingProgressBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 ProgressBar afwLoadingProgressBar, @NonNull2 TextView afwLoadingProgressTitle,
      @NonNull2 LinearLayout afwProgressLayout) {
    this.rootView = rootView;
    this.progressBar = afwLoadingProgressBar;
    this.progressTitle = afwLoadingProgressTitle;
    this.progressLayout = afwProgressLayout;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static LoadingProgressBinding inflate(@NonNull2 LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, giving a detached root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static LoadingProgressBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; the conditional addView below attaches
    // instead, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout2.loading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static LoadingProgressBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    // A break from any lookup leaves id at the ID just searched. If the bar and title exist but
    // the layout is absent, the message names R.id6.afw_progress_layout.
    missingId: {
      id = R.id6.afw_loading_progress_bar;
      ProgressBar afwLoadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (afwLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id6.afw_loading_progress_title;
      TextView afwLoadingProgressTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (afwLoadingProgressTitle == null) {
        break missingId;
      }

      id = R.id6.afw_progress_layout;
      LinearLayout afwProgressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (afwProgressLayout == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the root to be a
      // ConstraintLayout, otherwise ClassCastException.
      return new LoadingProgressBinding((ConstraintLayout) rootView, afwLoadingProgressBar,
          afwLoadingProgressTitle, afwProgressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
