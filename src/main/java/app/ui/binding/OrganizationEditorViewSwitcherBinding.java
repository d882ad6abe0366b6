/*
 * Binds the organization_editor_view_switcher layout, a frame root holding an add button and a
 * frame container. inflate always inflates detached, attaches by hand when asked, and then calls
 * bind. bind looks the two children up in order and throws NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrganizationEditorViewSwitcherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AWTextView addOrganizationButton;

  @NonNull
  public final FrameLayout container;

  public OrganizationEditorViewSwitcherBinding(@NonNull FrameLayout rootView,
      @NonNull AWTextView addOrganizationButton, @NonNull FrameLayout container) {
    this.root = rootView;
    this.addOrganizationButton = addOrganizationButton;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrganizationEditorViewSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganizationEditorViewSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation still uses parent for layout parameters; the manual addView below then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.organization_editor_view_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganizationEditorViewSwitcherBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      AWTextView addOrganizationButton = ViewBindings.findChildViewById(rootView, R.id.add_organization_button);
      if (addOrganizationButton == null) {
        id = R.id.add_organization_button;
        break missingId;
      }

      // This id comes from a different R class than the button's, yet getResourceName below still
      // reports it by name when the view is missing.
      FrameLayout container = ViewBindings.findChildViewById(rootView, com.ws1.wha.R.id.container);
      if (container == null) {
        id = com.ws1.wha.R.id.container;
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view error, if the layout root is
      // not a FrameLayout.
      return new OrganizationEditorViewSwitcherBinding((FrameLayout) rootView, addOrganizationButton,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
