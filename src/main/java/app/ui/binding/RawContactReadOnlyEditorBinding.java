/*
 * View binding for the read-only raw contact editor. Its root is a RawContactReadOnlyEditorView
 * holding an edit-externally button, a photo item, a name text and a general section. inflate
 * inflates detached and attaches only on request before calling bind. bind finds the children by
 * id in order and wraps the photo child in its own PhotoEditorItemBinding. Any missing id ends in
 * a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import annotation.NonNull2;
import annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.contacts.editor.RawContactReadOnlyEditorView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RawContactReadOnlyEditorBinding implements ViewBinding {
  @NonNull2
  public final RawContactReadOnlyEditorView rootView;

  @NonNull2
  public final Button editExternallyButton;

  /**
   * Nested binding for the included photo item, built by PhotoEditorItemBinding.bind from the
   * edit_photo view.
   */
  @NonNull2
  public final PhotoEditorItemBinding editPhotoBinding;

  @NonNull2
  public final AWTextView readOnlyNameText;

  @NonNull2
  public final LinearLayout generalSection;

  public RawContactReadOnlyEditorBinding(@NonNull2 RawContactReadOnlyEditorView rootView,
      @NonNull2 Button editExternallyButton, @NonNull2 PhotoEditorItemBinding editPhotoBinding,
      @NonNull2 AWTextView readOnlyNameText, @NonNull2 LinearLayout generalSection) {
    this.rootView = rootView;
    this.editExternallyButton = editExternallyButton;
    this.editPhotoBinding = editPhotoBinding;
    this.readOnlyNameText = readOnlyNameText;
    this.generalSection = generalSection;
  }

  @Override
  @NonNull2
  public RawContactReadOnlyEditorView getRoot() {
    return rootView;
  }

  @NonNull2
  public static RawContactReadOnlyEditorBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static RawContactReadOnlyEditorBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it only supplies layout parameters here; attaching happens below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.raw_contact_readonly_editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static RawContactReadOnlyEditorBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.button_edit_externally;
      Button editExternallyButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (editExternallyButton == null) {
        break missingId;
      }
      id = R.id.edit_photo;
      // Looked up as a plain View so it can be handed to the nested binding's bind.
      View editPhoto = ViewBindings.findChildViewById(rootView, id);
      if (editPhoto == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining two lookups
      // run.
      PhotoEditorItemBinding editPhotoBinding = PhotoEditorItemBinding.bind(editPhoto);
      id = R.id.read_only_name;
      AWTextView readOnlyNameText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (readOnlyNameText == null) {
        break missingId;
      }
      id = R.id.sect_general;
      LinearLayout generalSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (generalSection == null) {
        break missingId;
      }

      // The cast requires the layout's root to be the custom read-only editor view.
      return new RawContactReadOnlyEditorBinding((RawContactReadOnlyEditorView) rootView,
          editExternallyButton, editPhotoBinding, readOnlyNameText, generalSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
