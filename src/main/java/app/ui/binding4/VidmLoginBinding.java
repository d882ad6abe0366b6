/*
 * Binds the vidm_login layout: a ConstraintLayout root with a nested loading view and a WebView.
 * bind first finds loading_layout_auth and wraps it with LoadingProgressBinding.bind. It then
 * takes the root as loginLayout and finally finds vidm_login_web_view. A missing child leaves its
 * id for the error message.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class VidmLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for the loading view, not the raw view.
   */
  @NonNull
  public final LoadingProgressBinding loadingLayout;

  /**
   * Same object as rootView, taken from the root in bind.
   */
  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final WebView webView;

  public VidmLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingProgressBinding loadingLayout, @NonNull ConstraintLayout loginLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.loginLayout = loginLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VidmLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VidmLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The manual addView attaches the root, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.vidm_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VidmLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_layout_auth;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The nested bind runs before the WebView lookup, so it is invoked even when the WebView
      // turns out to be missing.
      LoadingProgressBinding binding_loadingLayout = LoadingProgressBinding.bind(loadingLayout);

      // This cast sits between the two lookups. A root that is not a ConstraintLayout throws
      // ClassCastException after the loading view is found but before the WebView is searched.
      ConstraintLayout loginLayout = (ConstraintLayout) rootView;

      id = R.id.vidm_login_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new VidmLoginBinding((ConstraintLayout) rootView, binding_loadingLayout, loginLayout,
          webView);
    }
    // id is loading_layout_auth or vidm_login_web_view, whichever was not found. If
    // ViewErrors.fail returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
