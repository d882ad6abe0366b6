/*
 * Wraps the cert_loading_progress_layout tree, a LinearLayout root holding a ProgressBar. bind
 * looks up only the progress bar by id and reuses the root view as progressIndicatorView. A
 * missing progress_indicator is therefore the one case that throws the named-id error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CertLoadingProgressBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ProgressBar progressIndicator;

  /**
   * Same object as rootView; see bind.
   */
  @n0_2
  public final LinearLayout progressIndicatorView;

  public CertLoadingProgressBinding(@n0_2 LinearLayout rootView,
      @n0_2 ProgressBar progressIndicator, @n0_2 LinearLayout progressIndicatorView) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.progressIndicatorView = progressIndicatorView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static CertLoadingProgressBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CertLoadingProgressBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cert_loading_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CertLoadingProgressBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.progress_indicator;
      // Casting a null result is allowed, so the null check after it still routes a missing view
      // to the error. A view of another type with this id throws ClassCastException instead.
      ProgressBar progressIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than looked up, so it names the root itself.
      LinearLayout progressIndicatorView = (LinearLayout) rootView;

      return new CertLoadingProgressBinding((LinearLayout) rootView, progressIndicator,
          progressIndicatorView);
    }
    // getResourceName gives the full package:type/name form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
