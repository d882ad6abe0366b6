/*
 * Wraps the toolbar layout for the multi ICS event screen: a RelativeLayout root with an add-all
 * text view, a navigation image view and a title text view. The parameterless inflate passes a
 * null parent to the full inflate. That method inflates without attaching, adds the view to the
 * parent on request, and calls bind. bind looks up the three children by id, in order, and throws
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class MultiIcsEventActivityToolbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AWTextView addAllButton;

  @NonNull
  public final ImageView navigationButton;

  @NonNull
  public final AWTextView toolbarTitle;

  /**
   * addAllButton and toolbarTitle are both AWTextViews, so swapping them in a call would compile
   * and silently exchange the fields.
   */
  public MultiIcsEventActivityToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull AWTextView addAllButton, @NonNull ImageView navigationButton,
      @NonNull AWTextView toolbarTitle) {
    this.root = rootView;
    this.addAllButton = addAllButton;
    this.navigationButton = navigationButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MultiIcsEventActivityToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiIcsEventActivityToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent is used only for layout parameters. It must be non-null
    // when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.multi_ics_event_activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiIcsEventActivityToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // add_all_button is checked first. If both it and toolbar_title are missing, id still holds
      // add_all_button's id when the block is left, so that is the name reported.
      AWTextView addAllButton = ViewBindings.findChildViewById(rootView, id = R.id.add_all_button);
      if (addAllButton == null) {
        break missingId;
      }
      ImageView navigationButton = ViewBindings.findChildViewById(rootView,
          id = R.id.navigation_button);
      if (navigationButton == null) {
        break missingId;
      }
      AWTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id = R.id.toolbar_title);
      if (toolbarTitle == null) {
        break missingId;
      }
      // The root must be a RelativeLayout; any other root type fails here with ClassCastException.
      return new MultiIcsEventActivityToolbarBinding((RelativeLayout) rootView, addAllButton,
          navigationButton, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
