/*
 * Gives typed access to the content_page layout: a LinearLayout root holding a divider, a footer
 * area with two texts, and a RecyclerView of options. inflate builds the view and hands it to
 * bind, and bind alone works on any view already inflated from this layout. Lookups run in a fixed
 * order and stop at the first id not found, so every public field of a returned instance is
 * non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Kept as a plain View because bind does not cast it, so any view type with this id is
     * accepted.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final RelativeLayout footerContainer;

    @NonNull
    public final TextView footerSubMessage;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RecyclerView optionList;

    /**
     * Same object as rootView; bind assigns both from the one root view.
     */
    @NonNull
    public final LinearLayout pageRoot;

    public ContentPageBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
            @NonNull RelativeLayout footerContainer, @NonNull TextView footerSubMessage,
            @NonNull TextView footerText, @NonNull RecyclerView optionList,
            @NonNull LinearLayout pageRoot) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.footerContainer = footerContainer;
        this.footerSubMessage = footerSubMessage;
        this.footerText = footerText;
        this.optionList = optionList;
        this.pageRoot = pageRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params while keeping the
        // returned view as the layout root; a true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.content_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentPageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = com.lanrilor.contentuiframework.R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.footer_container;
            // Each cast assumes the view under that id has the named type; a different type throws
            // ClassCastException rather than taking the missing-id path.
            RelativeLayout footerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.footer_sub_message;
            TextView footerSubMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerSubMessage == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.footer_text;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.option_list;
            RecyclerView optionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (optionList == null) {
                break missingId;
            }

            // The root itself is not among its own children, so it is taken by casting rootView
            // rather than by lookup.
            LinearLayout pageRoot = (LinearLayout) rootView;

            return new ContentPageBinding((LinearLayout) rootView, bottomDivider, footerContainer,
                    footerSubMessage, footerText, optionList, pageRoot);
        }
        // id still holds the value set just before the failing lookup; for example, if footer_text
        // is absent the message names footer_text, and option_list is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
