/*
 * Binds the legal notice screen: a LinearLayout root that is also exposed as
 * legalPolicyNoticeView, a frame, a web view and a tool bar. inflate loads the layout and passes
 * its root to bind. bind casts the root, then looks up the frame, web view and tool bar by id in
 * that order, throwing with the first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class LegalPolicyNoticeViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout legalPolicyNoticeView;

  @NonNull
  public final FrameLayout settingsLegalFrame;

  @NonNull
  public final WebView webView;

  @NonNull
  public final Toolbar toolBar;

  public LegalPolicyNoticeViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout legalPolicyNoticeView, @NonNull FrameLayout settingsLegalFrame,
      @NonNull WebView webView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.legalPolicyNoticeView = legalPolicyNoticeView;
    this.settingsLegalFrame = settingsLegalFrame;
    this.webView = webView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalPolicyNoticeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalPolicyNoticeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout params; attachToParent true
    // requires a non-null parent for the add below.
    View root = inflater.inflate(R.layout.legal_policy_notice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalPolicyNoticeViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // This field and rootView refer to the same object. A root of the wrong type throws
      // ClassCastException here, before any id is set.
      LinearLayout legalPolicyNoticeView = (LinearLayout) rootView;

      id = R.id.settings_legal_frame;
      FrameLayout settingsLegalFrame = ViewBindings.findChildViewById(rootView, id);
      if (settingsLegalFrame == null) {
        break missingId;
      }

      id = R.id.settings_legal_webview;
      // The webView field maps to the id settings_legal_webview, so the field name and the id
      // differ and must be changed together.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Unlike the delegated access screen, the tool bar here is taken directly as a Toolbar view,
      // with no nested binding.
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new LegalPolicyNoticeViewBinding((LinearLayout) rootView, legalPolicyNoticeView,
          settingsLegalFrame, webView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
