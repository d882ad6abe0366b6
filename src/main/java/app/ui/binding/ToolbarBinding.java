/*
 * View binding for the toolbar layout, a BToolbar root with an included title layout. bind finds
 * the include by title_layout and binds it through CustomToolbarTitleBinding.bind. It then builds
 * this binding with the root stored as both root and toolbar. A missing include ends in
 * NullPointerException with the resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.calendar.view.BToolbar;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final BToolbar root;

  @NonNull
  public final CustomToolbarTitleBinding titleLayout;

  @NonNull
  public final BToolbar toolbar;

  public ToolbarBinding(@NonNull BToolbar rootView, @NonNull CustomToolbarTitleBinding titleLayout,
      @NonNull BToolbar toolbar) {
    this.root = rootView;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public BToolbar getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only, and attachment is done below so that bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_layout;
      // Only the included layout is looked up; the toolbar needs no lookup because it is the root
      // view.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The nested bind runs before construction, so any exception it throws for the title's own
      // children comes out of this call.
      CustomToolbarTitleBinding binding_titleLayout = CustomToolbarTitleBinding.bind(titleLayout);

      // The root is cast twice to BToolbar; a root of another type fails with ClassCastException.
      return new ToolbarBinding((BToolbar) rootView, binding_titleLayout,
          (BToolbar) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
