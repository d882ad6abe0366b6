package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds detail_scroll, whose root is a ScrollView. getRoot returns that type, so the layout root
 * must stay a ScrollView.
 */
public final class DetailScrollBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final LinearLayout centered;

    @NonNull
    public final ImageView detailIcon;

    @NonNull
    public final TextView detailTitle;

    @NonNull
    public final TextView textNote;

    @NonNull
    public final TextView textTitled;

    @NonNull
    public final TextView textTitledLeft;

    @NonNull
    public final TextView textTitledRight;

    /**
     * Parameter order differs from field order: detailIcon comes before centered. Five TextView
     * parameters sit in a row, so a swapped argument still compiles; callers must match them by
     * meaning.
     */
    public DetailScrollBinding(@NonNull ScrollView rootView,
            @NonNull ImageView detailIcon, @NonNull LinearLayout centered,
            @NonNull TextView detailTitle, @NonNull TextView textNote,
            @NonNull TextView textTitled, @NonNull TextView textTitledLeft,
            @NonNull TextView textTitledRight) {
        this.rootView = rootView;
        this.detailIcon = detailIcon;
        this.centered = centered;
        this.detailTitle = detailTitle;
        this.textNote = textNote;
        this.textTitled = textTitled;
        this.textTitledLeft = textTitledLeft;
        this.textTitledRight = textTitledRight;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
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
        // Ids are checked in the constructor's parameter order. Only the first absent one is
        // reported, and later ones are not looked up.
        missingId: {
            id = com.lanrilor.contentuiframework.R.id.detail_icon;
            ImageView detailIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (detailIcon == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.centered;
            LinearLayout centered = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (centered == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.detail_title;
            TextView detailTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.text_note;
            TextView textNote = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textNote == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.text_titled;
            TextView textTitled = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTitled == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.text_titled_left;
            TextView textTitledLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTitledLeft == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.text_titled_right;
            TextView textTitledRight = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTitledRight == null) {
                break missingId;
            }

            // The root is cast only after all seven children are found. A wrong root type then
            // shows as ClassCastException rather than as a missing-id message.
            return new DetailScrollBinding((ScrollView) rootView, detailIcon, centered, detailTitle,
                    textNote, textTitled, textTitledLeft, textTitledRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
