/*
 * Inflates a layout whose root is a ScrollView and binds its single required LinearLayout child.
 * inflate always passes through bind, and bind throws NullPointerException naming the id when the
 * container is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ws1.wha.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountWithPreviewBinding implements ViewBinding {
  @NonNull2
  public final ScrollView rootView;

  @NonNull2
  public final LinearLayout containerLayout;

  public AccountWithPreviewBinding(@NonNull2 ScrollView rootView,
      @NonNull2 LinearLayout container) {
    this.rootView = rootView;
    this.containerLayout = container;
  }

  @Override
  @NonNull2
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull2
  public static AccountWithPreviewBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountWithPreviewBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, and attaching is handled separately below.
    View root = inflater.inflate(com.jalvidor.email.R.layout.fragment_account_with_preview, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountWithPreviewBinding bind(@NonNull2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new AccountWithPreviewBinding((ScrollView) rootView, container);
    }
    // Only one lookup exists, so when this line runs id always equals R.id.container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
