/*
 * Turns the compose_recipients layout into a holder of typed references to seven child views plus
 * the root LinearLayout. inflate creates the tree and passes its root to bind, which resolves the
 * children by id one after another. bind fails fast with a NullPointerException naming the first
 * id that is absent, so callers never receive a partly filled binding. Code that already has an
 * inflated tree can call bind directly instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.compose.CcBccFromView;
import com.jalvidor.unified.ui.SmimeImageView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeRecipientsBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView addCcBccTextView;

  @NonNull2
  public final SmimeImageView aggregatedSmime;

  @NonNull2
  public final LinearLayout ccBccButtonView;

  @NonNull2
  public final CcBccFromView ccBccFromWrapper;

  @NonNull2
  public final Space composeToDropdownAnchor;

  /**
   * Holds the view whose id is R.id.to; it reaches this field through the constructor parameter
   * named to.
   */
  @NonNull2
  public final AWRecipientEditTextView toRecipients;

  @NonNull2
  public final LinearLayout toContent;

  /**
   * No argument is checked, and the parameter order matters: a caller building this by hand must
   * pass the recipient field in the seventh position so it lands in toRecipients.
   */
  public ComposeRecipientsBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView addCcBccTextView, @NonNull2 SmimeImageView aggregatedSmime,
      @NonNull2 LinearLayout ccBccButtonView, @NonNull2 CcBccFromView ccBccFromWrapper,
      @NonNull2 Space composeToDropdownAnchor, @NonNull2 AWRecipientEditTextView to,
      @NonNull2 LinearLayout toContent) {
    this.rootView = rootView;
    this.addCcBccTextView = addCcBccTextView;
    this.aggregatedSmime = aggregatedSmime;
    this.ccBccButtonView = ccBccButtonView;
    this.ccBccFromWrapper = ccBccFromWrapper;
    this.composeToDropdownAnchor = composeToDropdownAnchor;
    this.toRecipients = to;
    this.toContent = toContent;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ComposeRecipientsBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates without a parent or attachment, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ComposeRecipientsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached here, so the result is always the layout root that bind
    // expects; the parent, if given, only generates LayoutParams.
    View root = inflater.inflate(R.layout.compose_recipients, parent, false);
    // parent is used without a null check, so passing true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ComposeRecipientsBinding bind(@NonNull2 View rootView) {
    // Each lookup first stores its id here, so the error path below reports exactly the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.add_cc_bcc_text_view;
      AWTextView addCcBccTextView = ViewBindings.findChildViewById(rootView, id);
      if (addCcBccTextView == null) {
        break missingId;
      }

      id = R.id.aggregated_smime;
      SmimeImageView aggregatedSmime = ViewBindings.findChildViewById(rootView, id);
      if (aggregatedSmime == null) {
        break missingId;
      }

      id = R.id.cc_bcc_button_view;
      LinearLayout ccBccButtonView = ViewBindings.findChildViewById(rootView, id);
      if (ccBccButtonView == null) {
        break missingId;
      }

      id = R.id.cc_bcc_from_wrapper;
      CcBccFromView ccBccFromWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ccBccFromWrapper == null) {
        break missingId;
      }

      id = R.id.compose_to_dropdown_anchor;
      // Even this Space anchor is required: a layout variant without it makes bind throw rather
      // than return a binding with a null field.
      Space composeToDropdownAnchor = ViewBindings.findChildViewById(rootView, id);
      if (composeToDropdownAnchor == null) {
        break missingId;
      }

      id = R.id.to;
      AWRecipientEditTextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.to_content;
      LinearLayout toContent = ViewBindings.findChildViewById(rootView, id);
      if (toContent == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; the cast fails with ClassCastException if
      // the top view of the tree is not a LinearLayout.
      return new ComposeRecipientsBinding((LinearLayout) rootView, addCcBccTextView,
          aggregatedSmime, ccBccButtonView, ccBccFromWrapper, composeToDropdownAnchor, to,
          toContent);
    }
    // Example: if every view up to cc_bcc_from_wrapper resolves but compose_to_dropdown_anchor is
    // missing, id holds the anchor's id, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
