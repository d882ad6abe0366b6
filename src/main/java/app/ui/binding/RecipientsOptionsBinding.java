/*
 * Holds the root LinearLayout and the two option text views of the recipients_options_bottomsheet
 * layout. inflate creates the view and passes it to bind. bind looks up each required child by id
 * and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecipientsOptionsBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView recipientsOptionsCopyEmailAddress;

  @NonNull2
  public final AWTextView recipientsOptionsViewContact;

  public RecipientsOptionsBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView recipientsOptionsCopyEmailAddress,
      @NonNull2 AWTextView recipientsOptionsViewContact) {
    this.rootView = rootView;
    this.recipientsOptionsCopyEmailAddress = recipientsOptionsCopyEmailAddress;
    this.recipientsOptionsViewContact = recipientsOptionsViewContact;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static RecipientsOptionsBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static RecipientsOptionsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, then added only when attachToParent is true, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.recipients_options_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static RecipientsOptionsBinding bind(@NonNull2 View rootView) {
    int id;
    // id always holds the last id tried, so breaking out of the labeled block leaves the missing
    // view's id for the message below.
    missingId: {
      id = R.id.recipients_options_copy_email_address;
      // Lookups run in field order, so if both views are absent only the copy-address id is
      // reported.
      AWTextView recipientsOptionsCopyEmailAddress = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (recipientsOptionsCopyEmailAddress == null) {
        break missingId;
      }

      id = R.id.recipients_options_view_contact;
      AWTextView recipientsOptionsViewContact = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (recipientsOptionsViewContact == null) {
        break missingId;
      }

      return new RecipientsOptionsBinding((LinearLayout) rootView, recipientsOptionsCopyEmailAddress,
          recipientsOptionsViewContact);
    }
    // getResourceName gives the full package:type/entry name of the id, which is more readable in
    // the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
