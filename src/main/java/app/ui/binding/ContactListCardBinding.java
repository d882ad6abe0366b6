/*
 * Binds contact_list_card, a layout whose only bound view is its LinearLayout root. Since no
 * descendants are looked up, bind cannot fail on a missing id; it only rejects a null view and
 * casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/contact_list_card</code>.</p>
 */
public final class ContactListCardBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout listCard;

    @NonNull2
    public final LinearLayout root;

    public ContactListCardBinding(@NonNull2 LinearLayout root, @NonNull2 LinearLayout listCard) {
        this.root = root;
        this.listCard = listCard;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull2
    public static ContactListCardBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ContactListCardBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_list_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ContactListCardBinding bind(@NonNull2 View rootView) {
        // Explicit null check, as there is no child lookup that would otherwise fail first on a
        // null view.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // listCard and root are one object, the root cast to LinearLayout.
        LinearLayout listCard = (LinearLayout) rootView;

        return new ContactListCardBinding((LinearLayout) rootView, listCard);
    }
}
