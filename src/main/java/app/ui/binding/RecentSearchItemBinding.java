/*
 * Binds one recent-search row: a clock icon, a close icon and a text label under a
 * ConstraintLayout root. bind looks the three up by ID and throws a NullPointerException naming
 * the first one that is missing. inflate creates the row and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecentSearchItemBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout root;

  @NonNull2
  public final ImageView clockIcon;

  @NonNull2
  public final ImageView closeIcon;

  @NonNull2
  public final AWTextView textView;

  public RecentSearchItemBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 ImageView clockIcon, @NonNull2 ImageView closeIcon,
      @NonNull2 AWTextView textView) {
    this.root = rootView;
    this.clockIcon = clockIcon;
    this.closeIcon = closeIcon;
    this.textView = textView;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull2
  public static RecentSearchItemBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.clock;
      ImageView clockIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      // The close and text IDs come from a separate R class rather than this app's R, so those
      // views must carry that module's IDs in the layout. The error message resolves either kind
      // of ID through the root's resources.
      id = com.ws1.wha.R.id.close;
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.text;
      AWTextView textView = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new RecentSearchItemBinding((ConstraintLayout) rootView, clockIcon, closeIcon, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull2
  public static RecentSearchItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static RecentSearchItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the ConstraintLayout row root; passing attachToParent
    // true requires a non-null parent.
    final View root = inflater.inflate(R.layout.item_recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
