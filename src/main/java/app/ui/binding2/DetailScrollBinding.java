/*
 * Maps the detail_scroll layout to typed fields: one image and five texts under a ScrollView root.
 * Both inflate overloads end in bind, which finds the six children by id in the order icon, title,
 * subtitle, description, note, footer, and stops at the first one missing. A missing id raises
 * NullPointerException carrying that id's resource name, so an instance built by bind never holds
 * a null view. The constructor itself does no checking and stores what it is given.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds detail_scroll, whose root is a ScrollView (getRoot returns that type): the repository detail
 * screen's icon and texts (RepositoryDetailFragment, its only user).
 */
public final class DetailScrollBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView note;

    @NonNull
    public final TextView footer;

    public DetailScrollBinding(@NonNull ScrollView rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView description,
            @NonNull TextView note, @NonNull TextView footer) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.note = note;
        this.footer = footer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attaching; the view gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater so that root stays the layout's own root
        // view; the view is added to parent separately, which needs parent to be non-null.
        View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.detail_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailScrollBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Lookups search the children of rootView; a view carrying this id on the root itself
            // would not be found.
            id = com.lanrilor.contentuiframework.R.id.detail_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.detail_title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.detail_subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.detail_description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.detail_note;
            TextView note = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (note == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.detail_footer;
            TextView footer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // The ScrollView cast is why getRoot can return ScrollView; a layout with another root
            // type throws ClassCastException here, after all six lookups have succeeded.
            return new DetailScrollBinding((ScrollView) rootView, icon, title, subtitle,
                    description, note, footer);
        }
        // With note absent, for example, id equals detail_note when the break happens, so the
        // message names detail_note and footer is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
