/*
 * Binds the expanding entry card layout. The root LinearLayout is also exposed as container and
 * holds a nested content area, a title text and a separator view. inflate creates the tree and
 * passes it to bind. bind resolves the three children in order, stops at the first one it cannot
 * find and throws an exception carrying that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpandingEntryCardViewBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  /**
   * This is the same object as root; bind passes the root view for both parameters.
   */
  @NonNull2
  public final LinearLayout container;

  @NonNull2
  public final LinearLayout contentAreaLinearLayout;

  @NonNull2
  public final AWTextView title;

  /**
   * Held as a plain View, so any view type under the separator id is accepted.
   */
  @NonNull2
  public final View titleSeparator;

  public ExpandingEntryCardViewBinding(@NonNull2 LinearLayout rootArg,
      @NonNull2 LinearLayout containerArg, @NonNull2 LinearLayout contentAreaLinearLayoutArg,
      @NonNull2 AWTextView titleArg, @NonNull2 View titleSeparatorArg) {
    root = rootArg;
    container = containerArg;
    contentAreaLinearLayout = contentAreaLinearLayoutArg;
    title = titleArg;
    titleSeparator = titleSeparatorArg;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ExpandingEntryCardViewBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ExpandingEntryCardViewBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does that below. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.expanding_entry_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ExpandingEntryCardViewBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      // The root doubles as the container and needs no lookup. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content_area_linear_layout;
      LinearLayout contentAreaLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentAreaLinearLayout == null) {
        break missingId;
      }

      // This id comes from a different resource class than the other ids, so the layout's title
      // must use the id declared there.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_separator;
      // Unlike the other lookups there is no cast here, so only the view's presence is checked.
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      // rootView is cast again for root, so root and container refer to the same view.
      return new ExpandingEntryCardViewBinding((LinearLayout) rootView, container,
          contentAreaLinearLayout, title, titleSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
