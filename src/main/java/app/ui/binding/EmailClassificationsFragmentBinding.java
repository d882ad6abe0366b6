/*
 * Binds the email_classifications_fragment layout: a LinearLayout root, a RecyclerView and
 * possibly a toolbar. bind requires only the list and throws, naming its id, when it is absent.
 * The toolbar lookup never throws, so callers must handle classificationToolbar being null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;
import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmailClassificationsFragmentBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  /**
   * Null when the bound tree has no classification_toolbar view.
   */
  @Nullable
  public final Toolbar classificationToolbar;

  @NonNull2
  public final RecyclerView list;

  public EmailClassificationsFragmentBinding(@NonNull2 LinearLayout rootView,
      @Nullable Toolbar classificationToolbar, @NonNull2 RecyclerView list) {
    this.root = rootView;
    this.classificationToolbar = classificationToolbar;
    this.list = list;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EmailClassificationsFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EmailClassificationsFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is done below with addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.email_classifications_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EmailClassificationsFragmentBinding bind(@NonNull2 View rootView) {
    // id is used only for the list, since a missing toolbar is never reported.
    int id;
    // the toolbar is optional in this layout
    Toolbar classificationToolbar = ViewBindings.findChildViewById(rootView, R.id.classification_toolbar);

    // The list uses the platform id android.R.id.list, so the layout must declare it under the
    // android namespace.
    id = android.R.id.list;
    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new EmailClassificationsFragmentBinding((LinearLayout) rootView, classificationToolbar,
        list);
  }
}
