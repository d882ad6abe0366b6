/*
 * Binds the placeholder layout for the quick-contact title: a FrameLayout root holding one
 * required text view. inflate builds the tree from the layout resource and passes it to bind. bind
 * finds the text view by id or throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuickContactTitlePlaceholderBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout rootView;

  @NonNull2
  public final AWTextView placeholderTextview;

  public QuickContactTitlePlaceholderBinding(@NonNull2 FrameLayout rootView,
      @NonNull2 AWTextView placeholderTextview) {
    this.rootView = rootView;
    this.placeholderTextview = placeholderTextview;
  }

  @Override
  @NonNull2
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static QuickContactTitlePlaceholderBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static QuickContactTitlePlaceholderBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for its layout parameters; when attachToParent is
    // true it is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.quickcontact_title_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static QuickContactTitlePlaceholderBinding bind(@NonNull2 View rootView) {
    int id;
    // A null lookup stores the id and breaks out to the throw that follows the block.
    missingId: {
      AWTextView placeholderTextview = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.placeholder_textview);
      if (placeholderTextview == null) {
        id = R.id.placeholder_textview;
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new QuickContactTitlePlaceholderBinding((FrameLayout) rootView, placeholderTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
