/*
 * Binds the certificate access requester layout to its one required child, a frame found by id.
 * inflate adds the layout's views directly into the given parent and then binds that parent, so
 * the parent itself becomes the root view. bind throws a NullPointerException naming the resource
 * if the frame is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation.NonNull2;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CertAccessRequesterBinding implements ViewBinding {
  @NonNull2
  public final View rootView;

  @NonNull2
  public final FrameLayout contentFrame;

  public CertAccessRequesterBinding(@NonNull2 View rootView, @NonNull2 FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull2
  public View getRoot() {
    return rootView;
  }

  @NonNull2
  public static CertAccessRequesterBinding inflate(@NonNull2 LayoutInflater inflater,
      @NonNull2 ViewGroup parent) {
    // The parent is checked first because the layout is inflated into it and it is then returned
    // as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_cert_access_requester, parent);
    return bind(parent);
  }

  @NonNull2
  public static CertAccessRequesterBinding bind(@NonNull2 View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the error path, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.content_id;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new CertAccessRequesterBinding(rootView, contentFrame);
    }
    // The numeric id is turned into its resource name so that the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
