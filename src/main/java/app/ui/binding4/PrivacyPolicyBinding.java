/*
 * Binds a layout whose FrameLayout root contains one required WebView. inflate builds the view
 * unattached, adds it to parent only when attachToParent is set, and passes it to bind. bind looks
 * the WebView up by id and either builds the binding or throws a NullPointerException naming the
 * missing id.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class PrivacyPolicyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final WebView privacyPolicyWebview;

  public PrivacyPolicyBinding(@NonNull FrameLayout root,
      @NonNull WebView privacyPolicyWebview) {
    this.root = root;
    this.privacyPolicyWebview = privacyPolicyWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still letting parent supply
    // layout params. Attachment happens only through addView below.
    View root = inflater.inflate(R.layout.privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.privacy_policy_webview;
      WebView privacyPolicyWebview = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyWebview == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root type makes this cast throw.
      return new PrivacyPolicyBinding((FrameLayout) rootView, privacyPolicyWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
