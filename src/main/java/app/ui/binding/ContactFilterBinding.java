/*
 * Binds a filter layout: a LinearLayout root containing one ListView. inflate builds it and passes
 * it to bind, which looks the list up and throws if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ContactFilterBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final ListView list;

  public ContactFilterBinding(@NonNull2 LinearLayout root, @NonNull2 ListView list) {
    this.root = root;
    this.list = list;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ContactFilterBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ContactFilterBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_list_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ContactFilterBinding bind(@NonNull2 View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The id is the platform's android.R.id.list, so the layout must declare the list with
      // @android:id/list, not an app id.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast; a layout rooted in another view group fails here with
      // ClassCastException.
      return new ContactFilterBinding((LinearLayout) rootView, list);
    }
    // With a single lookup, this error can only name the list id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
