/*
 * Binds the quick-responses settings layout. inflate creates the view tree from its layout
 * resource and passes it to bind. bind finds the list and the empty-state text view and wraps
 * them, with the root, in one object whose fields are final. A layout missing either child makes
 * bind throw an exception that names the missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSettingsQuickResponsesBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final AWTextView emptyView;

  @NonNull2
  public final ListView accountSettingsQuickResponsesList;

  /**
   * Stores the views without checks, so the non-null guarantee comes from bind, which only calls
   * this once every lookup has succeeded.
   */
  public AccountSettingsQuickResponsesBinding(@NonNull2 LinearLayout rootArg,
      @NonNull2 ListView accountSettingsQuickResponsesListArg, @NonNull2 AWTextView emptyViewArg) {
    root = rootArg;
    accountSettingsQuickResponsesList = accountSettingsQuickResponsesListArg;
    emptyView = emptyViewArg;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static AccountSettingsQuickResponsesBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSettingsQuickResponsesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does that below. parent must therefore be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.account_settings_edit_quick_responses_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSettingsQuickResponsesBinding bind(@NonNull2 View rootView) {
    int id;
    // A failed lookup leaves this labelled block by break. id still holds the id that failed, so
    // the error names it: if the list is found but the empty view is not, the message carries the
    // empty view's resource name.
    missingId: {
      id = R.id.account_settings_quick_responses_list;
      ListView accountSettingsQuickResponsesList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsQuickResponsesList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      AWTextView emptyView = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if bind is given a root that is not a
      // LinearLayout.
      return new AccountSettingsQuickResponsesBinding((LinearLayout) rootView,
          accountSettingsQuickResponsesList, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
