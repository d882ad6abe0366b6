/*
 * Binds an inflated toolbar layout to typed fields: a LinearLayout root holding a menu image, a
 * back button and a secure edit text. Callers either inflate the layout through inflate, which
 * forwards to bind, or pass an already inflated view straight to bind. bind looks up each child by
 * id and throws naming the first one absent, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActionToolbarBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final ImageView actionMenuButton;

  @NonNull2
  public final ImageButton backButton;

  @NonNull2
  public final SecureEditText searchView;

  public ActionToolbarBinding(@NonNull2 LinearLayout root, @NonNull2 ImageView actionMenuButton,
      @NonNull2 ImageButton backButton, @NonNull2 SecureEditText searchView) {
    this.root = root;
    this.actionMenuButton = actionMenuButton;
    this.backButton = backButton;
    this.searchView = searchView;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ActionToolbarBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Passes no parent and no attach, so the view comes back detached and the caller adds it
    // wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ActionToolbarBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs for its cast; parent is still passed so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.avl_custom_toolbar, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ActionToolbarBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order, so when two views are missing only the first is reported.
    missingId: {
      id = R.id.action_menu_button;
      ImageView actionMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (actionMenuButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      SecureEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActionToolbarBinding((LinearLayout) rootView, actionMenuButton, backButton,
          searchView);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
