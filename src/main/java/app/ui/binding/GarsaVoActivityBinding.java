/*
 * inflate loads the screen layout and passes its root to bind, which resolves a FrameLayout pane
 * and the tool bar in that order. The tool bar view is found by id and then handed to
 * ToolbarBinding.bind, so that binding resolves the tool bar's own child views. The first missing
 * id ends bind with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

/**
 * Binds the delegated-access screen. Its root LinearLayout is also exposed as
 * garsaVoLayout, and its tool bar is exposed as a nested binding.
 */
public final class GarsaVoActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentPane;

  @NonNull
  public final LinearLayout garsaVoLayout;

  @NonNull
  public final ToolbarBinding toolBar;

  public GarsaVoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentPane, @NonNull LinearLayout garsaVoLayout,
      @NonNull ToolbarBinding toolBar) {
    this.rootView = rootView;
    this.fragmentPane = fragmentPane;
    this.garsaVoLayout = garsaVoLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarsaVoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarsaVoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false leaves attaching to the explicit add below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.delegated_access_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarsaVoActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment_pane;
      FrameLayout fragmentPane = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPane == null) {
        break missingId;
      }

      // This cast runs after the pane lookup and carries no id, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing view error.
      LinearLayout garsaVoLayout = (LinearLayout) rootView;

      id = R.id.tool_bar;
      // Found as a plain View because only ToolbarBinding needs its concrete type. Any exception
      // from ToolbarBinding.bind propagates as is, without going through this method's missing
      // view message.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolBar = ToolbarBinding.bind(toolBar);

      return new GarsaVoActivityBinding((LinearLayout) rootView, fragmentPane,
          garsaVoLayout, binding_toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
