/*
 * Binds item_visual_scheduler_invitees, a ConstraintLayout row with name and email text views,
 * profile and status images, and a divider view. inflate creates the row detached unless asked to
 * attach it, then passes it to bind. bind looks up the five children by ID and builds the binding
 * only if every one is present; otherwise it throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteeItemBinding implements ViewBinding {
  @n0_2
  public final ConstraintLayout root;

  @n0_2
  public final AWTextView email;

  @n0_2
  public final ImageView imageProfile;

  @n0_2
  public final ImageView imageStatus;

  @n0_2
  public final AWTextView name;

  @n0_2
  public final View viewDivider;

  public InviteeItemBinding(@n0_2 ConstraintLayout rootView, @n0_2 AWTextView email,
      @n0_2 ImageView imageProfile, @n0_2 ImageView imageStatus, @n0_2 AWTextView name,
      @n0_2 View viewDivider) {
    this.root = rootView;
    this.email = email;
    this.imageProfile = imageProfile;
    this.imageStatus = imageStatus;
    this.name = name;
    this.viewDivider = viewDivider;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return this.root;
  }

  @n0_2
  public static InviteeItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static InviteeItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the row's root; attaching happens afterwards by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_visual_scheduler_invitees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static InviteeItemBinding bind(@n0_2 View rootView) {
    int id;
    // Each step sets id before its search, so when a lookup returns null and breaks out, id still
    // names the view that was missing.
    missingId: {
      id = R.id.email;
      AWTextView email = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.imageProfile;
      ImageView imageProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.imageStatus;
      ImageView imageStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.name;
      AWTextView name = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // The divider is kept as a plain View, so no cast happens and a view of any type with this
      // ID is accepted.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new InviteeItemBinding((ConstraintLayout) rootView, email, imageProfile, imageStatus, name, viewDivider);
    }
    // getResourceName gives the readable resource name used in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
