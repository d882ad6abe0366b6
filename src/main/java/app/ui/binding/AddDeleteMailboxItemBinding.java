/*
 * Binds the add_delete_custom_mailbox_listitem layout, a RelativeLayout holding a delete image and
 * heading and summary text views, to typed fields. Both inflate overloads end in bind, which looks
 * up the three children by id in the fixed order delete, heading, summary. It then either builds
 * the binding or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class AddDeleteMailboxItemBinding implements ViewBinding {
    @NonNull2
    public final RelativeLayout rootView;

    @NonNull2
    public final ImageView delete;

    @NonNull2
    public final AWTextView heading;

    @NonNull2
    public final AWTextView summary;

    public AddDeleteMailboxItemBinding(@NonNull2 RelativeLayout rootView,
                                        @NonNull2 ImageView delete, @NonNull2 AWTextView heading,
                                        @NonNull2 AWTextView summary) {
        this.rootView = rootView;
        this.delete = delete;
        this.heading = heading;
        this.summary = summary;
    }

    @Override
    @NonNull2
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static AddDeleteMailboxItemBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AddDeleteMailboxItemBinding inflate(@NonNull2 LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets a non-null parent supply layout parameters without attaching;
        // the view is added by hand below. The parent must be non-null whenever attachToParent is
        // true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.add_delete_custom_mailbox_listitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AddDeleteMailboxItemBinding bind(@NonNull2 View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Each failed lookup breaks out with id still set to that view's id, so the code after the
        // block runs only on failure; success returns from inside.
        missingId: {
            id = R.id.delete;
            ImageView delete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.heading;
            AWTextView heading = (AWTextView) ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = R.id.summary;
            AWTextView summary = (AWTextView) ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new AddDeleteMailboxItemBinding((RelativeLayout) rootView, delete, heading, summary);
        }
        // Converts the numeric id into its resource name for the message, e.g. a missing summary
        // view is reported as its ":id/summary" name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
