/*
 * Gives typed access to a floating action button that the layout adds straight into a given
 * parent, so the parent itself becomes this binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FloatingActionButtonBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FloatingActionButton createEvent;

  public FloatingActionButtonBinding(@NonNull final View rootView,
      @NonNull final FloatingActionButton createEvent) {
    this.rootView = rootView;
    this.createEvent = createEvent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because this layout can only be inflated into a parent; there is no
    // variant that returns a detached view.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children to parent, which is why bind
    // searches parent rather than the returned view.
    inflater.inflate(R.layout.floating_action_button, parent);
    return bind(parent);
  }

  @NonNull
  public static FloatingActionButtonBinding bind(@NonNull View rootView) {
    int id = R.id.create_event;
    FloatingActionButton createEvent = ViewBindings.findChildViewById(rootView, id);
    if (createEvent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FloatingActionButtonBinding(rootView, createEvent);
  }
}
