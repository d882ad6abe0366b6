/*
 * Binds the calendar-account list item layout: a LinearLayout root holding two text views, one for
 * the account and one for its type. The one-argument inflate delegates with no parent and no
 * attach. The three-argument inflate creates the view unattached, adds it to the parent only when
 * asked, and then calls bind. bind looks up both children in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class CalAccountItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView account;

  @NonNull
  public final AWTextView accountType;

  public CalAccountItemBinding(@NonNull LinearLayout rootView, @NonNull AWTextView account,
      @NonNull AWTextView accountType) {
    this.root = rootView;
    this.account = account;
    this.accountType = accountType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching the
    // view. Attaching is left to the addView call below, and passing true for attachToParent needs
    // a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.cal_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalAccountItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.account;
      AWTextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_type;
      AWTextView accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with a
      // ClassCastException.
      return new CalAccountItemBinding((LinearLayout) rootView, account, accountType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
