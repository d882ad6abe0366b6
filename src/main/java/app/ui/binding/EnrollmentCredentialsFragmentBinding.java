/*
 * Binds the enrollment credentials screen: a RelativeLayout root with a logo, password and
 * username fields, a title and a watermark stub. bind looks up five children by ID, maps container
 * to the root itself, and throws a NullPointerException naming the first absent ID. Callers use
 * inflate to build the tree or hand an existing one to bind, and either way a returned binding has
 * every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EnrollmentCredentialsFragmentBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final ImageView logo;

  @NonNull2
  public final PasswordEditText password;

  /**
   * Same object as root, held under a second name.
   */
  @NonNull2
  public final RelativeLayout container;

  @NonNull2
  public final AWTextView title;

  @NonNull2
  public final SecureEditText username;

  /**
   * Held as a ViewStub, so the watermark is not part of the tree until the stub is inflated; after
   * that the stub leaves the hierarchy while this field still points to the stub.
   */
  @NonNull2
  public final ViewStub watermark;

  public EnrollmentCredentialsFragmentBinding(@NonNull2 RelativeLayout root,
      @NonNull2 ImageView logo, @NonNull2 PasswordEditText password,
      @NonNull2 RelativeLayout container, @NonNull2 AWTextView title,
      @NonNull2 SecureEditText username, @NonNull2 ViewStub watermark) {
    this.root = root;
    this.logo = logo;
    this.password = password;
    this.container = container;
    this.title = title;
    this.username = username;
    this.watermark = watermark;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EnrollmentCredentialsFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EnrollmentCredentialsFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enrollment_credentials_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EnrollmentCredentialsFragmentBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.password;
      PasswordEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The container is the root view itself.
      RelativeLayout container = (RelativeLayout) rootView;

      // The title is looked up with an ID from another package's R class, not the app's, so the
      // layout must give the title view that ID.
      id = com.ws1.wha.R.id.title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      SecureEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // A ViewStub can be found by its own ID only while it is still in the tree, so bind expects
      // a tree whose watermark stub has not yet been inflated.
      id = R.id.watermark;
      ViewStub watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      return new EnrollmentCredentialsFragmentBinding((RelativeLayout) rootView, logo, password, container, title, username, watermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
