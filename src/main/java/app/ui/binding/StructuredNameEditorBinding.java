/*
 * Wraps the structured_name_editor_view layout, whose root is a StructuredNameEditorView, and
 * exposes an icon plus three included layouts, each wrapped in its own binding. bind resolves the
 * children in the order delete_button_container, expansion_view_container, kind_icon, spinner.
 * Each include is found as a plain View and passed to its binding's bind before the next lookup.
 * The first absent id ends the search, and its resource name goes into the exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvidor.contacts.editor.StructuredNameEditorView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StructuredNameEditorBinding implements ViewBinding {
  @NonNull2
  public final StructuredNameEditorView rootView;

  @NonNull2
  public final EditDeleteButtonBinding deleteButtonContainer;

  @NonNull2
  public final NameEditExpansionViewBinding expansionViewContainer;

  @NonNull2
  public final ImageView kindIcon;

  @NonNull2
  public final EditSpinnerBinding spinner;

  public StructuredNameEditorBinding(@NonNull2 StructuredNameEditorView rootView,
      @NonNull2 EditDeleteButtonBinding deleteButtonContainer,
      @NonNull2 NameEditExpansionViewBinding expansionViewContainer, @NonNull2 ImageView kindIcon,
      @NonNull2 EditSpinnerBinding spinner) {
    this.rootView = rootView;
    this.deleteButtonContainer = deleteButtonContainer;
    this.expansionViewContainer = expansionViewContainer;
    this.kindIcon = kindIcon;
    this.spinner = spinner;
  }

  @Override
  @NonNull2
  public StructuredNameEditorView getRoot() {
    return rootView;
  }

  @NonNull2
  public static StructuredNameEditorBinding inflate(@NonNull2 LayoutInflater inflater) {
    return StructuredNameEditorBinding.inflate(inflater, null, false);
  }

  @NonNull2
  public static StructuredNameEditorBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. The view is attached below when
    // requested, so parent must then be non-null.
    View root = inflater.inflate(R.layout.structured_name_editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return StructuredNameEditorBinding.bind(root);
  }

  @NonNull2
  public static StructuredNameEditorBinding bind(@NonNull2 View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.delete_button_container;
      View deleteButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonContainer == null) {
        break missingId;
      }
      // Wrapping happens right after each include is found, so a failure inside a nested bind
      // surfaces before later children are even looked up.
      EditDeleteButtonBinding binding_deleteButtonContainer = EditDeleteButtonBinding.bind(deleteButtonContainer);

      id = R.id.expansion_view_container;
      View expansionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (expansionViewContainer == null) {
        break missingId;
      }
      NameEditExpansionViewBinding binding_expansionViewContainer = NameEditExpansionViewBinding.bind(expansionViewContainer);

      id = R.id.kind_icon;
      ImageView kindIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (kindIcon == null) {
        break missingId;
      }

      // spinner is an include, so its field holds an EditSpinnerBinding rather than the view
      // itself.
      id = R.id.spinner;
      View spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      EditSpinnerBinding binding_spinner = EditSpinnerBinding.bind(spinner);

      // The root is cast to StructuredNameEditorView only after all four children resolved. A
      // different root type throws ClassCastException.
      return new StructuredNameEditorBinding((StructuredNameEditorView) rootView,
          binding_deleteButtonContainer, binding_expansionViewContainer, kindIcon,
          binding_spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
