/*
 * Binds an install screen: a RelativeLayout root holding a button, an image, a text view and an
 * included sub-layout wrapped by TitleSummaryItemBinding. inflate builds the view tree and defers
 * to bind. bind looks up each child by id in a fixed order and stops at the first one that is
 * absent. A binding is returned only when all four are found; otherwise the failure path names the
 * missing id.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstallBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout root;

  @n0_2
  public final Button installButton;

  @n0_2
  public final ImageView logoView;

  @n0_2
  public final TextView messageView;

  /**
   * Nested binding built from the view found under id n6, not from the root.
   */
  @n0_2
  public final TitleSummaryItemBinding titleView;

  public InstallBinding(@n0_2 RelativeLayout rootView, @n0_2 Button awsdkInstall,
      @n0_2 ImageView awsdkLogo, @n0_2 TextView awsdkMessage,
      @n0_2 TitleSummaryItemBinding fragmentTitle) {
    this.root = rootView;
    this.installButton = awsdkInstall;
    this.logoView = awsdkLogo;
    this.messageView = awsdkMessage;
    this.titleView = fragmentTitle;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @n0_2
  public static InstallBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static InstallBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.Layout2.Q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static InstallBinding bind(@n0_2 View rootView) {
    // A missing child view leaves the block with its id set.
    int id;
    missingId: {
      id = ResourceIds.Id.L1;
      // findChildViewById searches only the root's children and their descendants, never the root
      // itself, so each id must belong to a view inside the layout.
      Button awsdkInstall = (Button) ViewBindings.findChildViewById(rootView, id);
      if (awsdkInstall == null) {
        break missingId;
      }

      id = ResourceIds.Id.N1;
      ImageView awsdkLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkLogo == null) {
        break missingId;
      }

      id = ResourceIds.Id.Q1;
      TextView awsdkMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (awsdkMessage == null) {
        break missingId;
      }

      id = ResourceIds.Id.n6;
      View fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }
      // The view found under n6 is passed to TitleSummaryItemBinding.bind, and the result is
      // stored unchanged as titleView.
      TitleSummaryItemBinding binding2 = TitleSummaryItemBinding.bind(fragmentTitle);

      return new InstallBinding((RelativeLayout) rootView, awsdkInstall, awsdkLogo, awsdkMessage,
          binding2);
    }
    // getResourceName turns the numeric id of the first missing view into its resource name for
    // the message. For example, a missing logo reports the name for N1 even when later views are
    // also missing.
    String missingId2 = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId2));
    return null;
  }
}
