/*
 * Binds a RelativeLayout screen with a ScrollView and an AppCompatButton stored as userPassButton.
 * inflate creates the tree and calls bind. bind requires I1 and then z2, and goes to the failure
 * path when either is absent.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserPassBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout root;

  @n0_2
  public final ScrollView innerContainer;

  @n0_2
  public final AppCompatButton userPassButton;

  public UserPassBinding(@n0_2 RelativeLayout rootView,
      @n0_2 ScrollView awsdkInnerContainer, @n0_2 AppCompatButton awsdkUserPass) {
    this.root = rootView;
    this.innerContainer = awsdkInnerContainer;
    this.userPassButton = awsdkUserPass;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @n0_2
  public static UserPassBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static UserPassBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater: the flag here is false and addView below runs only
    // when requested, so bind receives the layout root.
    View root = inflater.inflate(ResourceIds.Layout2.s0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static UserPassBinding bind(@n0_2 View rootView) {
    // A missing child view leaves the block with its id set.
    int id;
    missingId: {
      id = ResourceIds.Id.I1;
      ScrollView awsdkInnerContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkInnerContainer == null) {
        break missingId;
      }

      // Checked only after I1 is found, so if both are missing the message names I1.
      id = ResourceIds.Id.z2;
      AppCompatButton awsdkUserPass = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (awsdkUserPass == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException only once both children are found.
      return new UserPassBinding((RelativeLayout) rootView, awsdkInnerContainer, awsdkUserPass);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId2));
    return null;
  }
}
