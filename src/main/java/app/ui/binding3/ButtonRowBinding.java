/*
 * Gives typed access to the views of the button_row layout, a LinearLayout root holding two
 * AppCompatButtons, a TextView and an ImageView. Both inflate overloads end in bind, which looks
 * up each child by id once, so callers read fields instead of searching the view tree again. If
 * any of the four children is absent, bind throws before a binding object exists.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonRowBinding implements ViewBinding {
    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    /**
     * Stores the views as given, without checking them; bind is the path that makes sure every one
     * was found.
     */
    public ButtonRowBinding(
            @NonNull LinearLayout rootView, @NonNull AppCompatButton actionButton,
            @NonNull TextView titleView, @NonNull ImageView iconView,
            @NonNull AppCompatButton button) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.iconView = iconView;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonRowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the inflater returns the layout's own root rather
        // than the parent, and then attaches it by hand. When attachToParent is true, parent must
        // not be null.
        View root = inflater.inflate(ResourceIds.Layout2.button_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error below, with id
        // still holding the id that was not found.
        missingId: {
            id = ResourceIds.Id.row_action_button;
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.Id.row_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds.Id.row_icon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.Id.row_button;
            AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The root must be a LinearLayout and each child must match its cast, or a
            // ClassCastException is thrown instead.
            return new ButtonRowBinding((LinearLayout) rootView, actionButton, titleView, iconView,
                    button);
        }
        // Turns the id that was not found into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
