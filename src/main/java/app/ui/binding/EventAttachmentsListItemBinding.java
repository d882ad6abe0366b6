/*
 * Binds the event_attachments_view_list_item layout, whose root is an AttachmentInformationView
 * holding an icon, a subtitle, a title and an overflow button. bind looks up the four children in
 * a fixed order and builds the binding only when every one is found. Each step overwrites id
 * before its lookup. The first missing view therefore stops the chain, and its id is the one
 * reported in the NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.event.AttachmentInformationView;
import com.jalvidor.email.R;

/**
 * ViewBinding class for event_attachments_view_list_item.xml
 */
public final class EventAttachmentsListItemBinding implements ViewBinding {
    @NonNull
    public final AttachmentInformationView root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AWTextView subtitle;

    @NonNull
    public final AWTextView title;

    @NonNull
    public final ImageButton overflow;

    public EventAttachmentsListItemBinding(@NonNull AttachmentInformationView root,
                                           @NonNull ImageView icon, @NonNull AWTextView subtitle,
                                           @NonNull AWTextView title,
                                           @NonNull ImageButton overflow) {
        this.root = root;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
        this.overflow = overflow;
    }

    @Override
    @NonNull
    public AttachmentInformationView getRoot() {
        return root;
    }

    @NonNull
    public static EventAttachmentsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventAttachmentsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.event_attachments_view_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventAttachmentsListItemBinding bind(@NonNull View rootView) {
        // Example: if icon and subtitle are found but title is missing, id is left at
        // attachment_title, the message names that view, and overflow is never searched.
        int id;
        missingId: {
            id = R.id.attachment_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.attachment_subtitle;
                AWTextView subtitle = ViewBindings.findChildViewById(rootView, id);
                if (subtitle != null) {
                    id = R.id.attachment_title;
                    AWTextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        id = R.id.overflow;
                        ImageButton overflow = ViewBindings.findChildViewById(rootView, id);
                        if (overflow != null) {
                            // The root is cast to AttachmentInformationView without a check; a
                            // root of another type throws ClassCastException.
                            return new EventAttachmentsListItemBinding((AttachmentInformationView) rootView, icon, subtitle, title, overflow);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
