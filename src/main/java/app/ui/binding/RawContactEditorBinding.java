/*
 * Binds the raw_contact_editor_view layout, whose root is a RawContactEditorView, to its body,
 * add-field button, section container and three nested editor bindings. inflate always inflates
 * detached, adds the root to the parent only on request, then calls bind. bind checks each child
 * in a fixed order, and for the name, phonetic name and photo entries it binds the found view with
 * that entry's own binding class before moving on. The first absent child ends the lookup with a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.contacts.editor.RawContactEditorView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RawContactEditorBinding implements ViewBinding {
  @NonNull
  public final RawContactEditorView root;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final Button buttonAddField;

  /**
   * Holds a nested binding, not a view; its own root is the edit_name child found in bind.
   */
  @NonNull
  public final StructuredNameEditorBinding editName;

  @NonNull
  public final PhoneticNameEditorBinding editPhoneticName;

  @NonNull
  public final PhotoEditorItemBinding editPhoto;

  @NonNull
  public final LinearLayout sectFields;

  public RawContactEditorBinding(@NonNull RawContactEditorView rootView,
      @NonNull LinearLayout body, @NonNull Button buttonAddField,
      @NonNull StructuredNameEditorBinding editName,
      @NonNull PhoneticNameEditorBinding editPhoneticName,
      @NonNull PhotoEditorItemBinding editPhoto, @NonNull LinearLayout sectFields) {
    this.root = rootView;
    this.body = body;
    this.buttonAddField = buttonAddField;
    this.editName = editName;
    this.editPhoneticName = editPhoneticName;
    this.editPhoto = editPhoto;
    this.sectFields = sectFields;
  }

  @Override
  @NonNull
  public RawContactEditorView getRoot() {
    return root;
  }

  @NonNull
  public static RawContactEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RawContactEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the tree is bound first; parent only supplies layout
    // parameters here, and attaching needs it non-null.
    View root = inflater.inflate(R.layout.raw_contact_editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RawContactEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      LinearLayout body = ViewBindings.findChildViewById(rootView, R.id.body);
      if (body == null) {
        id = R.id.body;
        break missingId;
      }

      Button buttonAddField = ViewBindings.findChildViewById(rootView, R.id.button_add_field);
      if (buttonAddField == null) {
        id = R.id.button_add_field;
        break missingId;
      }

      // Looked up as a plain View because only the nested binding's bind needs its concrete type.
      View editName = ViewBindings.findChildViewById(rootView, R.id.edit_name);
      if (editName == null) {
        id = R.id.edit_name;
        break missingId;
      }
      // Built before the next lookup, so this nested bind runs before the phonetic name, photo and
      // sect_fields are checked.
      StructuredNameEditorBinding editName_ = StructuredNameEditorBinding.bind(editName);

      View editPhoneticName = ViewBindings.findChildViewById(rootView, R.id.edit_phonetic_name);
      if (editPhoneticName == null) {
        id = R.id.edit_phonetic_name;
        break missingId;
      }
      PhoneticNameEditorBinding editPhoneticName_ = PhoneticNameEditorBinding.bind(editPhoneticName);

      View editPhoto = ViewBindings.findChildViewById(rootView, R.id.edit_photo);
      if (editPhoto == null) {
        id = R.id.edit_photo;
        break missingId;
      }
      PhotoEditorItemBinding editPhoto_ = PhotoEditorItemBinding.bind(editPhoto);

      LinearLayout sectFields = ViewBindings.findChildViewById(rootView, R.id.sect_fields);
      if (sectFields == null) {
        id = R.id.sect_fields;
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a
      // RawContactEditorView.
      return new RawContactEditorBinding((RawContactEditorView) rootView, body, buttonAddField,
          editName_, editPhoneticName_, editPhoto_, sectFields);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
