/*
 * Wraps the toolbar_menu_item layout, whose root is itself the ImageView, so binding needs no
 * child lookups. inflateView creates the view and bindView only checks for null and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;

public final class ToolbarMenuItemBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  public ToolbarMenuItemBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMenuItemBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent means no layout params and no attachment.
    return inflateView(inflater, null, false);
  }

  @NonNull
  public static ToolbarMenuItemBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the ImageView itself, which is then attached by
    // hand when requested.
    View root = inflater.inflate(R.layout.toolbar_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull
  public static ToolbarMenuItemBinding bindView(@NonNull View rootView) {
    // Rejects null at once with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails here with a ClassCastException.
    return new ToolbarMenuItemBinding((ImageView) rootView);
  }
}
