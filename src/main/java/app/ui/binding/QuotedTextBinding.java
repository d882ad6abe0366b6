/*
 * Binds the quoted-text section of a message: divider bars, a hide checkbox, a button bar, a
 * respond-inline button and a QuotedTextWebView inside a LinearLayout root. bind looks up the
 * children in a fixed order and stops at the first missing one, reporting its resource name in a
 * NullPointerException. The root itself serves as the quoted text area, so rootView and
 * quotedTextArea end up as the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.QuotedTextWebView;

public final class QuotedTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dividerBar;

  @NonNull
  public final CheckBox hideQuotedText;

  @NonNull
  public final LinearLayout quotedTextArea;

  @NonNull
  public final LinearLayout quotedTextButtonBar;

  @NonNull
  public final QuotedTextWebView quotedTextWebView;

  @NonNull
  public final Button respondInlineButton;

  @NonNull
  public final View upperQuotedTextDividerBar;

  /**
   * The last parameter is spelled upperQuotedtextDividerBar and is stored in
   * upperQuotedTextDividerBar.
   */
  public QuotedTextBinding(@NonNull LinearLayout rootView, @NonNull View dividerBar,
      @NonNull CheckBox hideQuotedText, @NonNull LinearLayout quotedTextArea,
      @NonNull LinearLayout quotedTextButtonBar, @NonNull QuotedTextWebView quotedTextWebView,
      @NonNull Button respondInlineButton, @NonNull View upperQuotedtextDividerBar) {
    this.rootView = rootView;
    this.dividerBar = dividerBar;
    this.hideQuotedText = hideQuotedText;
    this.quotedTextArea = quotedTextArea;
    this.quotedTextButtonBar = quotedTextButtonBar;
    this.quotedTextWebView = quotedTextWebView;
    this.respondInlineButton = respondInlineButton;
    this.upperQuotedTextDividerBar = upperQuotedtextDividerBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotedTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotedTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the layout root the result. Attaching is then done by addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.quoted_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotedTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set to each view's id before its lookup, so the exception after the block names the
    // view that failed. The order is divider_bar, hide_quoted_text, quoted_text_button_bar,
    // quoted_text_web_view, respond_inline_button, then upper_quotedtext_divider_bar. For example,
    // if the first two are both missing, divider_bar is reported.
    missingId: {
      id = R.id.divider_bar;
      View dividerBar = ViewBindings.findChildViewById(rootView, id);
      if (dividerBar == null) {
        break missingId;
      }

      id = R.id.hide_quoted_text;
      CheckBox hideQuotedText = ViewBindings.findChildViewById(rootView, id);
      if (hideQuotedText == null) {
        break missingId;
      }

      // There is no lookup here: the quoted text area is the root view cast to LinearLayout. A
      // root of another type throws ClassCastException at this point, before the remaining lookups
      // run.
      LinearLayout quotedTextArea = (LinearLayout) rootView;

      id = R.id.quoted_text_button_bar;
      LinearLayout quotedTextButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (quotedTextButtonBar == null) {
        break missingId;
      }

      id = R.id.quoted_text_web_view;
      QuotedTextWebView quotedTextWebView = ViewBindings.findChildViewById(rootView, id);
      if (quotedTextWebView == null) {
        break missingId;
      }

      id = R.id.respond_inline_button;
      Button respondInlineButton = ViewBindings.findChildViewById(rootView, id);
      if (respondInlineButton == null) {
        break missingId;
      }

      id = R.id.upper_quotedtext_divider_bar;
      View upperQuotedTextDividerBar = ViewBindings.findChildViewById(rootView, id);
      if (upperQuotedTextDividerBar == null) {
        break missingId;
      }

      // rootView and quotedTextArea both receive the same LinearLayout.
      return new QuotedTextBinding((LinearLayout) rootView, dividerBar, hideQuotedText,
          quotedTextArea, quotedTextButtonBar, quotedTextWebView, respondInlineButton,
          upperQuotedTextDividerBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
