/*
 * Binds a layout with a RelativeLayout root holding a fragment container, an included toolbar and
 * a shadow view. inflate creates the view unattached, adds it to the parent only when asked, and
 * passes it to bind. bind looks up each required child in order and keeps the id being checked in
 * id. On the first absent child it throws with that id's resource name.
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

public final class OpenSourceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout openSourceFragment;

  /**
   * This is a nested binding built by ToolbarBinding.bind from the included toolbar view, not a
   * plain view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final View toolbarShadow;

  public OpenSourceBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout openSourceFragment, @NonNull ToolbarBinding toolbar,
      @NonNull View toolbarShadow) {
    this.root = rootView;
    this.openSourceFragment = openSourceFragment;
    this.toolbar = toolbar;
    this.toolbarShadow = toolbarShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static OpenSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.open_source_fragment;
      FrameLayout openSourceFragment = ViewBindings.findChildViewById(rootView, id);
      if (openSourceFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View _toolbar = ViewBindings.findChildViewById(rootView, id);
      // When the toolbar is absent, control leaves the labelled block without a break while id
      // still holds R.id.toolbar, so the exception names the toolbar.
      if (_toolbar != null) {
        ToolbarBinding toolbar = ToolbarBinding.bind(_toolbar);
        id = R.id.toolbar_shadow;
        View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
        if (toolbarShadow == null) {
          break missingId;
        }

        // The cast throws ClassCastException if rootView is not a RelativeLayout.
        return new OpenSourceBinding((RelativeLayout) rootView, openSourceFragment, toolbar,
            toolbarShadow);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
