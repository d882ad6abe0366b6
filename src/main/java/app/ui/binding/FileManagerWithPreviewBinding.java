/*
 * Binds the file manager preview section: a LinearLayout root holding an account email text and a
 * show-more button, with the root itself also serving as the item container. bind looks up the
 * email, takes the root as itemContainer, then looks up the button; inflate builds the layout and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Simple bindings to reference views of File Manager with Preview
 */
public final class FileManagerWithPreviewBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView accountEmail;

  @NonNull2
  public final LinearLayout itemContainer;

  @NonNull2
  public final AWButton showMore;

  public FileManagerWithPreviewBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView accountEmail, @NonNull2 LinearLayout itemContainer,
      @NonNull2 AWButton showMore) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.itemContainer = itemContainer;
    this.showMore = showMore;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static FileManagerWithPreviewBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FileManagerWithPreviewBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_manager_with_preview, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FileManagerWithPreviewBinding bind(@NonNull2 View rootView) {
    // id always holds the id of the lookup under way; the itemContainer step sets none, so a
    // missing button reports show_more, and a missing account_email stops the search before the
    // button is checked.
    int id;
    missingId: {
      id = R.id.account_email;
      AWTextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      // The root layout itself is the item container
      LinearLayout itemContainer = (LinearLayout) rootView;

      id = R.id.show_more;
      AWButton showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      // rootView and itemContainer refer to the same LinearLayout, so changes made through one are
      // seen through the other.
      return new FileManagerWithPreviewBinding((LinearLayout) rootView, accountEmail, itemContainer,
          showMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
