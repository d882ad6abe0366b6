/*
 * Binds a settings screen with a RelativeLayout root, a required list container, and a details
 * container and divider that may be absent. A null in either of those fields means the inflated
 * layout has no such view. inflate creates the view unattached, adds it to a parent only when
 * asked, then calls bind to look up the children.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * This field is null when the inflated layout has no settings_details_container, so callers must
   * check it before use.
   */
  @Nullable
  public final FrameLayout detailsContainer;

  @NonNull
  public final FrameLayout listContainer;

  @Nullable
  public final View divider;

  public SettingsBinding(@NonNull RelativeLayout rootView,
      @Nullable FrameLayout detailsContainer, @NonNull FrameLayout listContainer,
      @Nullable View divider) {
    this.root = rootView;
    this.detailsContainer = detailsContainer;
    this.listContainer = listContainer;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is overwritten before any break can run, so it never reaches the exception; only
      // settings_list_container can be reported missing.
      id = R.id.settings_details_container;
      FrameLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      id = R.id.settings_list_container;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      // There is no null check here, so a missing divider yields a null field rather than an
      // exception.
      View divider = ViewBindings.findChildViewById(rootView, id);

      return new SettingsBinding((RelativeLayout) rootView, detailsContainer, listContainer, divider
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
