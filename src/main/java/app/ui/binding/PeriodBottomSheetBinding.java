/*
 * Looks up the four period choices of the search_period_bottom_sheet layout under a LinearLayout
 * root and holds them as fields. bind checks each required child in a fixed order. It either
 * returns a complete binding or throws, naming the first id it could not find. Both inflate
 * overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PeriodBottomSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView allTime;
    @NonNull
    public final TextView past14Days;
    @NonNull
    public final TextView past30Days;
    @NonNull
    public final TextView past7Days;

    public PeriodBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView allTime, @NonNull TextView past14Days, @NonNull TextView past30Days, @NonNull TextView past7Days) {
        this.rootView = rootView;
        this.allTime = allTime;
        this.past14Days = past14Days;
        this.past30Days = past30Days;
        this.past7Days = past7Days;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PeriodBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PeriodBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only provides layout parameters; with
        // attachToParent true, addView needs a non-null parent.
        View root = inflater.inflate(R.layout.search_period_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PeriodBottomSheetBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it still names the view that
        // was missing.
        int id;
        // Any missing child breaks out of this labeled block; reaching its return means all four
        // were found.
        missingId: {
            id = R.id.all_time;
            TextView allTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (allTime == null) {
                break missingId;
            }

            id = R.id.past_14_days;
            TextView past14Days = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (past14Days == null) {
                break missingId;
            }

            id = R.id.past_30_days;
            TextView past30Days = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (past30Days == null) {
                break missingId;
            }

            id = R.id.past_7_days;
            TextView past7Days = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (past7Days == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a LinearLayout throws
            // ClassCastException.
            return new PeriodBottomSheetBinding((LinearLayout) rootView, allTime, past14Days, past30Days, past7Days);
        }
        // Example: if all_time and past_14_days exist but past_30_days does not, id still equals
        // R.id.past_30_days and its full resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
