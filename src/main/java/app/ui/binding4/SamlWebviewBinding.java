/*
 * Binds the saml_webview layout: a LinearLayout root with a page-load ProgressBar and a WebView.
 * bind finds page_load_progress before saml_webview, and whichever is missing first is named in
 * the error. The root is cast only when both children exist.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class SamlWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the page_load_progress id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  public SamlWebviewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SamlWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SamlWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and addView attaches the root, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.saml_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SamlWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.page_load_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saml_webview;
      // findChildViewById searches the root's descendants, not the root itself, so the WebView
      // must sit inside the LinearLayout rather than be the root.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new SamlWebviewBinding((LinearLayout) rootView, progressBar, webView);
    }
    // id is page_load_progress or saml_webview here. If ViewErrors.fail returns, bind returns
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
