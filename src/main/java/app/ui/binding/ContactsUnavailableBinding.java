/*
 * Binds the contacts_unavailable_fragment_content layout: a LinearLayout root with an
 * EmptyStateView, an AWTextView message and a ProgressBar. bind looks the three children up in
 * that order and throws a NullPointerException naming the first one absent, so a finished binding
 * holds all three. Both inflate overloads inflate detached and pass the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactsUnavailableBinding implements ViewBinding {
    @n0_2
    public final LinearLayout rootView;

    @n0_2
    public final EmptyStateView emptySpaceContainer;

    @n0_2
    public final AWTextView message;

    @n0_2
    public final ProgressBar progress;

    public ContactsUnavailableBinding(@n0_2 LinearLayout rootView,
                                      @n0_2 EmptyStateView emptySpaceContainer,
                                      @n0_2 AWTextView message, @n0_2 ProgressBar progress) {
        this.rootView = rootView;
        this.emptySpaceContainer = emptySpaceContainer;
        this.message = message;
        this.progress = progress;
    }

    @Override
    @n0_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @n0_2
    public static ContactsUnavailableBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static ContactsUnavailableBinding inflate(@n0_2 LayoutInflater inflater,
                                                     @p0_2 ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns this layout's root instead of the parent; the manual
        // addView afterwards needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.contacts_unavailable_fragment_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @n0_2
    public static ContactsUnavailableBinding bind(@n0_2 View rootView) {
        // The searched id is empty_space_container_contacts even though the field is named
        // emptySpaceContainer.
        EmptyStateView emptySpaceContainer = (EmptyStateView) ViewBindings.findChildViewById(rootView, R.id.empty_space_container_contacts);
        if (emptySpaceContainer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.empty_space_container_contacts);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The message id comes from a second R class written out in full, while the other two ids
        // come from the app's R; all three are searched under the same root.
        AWTextView message = (AWTextView) ViewBindings.findChildViewById(rootView, com.ws1.wha.R.id.message);
        if (message == null) {
            String missingId = rootView.getResources().getResourceName(com.ws1.wha.R.id.message);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // Checked last, so when several views are missing the message names the container or the
        // text view, never the progress bar.
        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
        if (progress == null) {
            String missingId = rootView.getResources().getResourceName(R.id.progress);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The root is cast to LinearLayout only after all three lookups succeed.
        return new ContactsUnavailableBinding((LinearLayout) rootView, emptySpaceContainer, message, progress);
    }
}
