/*
 * Wraps a layout whose root element is itself the search action bar view, so bind does no child
 * lookups and only checks the root and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.SearchMailActionBarView;

import androidx.viewbinding.ViewBinding;

public final class SearchActionBarViewBinding implements ViewBinding {
  @v.n0_2
  public final SearchMailActionBarView rootView;

  public SearchActionBarViewBinding(@v.n0_2 SearchMailActionBarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @v.n0_2
  public SearchMailActionBarView getRoot() {
    return rootView;
  }

  @v.n0_2
  public static SearchActionBarViewBinding inflate(
      @v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static SearchActionBarViewBinding inflate(
      @v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.search_actionbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static SearchActionBarViewBinding bind(@v.n0_2 View rootView) {
    // A cast of null would succeed and store null, so this check raises the failure here, with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SearchMailActionBarView.
    return new SearchActionBarViewBinding((SearchMailActionBarView) rootView);
  }
}
