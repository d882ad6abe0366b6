/*
 * Wraps the editor list layout. inflate loads it, and bind resolves an anchor view and a
 * LinearLayout of editors beneath a LinearLayout root. Both lookups must succeed, anchor first and
 * then editors, or bind throws naming the id that was missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class EditFieldListWithAnchorViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View anchorView;

  @NonNull
  public final LinearLayout editors;

  public EditFieldListWithAnchorViewBinding(@NonNull LinearLayout rootView,
      @NonNull View anchorView, @NonNull LinearLayout editors) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    this.editors = editors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFieldListWithAnchorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFieldListWithAnchorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only provides layout params; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_field_list_with_anchor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFieldListWithAnchorViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.anchor_view;
      // The anchor is kept as a plain View, so any view type carrying this id satisfies the
      // lookup.
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = R.id.editors;
      LinearLayout editors = ViewBindings.findChildViewById(rootView, id);
      if (editors == null) {
        break missingId;
      }

      // The root is cast rather than checked, so binding a view that is not a LinearLayout throws
      // ClassCastException after both lookups pass.
      return new EditFieldListWithAnchorViewBinding((LinearLayout) rootView, anchorView, editors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
