/*
 * Binds the constraint_panel layout, a LinearLayout root, to typed fields for that root and its
 * ConstraintLayout child with id constraint_container. Both inflate overloads end in bind, which
 * either builds the binding from the found child or throws when the child is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;

public final class ConstraintPanelBinding implements androidx.viewbinding.ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ConstraintLayout constraintContainer;

  public ConstraintPanelBinding(@n0_2 LinearLayout rootView,
      @n0_2 ConstraintLayout constraintContainer) {
    this.rootView = rootView;
    this.constraintContainer = constraintContainer;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ConstraintPanelBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ConstraintPanelBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root gets the parent's layout params but
    // comes back as the root itself rather than the parent; attaching happens next, only when
    // asked.
    View root = inflater.inflate(R.layout.constraint_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ConstraintPanelBinding bind(@n0_2 View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the throw below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.constraint_container;
      ConstraintLayout constraintContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      return new ConstraintPanelBinding((LinearLayout) rootView, constraintContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
