/*
 * Binds an enrollment form layout: a RelativeLayout root with two secure text fields, groupId and
 * serverUrl, a logo image, a title text view and a ViewStub named watermark. inflate creates the
 * tree and forwards it to bind; bind finds each child by id and throws with the first missing id's
 * name. contentLayout and root are the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EnrollmentDetailsBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final SecureEditText groupId;

  @NonNull2
  public final ImageView logo;

  @NonNull2
  public final RelativeLayout contentLayout;

  @NonNull2
  public final SecureEditText serverUrl;

  @NonNull2
  public final AWTextView title;

  /**
   * A ViewStub is replaced in the tree once it is inflated, after which this field still points at
   * the detached stub.
   */
  @NonNull2
  public final ViewStub watermark;

  public EnrollmentDetailsBinding(@NonNull2 RelativeLayout root,
      @NonNull2 SecureEditText groupId, @NonNull2 ImageView logo, @NonNull2 RelativeLayout contentLayout,
      @NonNull2 SecureEditText serverUrl, @NonNull2 AWTextView title,
      @NonNull2 ViewStub watermark) {
    this.root = root;
    this.groupId = groupId;
    this.logo = logo;
    this.contentLayout = contentLayout;
    this.serverUrl = serverUrl;
    this.title = title;
    this.watermark = watermark;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EnrollmentDetailsBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EnrollmentDetailsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enrollment_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EnrollmentDetailsBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.group_id;
      SecureEditText groupId = ViewBindings.findChildViewById(rootView, id);
      if (groupId == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a looked-up child, so it is never reported missing
      // and id keeps logo's value until the next lookup.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.server_url;
      SecureEditText serverUrl = ViewBindings.findChildViewById(rootView, id);
      if (serverUrl == null) {
        break missingId;
      }

      // This id comes from com.ws1.wha.R, not the imported com.jalvidor.email.R.
      id = com.ws1.wha.R.id.title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watermark;
      // The stub must still be in the tree when bind runs; after it has been inflated and
      // replaced, this lookup returns null and bind throws.
      ViewStub watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      // rootView is cast twice, once above for contentLayout and again here for root, so both
      // fields hold the same object.
      return new EnrollmentDetailsBinding((RelativeLayout) rootView, groupId, logo, contentLayout, serverUrl, title, watermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
