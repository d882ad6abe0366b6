/*
 * Binds the S/MIME signed-by layout: a LinearLayout root with one required text view for the
 * signer. inflate creates the tree from the layout resource and passes it to bind. bind finds that
 * text view by id or throws a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmimeMessageSignedByBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView signedBy;

  public SmimeMessageSignedByBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView signedBy) {
    this.rootView = rootView;
    this.signedBy = signedBy;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static SmimeMessageSignedByBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SmimeMessageSignedByBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.smime_message_signed_by_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SmimeMessageSignedByBinding bind(@NonNull2 View rootView) {
    int id;
    // If signed_by is absent, its id is stored and the break skips straight to the throw with the
    // resource name.
    missingId: {
      AWTextView signedBy = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.signed_by);
      if (signedBy == null) {
        id = R.id.signed_by;
        break missingId;
      }

      return new SmimeMessageSignedByBinding((LinearLayout) rootView, signedBy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
