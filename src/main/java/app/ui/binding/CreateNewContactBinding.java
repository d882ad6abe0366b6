/*
 * Binds create_new_contact: a LinearLayout root with one AWTextView title. inflate takes the
 * layout id from com.jalvidor.email.R, while bind takes the title id from the imported
 * com.ws1.wha.R. The lookup therefore finds the view only when that id matches the one the layout
 * assigns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;

/**
 * ViewBinding class for create_new_contact.xml
 */
public final class CreateNewContactBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AWTextView title;

    public CreateNewContactBinding(@NonNull LinearLayout root, @NonNull AWTextView title) {
        this.root = root;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CreateNewContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateNewContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(com.jalvidor.email.R.layout.create_new_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateNewContactBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title;
            // Searches the root's descendants; a null result leaves the block with id still set
            // for the message.
            AWTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                // The root is cast to LinearLayout without a check.
                return new CreateNewContactBinding((LinearLayout) rootView, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
