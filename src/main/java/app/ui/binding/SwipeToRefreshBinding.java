/*
 * Binds the swipe_to_refresh layout, a frame root with one required text view, into a holder of
 * final fields. inflate always inflates without attaching, adds the root to the parent on request,
 * and then calls bind. bind either returns the holder or throws NullPointerException naming
 * swipe_text's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeToRefreshBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AWTextView swipeText;

  public SwipeToRefreshBinding(@NonNull FrameLayout rootView, @NonNull AWTextView swipeText) {
    this.root = rootView;
    this.swipeText = swipeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SwipeToRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation uses parent only for layout parameters; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.swipe_to_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeToRefreshBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      AWTextView swipeText = ViewBindings.findChildViewById(rootView, R.id.swipe_text);
      if (swipeText == null) {
        id = R.id.swipe_text;
        // Leaving the block skips the return and reaches the name lookup with this id.
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException.
      return new SwipeToRefreshBinding((FrameLayout) rootView, swipeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
