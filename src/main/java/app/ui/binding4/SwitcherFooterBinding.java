/*
 * Binds a RelativeLayout screen holding a ScrollView, a ViewSwitcher and an included footer that
 * is itself bound through LinearRootBinding. bind looks up I1, o2 and kc in that order, and the
 * first missing one ends the lookup and is named in the failure message. Only when all three exist
 * is the root cast and a binding built.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitcherFooterBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout root;

  @n0_2
  public final ScrollView innerContainer;

  @n0_2
  public final ViewSwitcher switcher;

  /**
   * Nested binding for the view found under id kc, produced by LinearRootBinding.bind and stored
   * as returned.
   */
  @n0_2
  public final LinearRootBinding footer;

  public SwitcherFooterBinding(@n0_2 RelativeLayout rootView,
      @n0_2 ScrollView awsdkInnerContainer, @n0_2 ViewSwitcher awsdkSwitcher,
      @n0_2 LinearRootBinding sharedPasscodeFooter) {
    this.root = rootView;
    this.innerContainer = awsdkInnerContainer;
    this.switcher = awsdkSwitcher;
    this.footer = sharedPasscodeFooter;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @n0_2
  public static SwitcherFooterBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static SwitcherFooterBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root rather than the
    // parent; adding it is left to the flag.
    View root = inflater.inflate(ResourceIds.Layout2.r0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static SwitcherFooterBinding bind(@n0_2 View rootView) {
    // A missing child view leaves the block with its id set.
    int id;
    missingId: {
      // I1 is the same id constant that UserPassBinding uses for its inner ScrollView.
      id = ResourceIds.Id.I1;
      ScrollView awsdkInnerContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkInnerContainer == null) {
        break missingId;
      }

      id = ResourceIds.Id.o2;
      ViewSwitcher awsdkSwitcher = (ViewSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (awsdkSwitcher == null) {
        break missingId;
      }

      id = ResourceIds.Id.kc;
      View sharedPasscodeFooter = ViewBindings.findChildViewById(rootView, id);
      if (sharedPasscodeFooter == null) {
        break missingId;
      }
      // This method only checks that the kc view exists; it then hands that view to
      // LinearRootBinding.bind and keeps the result.
      LinearRootBinding binding2 = LinearRootBinding.bind(sharedPasscodeFooter);

      return new SwitcherFooterBinding((RelativeLayout) rootView, awsdkInnerContainer, awsdkSwitcher, binding2);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId2));
    return null;
  }

}
