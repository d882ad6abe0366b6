/*
 * Binds a reminder row whose root ConstraintLayout also serves as its container, holding time and
 * type text views and a remove button. inflate inflates the layout detached and can then attach
 * it. bind casts the root and looks up the three children, throwing with the resource name of the
 * first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ReminderItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout reminderContainer;

    @NonNull
    public final AWTextView reminderTime;

    @NonNull
    public final AWTextView reminderType;

    @NonNull
    public final ImageView removeReminderButton;

    public ReminderItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout reminderContainer, @NonNull AWTextView reminderTime, @NonNull AWTextView reminderType, @NonNull ImageView removeReminderButton) {
        this.rootView = rootView;
        this.reminderContainer = reminderContainer;
        this.reminderTime = reminderTime;
        this.reminderType = reminderType;
        this.removeReminderButton = removeReminderButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReminderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReminderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.redesigned_reminder_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReminderItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // reminderContainer is the root itself and is cast before any lookup. A root of
            // another type therefore throws a ClassCastException and never reaches the
            // missing-view message.
            ConstraintLayout reminderContainer = (ConstraintLayout) rootView;
            // The lookups go in the order time, type, remove button. id holds the current one, so
            // an early break reports it.
            id = R.id.reminderTimeTextView;
            AWTextView reminderTime = ViewBindings.findChildViewById(rootView, id);
            if (reminderTime == null) {
                break missingId;
            }

            id = R.id.reminderTypeTextView;
            AWTextView reminderType = ViewBindings.findChildViewById(rootView, id);
            if (reminderType == null) {
                break missingId;
            }

            id = R.id.removeReminderButton;
            ImageView removeReminderButton = ViewBindings.findChildViewById(rootView, id);
            if (removeReminderButton == null) {
                break missingId;
            }

            return new ReminderItemBinding((ConstraintLayout) rootView, reminderContainer, reminderTime, reminderType, removeReminderButton);
        }
        // This is reached only through a break. If the time and type views exist but the remove
        // button does not, id is R.id.removeReminderButton and its full resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
