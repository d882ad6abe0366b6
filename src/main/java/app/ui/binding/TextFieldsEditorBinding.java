/*
 * Binds the text_fields_editor_view layout, whose root is a TextFieldsEditorView, to typed fields.
 * Two of those fields are themselves bindings for included layouts. Either inflate overload
 * inflates the layout and calls bind. bind finds each child by id in the order delete button
 * container, editors, spinner. It wraps the two included roots with ButtonContainerBinding.bind
 * and SpinnerBinding.bind, then builds this binding or throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.contacts.editor.TextFieldsEditorView;
import com.jalvidor.email.R;

public final class TextFieldsEditorBinding implements ViewBinding {
    @NonNull2
    public final TextFieldsEditorView rootView;

    @NonNull2
    public final ButtonContainerBinding deleteButtonContainer;

    @NonNull2
    public final LinearLayout editors;

    @NonNull2
    public final SpinnerBinding spinner;

    public TextFieldsEditorBinding(@NonNull2 TextFieldsEditorView rootView,
                                    @NonNull2 ButtonContainerBinding deleteButtonContainer, @NonNull2 LinearLayout editors,
                                    @NonNull2 SpinnerBinding spinner) {
        this.rootView = rootView;
        this.deleteButtonContainer = deleteButtonContainer;
        this.editors = editors;
        this.spinner = spinner;
    }

    @Override
    @NonNull2
    public TextFieldsEditorView getRoot() {
        return rootView;
    }

    @NonNull2
    public static TextFieldsEditorBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static TextFieldsEditorBinding inflate(@NonNull2 LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.text_fields_editor_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static TextFieldsEditorBinding bind(@NonNull2 View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Ids are checked in a fixed order, so with several children absent the message names the
        // earliest, e.g. editors before spinner.
        missingId: {
            id = R.id.delete_button_container;
            // Found as a plain View because it is the root of an included layout whose own binding
            // is built next.
            View deleteButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (deleteButtonContainer == null) {
                break missingId;
            }
            // Runs before the editors lookup, so the included container is bound even if a later
            // id then turns out to be missing.
            ButtonContainerBinding _deleteButtonContainer = ButtonContainerBinding.bind(deleteButtonContainer);

            id = R.id.editors;
            LinearLayout editors = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (editors == null) {
                break missingId;
            }

            id = R.id.spinner;
            View spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }
            // Like the delete container, the spinner's included layout gets its own binding from
            // the view found by id.
            SpinnerBinding _spinner = SpinnerBinding.bind(spinner);

            // The root is cast rather than looked up, so the layout's top element must be a
            // TextFieldsEditorView or this throws ClassCastException.
            return new TextFieldsEditorBinding((TextFieldsEditorView) rootView, _deleteButtonContainer, editors, _spinner);
        }
        // Translates the id held when the block was left into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
