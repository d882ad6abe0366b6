/*
 * Binds the phonetic name editor layout, whose root is a PhoneticNameEditorView containing four
 * included sub-layouts. bind finds each included view by ID and immediately wraps it in that
 * sub-layout's own binding, so the holder exposes nested bindings rather than raw views. Lookups
 * run in a fixed order and stop at the first missing ID with a NullPointerException naming it.
 * inflate creates the layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.contacts.editor.PhoneticNameEditorView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhoneticNameEditorBinding implements ViewBinding {
  @NonNull2
  public final PhoneticNameEditorView root;

  @NonNull2
  public final EditDeleteButtonBinding deleteButtonContainer;

  @NonNull2
  public final EditFieldListBinding editors;

  @NonNull2
  public final NameEditExpansionViewBinding expansionViewContainer;

  @NonNull2
  public final EditSpinnerBinding spinner;

  public PhoneticNameEditorBinding(@NonNull2 PhoneticNameEditorView rootView,
      @NonNull2 EditDeleteButtonBinding deleteButtonContainer,
      @NonNull2 EditFieldListBinding editors,
      @NonNull2 NameEditExpansionViewBinding expansionViewContainer,
      @NonNull2 EditSpinnerBinding spinner) {
    this.root = rootView;
    this.deleteButtonContainer = deleteButtonContainer;
    this.editors = editors;
    this.expansionViewContainer = expansionViewContainer;
    this.spinner = spinner;
  }

  @Override
  @NonNull2
  public PhoneticNameEditorView getRoot() {
    return root;
  }

  @NonNull2
  public static PhoneticNameEditorBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.delete_button_container;
      // Found as a plain View because the field holds a nested binding, not a widget; the nested
      // bind call below does the typed lookups inside it.
      View deleteButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonContainer == null) {
        break missingId;
      }
      // Each nested bind runs before the next sibling lookup, so anything it throws surfaces
      // before the later IDs of this layout are checked.
      EditDeleteButtonBinding binding_deleteButtonContainer = EditDeleteButtonBinding.bind(deleteButtonContainer);

      id = R.id.editors;
      View editors = ViewBindings.findChildViewById(rootView, id);
      if (editors == null) {
        break missingId;
      }
      EditFieldListBinding binding_editors = EditFieldListBinding.bind(editors);

      id = R.id.expansion_view_container;
      View expansionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (expansionViewContainer == null) {
        break missingId;
      }
      NameEditExpansionViewBinding binding_expansionViewContainer = NameEditExpansionViewBinding.bind(expansionViewContainer);

      id = R.id.spinner;
      View spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      EditSpinnerBinding binding_spinner = EditSpinnerBinding.bind(spinner);

      // The root must be a PhoneticNameEditorView; a root of any other type fails here with a
      // ClassCastException.
      return new PhoneticNameEditorBinding((PhoneticNameEditorView) rootView, binding_deleteButtonContainer, binding_editors, binding_expansionViewContainer, binding_spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull2
  public static PhoneticNameEditorBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static PhoneticNameEditorBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.phonetic_name_editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
