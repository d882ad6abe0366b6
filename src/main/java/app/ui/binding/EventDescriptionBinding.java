/*
 * Binds event_description_layout, a LinearLayout holding four description views: a text view and a
 * web view, plus a separate text view and web view stored in the editable fields. inflate passes
 * the new tree to bind. bind requires all four children to exist and throws naming the first
 * missing one in lookup order. The constructor parameter names differ from the field names, but
 * the parameters map to the fields one to one in order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.EditableHTMLWebView;
import com.jalvidor.common.ui.HTMLWebView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventDescriptionBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  @n0_2
  public final AWTextView descriptionText;

  @n0_2
  public final HTMLWebView descriptionWebView;

  @n0_2
  public final NonDropReceivableSecureEditTextView editableDescriptionText;

  @n0_2
  public final EditableHTMLWebView editableDescriptionWebView;

  public EventDescriptionBinding(@n0_2 LinearLayout rootView,
      @n0_2 AWTextView descriptionTextView, @n0_2 HTMLWebView descriptionWebView,
      @n0_2 NonDropReceivableSecureEditTextView editableDescriptionTextView,
      @n0_2 EditableHTMLWebView editableDescriptionWebView) {
    this.root = rootView;
    this.descriptionText = descriptionTextView;
    this.descriptionWebView = descriptionWebView;
    this.editableDescriptionText = editableDescriptionTextView;
    this.editableDescriptionWebView = editableDescriptionWebView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return this.root;
  }

  @n0_2
  public static EventDescriptionBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static EventDescriptionBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached so bind receives the layout root; it is added to the parent by
    // hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.event_description_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static EventDescriptionBinding bind(@n0_2 View rootView) {
    int id;
    // id is updated before each search, so a break from this labeled block carries the ID of the
    // view that was not found to the code after it.
    missingId: {
      id = R.id.description_textView;
      AWTextView descriptionText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.description_webView;
      HTMLWebView descriptionWebView = (HTMLWebView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.editable_description_textView;
      // Lookup order decides which ID is reported: if both editable views are missing, only
      // editable_description_textView is named.
      NonDropReceivableSecureEditTextView editableDescriptionText = (NonDropReceivableSecureEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (editableDescriptionText == null) {
        break missingId;
      }

      id = R.id.editable_description_webView;
      EditableHTMLWebView editableDescriptionWebView = (EditableHTMLWebView) ViewBindings.findChildViewById(rootView, id);
      if (editableDescriptionWebView == null) {
        break missingId;
      }

      return new EventDescriptionBinding((LinearLayout) rootView, descriptionText, descriptionWebView, editableDescriptionText, editableDescriptionWebView);
    }
    // The resource name, not the raw integer, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
