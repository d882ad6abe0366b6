/*
 * Binds the cc_bcc_from_view layout: a LinearLayout root holding a Bcc group and a Cc group. Each
 * group has a recipient edit field, a content container and a dropdown anchor. inflate creates the
 * tree and calls bind. bind searches for the six children in a fixed order, Bcc first, and throws
 * naming the first id it cannot find. The constructor only stores the references it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CcBccFromBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWRecipientEditTextView bcc;

  @NonNull
  public final LinearLayout bccContent;

  @NonNull
  public final LinearLayout bccDropdownAnchor;

  @NonNull
  public final AWRecipientEditTextView cc;

  @NonNull
  public final LinearLayout ccContent;

  @NonNull
  public final LinearLayout ccDropdownAnchor;

  public CcBccFromBinding(@NonNull LinearLayout rootView, @NonNull AWRecipientEditTextView bcc,
      @NonNull LinearLayout bccContent, @NonNull LinearLayout bccDropdownAnchor,
      @NonNull AWRecipientEditTextView cc, @NonNull LinearLayout ccContent,
      @NonNull LinearLayout ccDropdownAnchor) {
    this.root = rootView;
    this.bcc = bcc;
    this.bccContent = bccContent;
    this.bccDropdownAnchor = bccDropdownAnchor;
    this.cc = cc;
    this.ccContent = ccContent;
    this.ccDropdownAnchor = ccDropdownAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CcBccFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcBccFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout parameters while attach stays false. Adding to the
    // parent happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.cc_bcc_from_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcBccFromBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block and break act as a shared exit for missing views, with id always naming
    // the most recent lookup.
    missingId: {
      id = R.id.bcc;
      AWRecipientEditTextView bcc = ViewBindings.findChildViewById(rootView, id);
      if (bcc == null) {
        break missingId;
      }

      id = R.id.bcc_content;
      LinearLayout bccContent = ViewBindings.findChildViewById(rootView, id);
      if (bccContent == null) {
        break missingId;
      }

      id = R.id.bcc_dropdown_anchor;
      LinearLayout bccDropdownAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bccDropdownAnchor == null) {
        break missingId;
      }

      // Bcc views are looked up before Cc views. When views from both groups are missing, the
      // error names a Bcc id.
      id = R.id.cc;
      AWRecipientEditTextView cc = ViewBindings.findChildViewById(rootView, id);
      if (cc == null) {
        break missingId;
      }

      id = R.id.cc_content;
      LinearLayout ccContent = ViewBindings.findChildViewById(rootView, id);
      if (ccContent == null) {
        break missingId;
      }

      id = R.id.cc_dropdown_anchor;
      LinearLayout ccDropdownAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ccDropdownAnchor == null) {
        break missingId;
      }

      // The root is cast to LinearLayout rather than looked up, so it must be that type.
      return new CcBccFromBinding((LinearLayout) rootView, bcc, bccContent, bccDropdownAnchor, cc,
          ccContent, ccDropdownAnchor);
    }
    // The exception is NullPointerException with the missing view's resource name appended to a
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
