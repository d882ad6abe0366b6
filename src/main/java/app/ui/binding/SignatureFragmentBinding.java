/*
 * Inflates the signature editor layout and binds two rich-text editors, one native and one
 * web-based, each with its own formatting button bar, plus a shadow line, under a LinearLayout
 * root. bind checks the five required children in order. At the first missing one it leaves the
 * labeled block with id set, so the exception names it. The root is exposed again as rootLayout
 * without a lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeRichTextEditView;
import com.jalvidor.unified.compose.ComposeRichTextWebView;
import com.jalvidor.unified.compose.RichTextButtonsView;
import com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignatureFragmentBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ComposeRichTextEditView bodyRichTextView;

  @n0_2
  public final ComposeRichTextWebView bodyRichTextWebView;

  @n0_2
  public final RichTextButtonsView richTextButtons;

  @n0_2
  public final RichTextButtonsHtmlView richTextButtonsWebView;

  @n0_2
  public final LinearLayout rootLayout;

  @n0_2
  public final View shadowLine;

  /**
   * Stores views without checks; bind is the path that guarantees all of them are non-null.
   */
  public SignatureFragmentBinding(@n0_2 LinearLayout rootView,
      @n0_2 ComposeRichTextEditView bodyRichTextView,
      @n0_2 ComposeRichTextWebView bodyRichTextWebView,
      @n0_2 RichTextButtonsView richTextButtons,
      @n0_2 RichTextButtonsHtmlView richTextButtonsWebView, @n0_2 LinearLayout rootLayout,
      @n0_2 View shadowLine) {
    this.rootView = rootView;
    this.bodyRichTextView = bodyRichTextView;
    this.bodyRichTextWebView = bodyRichTextWebView;
    this.richTextButtons = richTextButtons;
    this.richTextButtonsWebView = richTextButtonsWebView;
    this.rootLayout = rootLayout;
    this.shadowLine = shadowLine;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static SignatureFragmentBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static SignatureFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the LinearLayout root itself, and attachment is left to addView.
    View root = inflater.inflate(R.layout.signature_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static SignatureFragmentBinding bind(@n0_2 View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.body_rich_text_view;
      ComposeRichTextEditView bodyRichTextView = (ComposeRichTextEditView) ViewBindings.findChildViewById(rootView, id);
      if (bodyRichTextView == null) {
        break missingId;
      }

      id = R.id.body_rich_text_web_view;
      ComposeRichTextWebView bodyRichTextWebView = (ComposeRichTextWebView) ViewBindings.findChildViewById(rootView, id);
      if (bodyRichTextWebView == null) {
        break missingId;
      }

      id = R.id.rich_text_buttons;
      RichTextButtonsView richTextButtons = (RichTextButtonsView) ViewBindings.findChildViewById(rootView, id);
      if (richTextButtons == null) {
        break missingId;
      }

      id = R.id.rich_text_buttons_web_view;
      RichTextButtonsHtmlView richTextButtonsWebView = (RichTextButtonsHtmlView) ViewBindings.findChildViewById(rootView, id);
      if (richTextButtonsWebView == null) {
        break missingId;
      }

      // Taken from the root without a lookup. This cast runs before the shadow_line check, so a
      // root that is not a LinearLayout throws ClassCastException first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.shadow_line;
      // Typed as a plain View, so only the null check can fail here, not a cast.
      View shadowLine = ViewBindings.findChildViewById(rootView, id);
      if (shadowLine == null) {
        break missingId;
      }

      return new SignatureFragmentBinding((LinearLayout) rootView, bodyRichTextView,
          bodyRichTextWebView, richTextButtons, richTextButtonsWebView, rootLayout, shadowLine);
    }
    // Example: if rich_text_buttons is absent, the block breaks after two successful lookups with
    // id equal to R.id.rich_text_buttons, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
