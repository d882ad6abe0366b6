/*
 * Binds the oauth_authentication_activity layout, a LinearLayout root holding one FrameLayout
 * content container, either through inflate or through bind on an existing root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OauthAuthenticationBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  /**
   * Found under R.id.oauth_content; bind throws if the root has no view with that id.
   */
  @n0_2
  public final FrameLayout oauthContent;

  public OauthAuthenticationBinding(@n0_2 LinearLayout rootView,
      @n0_2 FrameLayout oauthContent) {
    this.rootView = rootView;
    this.oauthContent = oauthContent;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static OauthAuthenticationBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static OauthAuthenticationBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root proper layout params; the add
    // below runs only if attachToParent is true.
    View root = inflater.inflate(R.layout.oauth_authentication_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static OauthAuthenticationBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.oauth_content;
      FrameLayout oauthContent = ViewBindings.findChildViewById(rootView, id);
      if (oauthContent == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view exception when the container is
      // found but the root is not a LinearLayout.
      return new OauthAuthenticationBinding((LinearLayout) rootView, oauthContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
