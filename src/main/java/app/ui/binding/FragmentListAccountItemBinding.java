/*
 * Binds an account row in a file list: a LinearLayout root with an account email text and a file
 * count text. inflate builds the row and passes its root to bind, which finds both texts in that
 * order and throws naming the first one missing.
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

public final class FragmentListAccountItemBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView accountEmail;

  @NonNull2
  public final AWTextView fileCount;

  public FragmentListAccountItemBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView accountEmail, @NonNull2 AWTextView fileCount) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.fileCount = fileCount;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static FragmentListAccountItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FragmentListAccountItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_account_item, parent, false);
    // Attaching happens here rather than in the inflater call, so a null parent with
    // attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FragmentListAccountItemBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.account_email;
      // Only descendants of the root are searched; a view with this id but another class fails the
      // implicit cast with ClassCastException.
      AWTextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.file_count;
      AWTextView fileCount = ViewBindings.findChildViewById(rootView, id);
      if (fileCount == null) {
        break missingId;
      }

      return new FragmentListAccountItemBinding((LinearLayout) rootView, accountEmail, fileCount);
    }
    // Runs only after a break; id still holds the failed lookup, e.g. file_count when the email
    // was found but the count was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
