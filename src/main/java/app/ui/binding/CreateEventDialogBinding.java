/*
 * View binding for the create_event_dialog layout: a LinearLayout root with account name, calendar
 * name and event day text views, a color view and an event title field. bind checks the five
 * children in that order through nested ifs, building the binding only when all are found. A
 * missing one ends the labelled block, and the shared error names it through the variable i.
 * inflate produces the views and passes them to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView;

public final class CreateEventDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AWTextView accountName;
    @NonNull
    public final AWTextView calendarName;
    @NonNull
    public final View color;
    @NonNull
    public final AWTextView eventDay;
    @NonNull
    public final NonDropReceivableSecureEditTextView eventTitle;

    public CreateEventDialogBinding(@NonNull LinearLayout rootView,
            @NonNull AWTextView accountName, @NonNull AWTextView calendarName, @NonNull View color,
            @NonNull AWTextView eventDay, @NonNull NonDropReceivableSecureEditTextView eventTitle) {
        this.rootView = rootView;
        this.accountName = accountName;
        this.calendarName = calendarName;
        this.color = color;
        this.eventDay = eventDay;
        this.eventTitle = eventTitle;
    }

    @NonNull
    public static CreateEventDialogBinding bind(@NonNull View rootView) {
        // Two id variables: id holds only the first lookup and i every later one, which is why the
        // account name case copies id into i before the error.
        int id;
        int i;
        missingId: {
            id = R.id.account_name;
            AWTextView accountName = (AWTextView)ViewBindings.findChildViewById(rootView, id);
            if (accountName != null) {
                // From here on each lookup stores its id in i before searching; for example, if
                // color is absent, i is R.id.color when the break jumps to the error.
                i = R.id.calendar_name;
                AWTextView calendarName = (AWTextView)ViewBindings.findChildViewById(rootView, i);
                if (calendarName != null) {
                    i = R.id.color;
                    View color = ViewBindings.findChildViewById(rootView, i);
                    if (color != null) {
                        i = R.id.event_day;
                        AWTextView eventDay = (AWTextView)ViewBindings.findChildViewById(rootView, i);
                        if (eventDay != null) {
                            i = R.id.event_title;
                            NonDropReceivableSecureEditTextView eventTitle = (NonDropReceivableSecureEditTextView)ViewBindings.findChildViewById(rootView, i);
                            if (eventTitle != null) {
                                return new CreateEventDialogBinding((LinearLayout)rootView, accountName, calendarName, color, eventDay, eventTitle);
                            }
                            // Each break sits after its own if, so it runs only when the view just
                            // looked up was null.
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }

            // Only reached when the account name view is missing
            i = id;
        }

        // i is assigned on every path that reaches this line, which Java's definite assignment
        // rule requires before it can be read.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CreateEventDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateEventDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params; addView attaches
        // only when asked.
        View root = inflater.inflate(R.layout.create_event_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
