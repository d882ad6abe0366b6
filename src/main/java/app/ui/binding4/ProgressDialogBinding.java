/*
 * Binds a progress dialog layout: a RelativeLayout root with two AppCompatButton children, a
 * message TextView and a ProgressBar. bind resolves the children in the order e1, g1, Q1, V1,
 * stopping at the first absent id. It returns a binding only when all four are present. The
 * container field is the root itself rather than a looked-up child.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressDialogBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout root;

  @n0_2
  public final AppCompatButton secondaryActionButton;

  @n0_2
  public final AppCompatButton actionButton;

  /**
   * Same object as root; bind assigns the cast root to both fields.
   */
  @n0_2
  public final RelativeLayout container;

  @n0_2
  public final TextView messageView;

  @n0_2
  public final ProgressBar progressBar;

  public ProgressDialogBinding(@n0_2 RelativeLayout rootView,
      @n0_2 AppCompatButton awsdkActionSecondaryText,
      @n0_2 AppCompatButton awsdkActionText, @n0_2 RelativeLayout awsdkContainer,
      @n0_2 TextView awsdkMessage, @n0_2 ProgressBar awsdkProgressBar) {
    this.root = rootView;
    this.secondaryActionButton = awsdkActionSecondaryText;
    this.actionButton = awsdkActionText;
    this.container = awsdkContainer;
    this.messageView = awsdkMessage;
    this.progressBar = awsdkProgressBar;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @n0_2
  public static ProgressDialogBinding inflate(@n0_2 LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ProgressDialogBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.Layout2.v0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ProgressDialogBinding bind(@n0_2 View rootView) {
    // A missing child view leaves the block with its id set.
    int id;
    missingId: {
      id = ResourceIds.Id.e1;
      AppCompatButton awsdkActionSecondaryText = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (awsdkActionSecondaryText == null) {
        break missingId;
      }

      id = ResourceIds.Id.g1;
      AppCompatButton awsdkActionText = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (awsdkActionText == null) {
        break missingId;
      }

      // This cast sits between lookups. A root of the wrong type throws ClassCastException after
      // e1 and g1 are found but before Q1 is searched.
      RelativeLayout awsdkContainer = (RelativeLayout) rootView;

      // Q1 is the same id constant that InstallBinding uses for its message view.
      id = ResourceIds.Id.Q1;
      TextView awsdkMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkMessage == null) {
        break missingId;
      }

      id = ResourceIds.Id.V1;
      ProgressBar awsdkProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (awsdkProgressBar == null) {
        break missingId;
      }

      return new ProgressDialogBinding((RelativeLayout) rootView, awsdkActionSecondaryText,
          awsdkActionText, awsdkContainer, awsdkMessage, awsdkProgressBar);
    }
    // For example, with e1 and g1 present but Q1 absent, id still holds Q1 here and the message
    // names it.
    String missingId2 = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId2));
    return null;
  }
}
