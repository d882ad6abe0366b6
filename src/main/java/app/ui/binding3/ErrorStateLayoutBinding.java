/*
 * Binds the error_state_layout view tree, a LinearLayout root holding two ErrorState children, to
 * typed fields. inflate builds the tree and hands its root to bind, which resolves both children
 * by id and throws when either is absent, so a constructed binding always holds both views.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.patterns.ErrorState;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorStateLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ErrorState primaryState;

  @NonNull
  public final ErrorState secondaryState;

  public ErrorStateLayoutBinding(@NonNull LinearLayout rootView, @NonNull ErrorState primaryState,
      @NonNull ErrorState secondaryState) {
    this.rootView = rootView;
    this.primaryState = primaryState;
    this.secondaryState = secondaryState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorStateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root and not the parent; attaching is then done by hand below.
    View root = inflater.inflate(ResourceIds.Layout.error_state_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorStateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first child not found; primary_state is checked before secondary_state.
    missingId: {
      id = ResourceIds.Id.primary_state;
      ErrorState primaryState = ViewBindings.findChildViewById(rootView, id);
      if (primaryState == null) {
        break missingId;
      }
      id = ResourceIds.Id.secondary_state;
      ErrorState secondaryState = ViewBindings.findChildViewById(rootView, id);
      if (secondaryState == null) {
        break missingId;
      }
      return new ErrorStateLayoutBinding((LinearLayout) rootView, primaryState, secondaryState);
    }
    // The message carries the resource name of the missing id, e.g. the full name of
    // secondary_state when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
