/*
 * Binds custom_toolbar_title, a LinearLayout holding the title text and a dropdown arrow image.
 * Both inflate overloads feed bind, which requires the two children and otherwise throws naming
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/custom_toolbar_title</code>.</p>
 */
public final class CustomToolbarTitleBinding implements ViewBinding {
    @NonNull2
    public final AWTextView actionbarTitle;

    @NonNull2
    public final ImageView titleDropdown;

    @NonNull2
    public final LinearLayout root;

    public CustomToolbarTitleBinding(@NonNull2 LinearLayout root, @NonNull2 AWTextView actionbarTitle,
            @NonNull2 ImageView titleDropdown) {
        this.root = root;
        this.actionbarTitle = actionbarTitle;
        this.titleDropdown = titleDropdown;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull2
    public static CustomToolbarTitleBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static CustomToolbarTitleBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root; addView below attaches
        // it only when asked.
        View root = inflater.inflate(R.layout.custom_toolbar_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static CustomToolbarTitleBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // actionbar_title is looked up before title_dropdown, so when both are absent the message
        // names actionbar_title.
        missingId: {
            id = R.id.actionbar_title;
            AWTextView actionbarTitle = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.actionbar_title);
            if (actionbarTitle == null) {
                break missingId;
            }

            id = R.id.title_dropdown;
            ImageView titleDropdown = (ImageView) ViewBindings.findChildViewById(rootView, R.id.title_dropdown);
            if (titleDropdown == null) {
                break missingId;
            }

            // Both children exist at this point; the cast to LinearLayout is the last step that
            // can still throw.
            return new CustomToolbarTitleBinding((LinearLayout) rootView, actionbarTitle, titleDropdown);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
