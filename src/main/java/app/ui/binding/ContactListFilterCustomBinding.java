/*
 * View binding for contact_list_filter_custom: a LinearLayout with discard and done buttons, an
 * ExpandableListView and an included toolbar. inflate passes the inflated root to bind, which
 * checks each required child in turn. bind wraps the included toolbar view in its own
 * ToolbarBinding, then returns the full binding or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactListFilterCustomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button discardButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ExpandableListView listView;

  /**
   * Holds a nested binding built from the view found under toolbar_layout, not the raw view.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  public ContactListFilterCustomBinding(@NonNull LinearLayout root, @NonNull Button btnDiscard,
      @NonNull Button btnDone, @NonNull ExpandableListView list,
      @NonNull ToolbarBinding toolbarLayout) {
    this.root = root;
    this.discardButton = btnDiscard;
    this.doneButton = btnDone;
    this.listView = list;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactListFilterCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListFilterCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached so the parent still supplies layout params; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_list_filter_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListFilterCustomBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view breaks out with its id for the error message.
    missingId: {
      id = R.id.btn_discard;
      Button btnDiscard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }
      id = R.id.btn_done;
      Button btnDone = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }
      // The list uses the framework id android.R.id.list rather than an app id, so the layout must
      // declare the list under that id.
      id = android.R.id.list;
      ExpandableListView list = (ExpandableListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This runs only after the toolbar view is found, so ToolbarBinding.bind never receives null
      // here.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new ContactListFilterCustomBinding((LinearLayout) rootView, btnDiscard, btnDone, list,
          binding_toolbarLayout);
    }
    // id holds whichever lookup failed, and it is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
