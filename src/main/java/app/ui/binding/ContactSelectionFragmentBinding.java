/*
 * Binds the contact selection screen: a RelativeLayout root holding a frame container, a
 * coordinator layout and an included toolbar. inflate creates the layout and calls bind. bind
 * resolves the three ids and wraps the toolbar view in its own ActionToolbarBinding, so the
 * toolbar's children are reached through the toolBar field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ws1.wha.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactSelectionFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ActionToolbarBinding toolBar;

  public ContactSelectionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ActionToolbarBinding toolBar) {
    this.root = rootView;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout and most ids come from com.jalvidor.email.R, but container's id comes from the
    // imported R. Each id must match the one in the inflated layout.
    View root = inflater.inflate(com.jalvidor.email.R.layout.contact_selection_fragment, parent, false);
    // parent may be null only when attachToParent is false, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSelectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View because it is the root of a nested layout. Its
      // own children are resolved by the binding created next.
      id = com.jalvidor.email.R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // ActionToolbarBinding.bind runs only after the toolbar view is found, so its own checks
      // apply to that subtree.
      ActionToolbarBinding binding_toolBar = ActionToolbarBinding.bind(toolBar);

      return new ContactSelectionFragmentBinding((RelativeLayout) rootView, container,
          coordinatorLayout, binding_toolBar);
    }
    // id may come from either R class at this point. getResourceName reports whichever id was
    // being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
