/*
 * Binds the custom_toolbar layout: a RelativeLayout root with a menu ImageButton, a navigation
 * ImageView and an AWTextView title. inflate creates the views and passes the root to bind. bind
 * finds the three children by id and returns a binding holding them, or throws naming the first id
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomToolbarBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final ImageButton menuItem;

  @NonNull2
  public final ImageView navigationButton;

  @NonNull2
  public final AWTextView toolbarTitle;

  public CustomToolbarBinding(@NonNull2 RelativeLayout rootView, @NonNull2 ImageButton menuItem,
      @NonNull2 ImageView navigationButton, @NonNull2 AWTextView toolbarTitle) {
    this.rootView = rootView;
    this.menuItem = menuItem;
    this.navigationButton = navigationButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static CustomToolbarBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CustomToolbarBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the toolbar layout itself. addView below
    // attaches it when the caller asks.
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CustomToolbarBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order menu_item, navigation_button, toolbar_title. id keeps the last one
    // tried, so a break reports exactly the view that was absent.
    missingId: {
      id = R.id.menu_item;
      ImageButton menuItem = ViewBindings.findChildViewById(rootView, id);
      if (menuItem == null) {
        break missingId;
      }

      id = R.id.navigation_button;
      ImageView navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AWTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new CustomToolbarBinding((RelativeLayout) rootView, menuItem, navigationButton,
          toolbarTitle);
    }
    // For example, a missing toolbar_title gives a message ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
