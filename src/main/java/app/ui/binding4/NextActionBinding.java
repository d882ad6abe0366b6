/*
 * Wraps a layout with a single next-action view, inflated into a required caller container that
 * then serves as the binding's root. bind finds the action view by id below the root and passes
 * its id name to Preconditions2.fail if it is absent.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation2.NonNull2;
import app.R;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the next action layout.
 */
public final class NextActionBinding implements ViewBinding {
  /**
   * The caller's parent after inflate, or whatever view was passed to bind.
   */
  @NonNull2
  public final View rootView;

  @NonNull2
  public final AWNextActionView awsdkActionView;

  public NextActionBinding(@NonNull2 View rootView,
                           @NonNull2 AWNextActionView awsdkActionView) {
    this.rootView = rootView;
    this.awsdkActionView = awsdkActionView;
  }

  @NonNull2
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull2
  public static NextActionBinding inflate(@NonNull2 LayoutInflater inflater,
                                          @NonNull2 ViewGroup parent) {
    if (parent == null) {
      Preconditions2.fail("parent");
      return null;
    }
    // Attaches the inflated content to parent. The returned view is ignored and bind runs on
    // parent directly.
    inflater.inflate(R.layout.next_action, parent);
    return bind(parent);
  }

  @NonNull2
  public static NextActionBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup searches below rootView, so a root that is not a ViewGroup yields null here and
      // takes the missing-id path.
      id = R.id.action_view;
      AWNextActionView awsdkActionView = (AWNextActionView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkActionView == null) {
        break missingId;
      }

      return new NextActionBinding(rootView, awsdkActionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    // Completes the method after the failure report.
    return null;
  }
}
