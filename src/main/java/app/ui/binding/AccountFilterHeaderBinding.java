/*
 * Wraps the account filter header layout. inflate loads the layout and hands its root to bind,
 * which looks up the header text view and its container by id and stores them with the root in
 * final fields. Callers may skip inflation and call bind on a view they already have. Either way
 * the binding is built only when every view is found; otherwise bind throws, naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class AccountFilterHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AWTextView accountFilterHeader;

  @NonNull
  public final FrameLayout accountFilterHeaderContainer;

  public AccountFilterHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull AWTextView accountFilterHeader,
      @NonNull FrameLayout accountFilterHeaderContainer) {
    this.rootView = rootView;
    this.accountFilterHeader = accountFilterHeader;
    this.accountFilterHeaderContainer = accountFilterHeaderContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The add happens below only on request, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.account_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFilterHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.account_filter_header;
      AWTextView accountFilterHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountFilterHeader == null) {
        break missingId;
      }

      id = R.id.account_filter_header_container;
      FrameLayout accountFilterHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountFilterHeaderContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind throws ClassCastException if the given view is
      // not a FrameLayout, even after both children were found.
      return new AccountFilterHeaderBinding((FrameLayout) rootView, accountFilterHeader,
          accountFilterHeaderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
