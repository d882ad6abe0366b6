/*
 * Binds the default_calendar_row_header layout: a LinearLayout holding an AWTextView for the
 * account name and a divider view. bind looks up both children in order and throws a
 * NullPointerException naming the first id it cannot find, so a constructed binding always has
 * both. The inflate overloads inflate the layout detached and then hand the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarRowHeaderBinding implements ViewBinding {
    @n0_2
    public final LinearLayout rootView;

    @n0_2
    public final AWTextView accountName;

    @n0_2
    public final View divider;

    public CalendarRowHeaderBinding(@n0_2 LinearLayout rootView, @n0_2 AWTextView accountName,
                                    @n0_2 View divider) {
        this.rootView = rootView;
        this.accountName = accountName;
        this.divider = divider;
    }

    @Override
    @n0_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @n0_2
    public static CalendarRowHeaderBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static CalendarRowHeaderBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflating detached returns the row root itself; addView then attaches it, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.default_calendar_row_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @n0_2
    public static CalendarRowHeaderBinding bind(@n0_2 View rootView) {
        AWTextView accountName = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.account_name);
        if (accountName == null) {
            // getResourceName turns the numeric id into a readable resource name, so the failure
            // message says which view is absent.
            String missingId = rootView.getResources().getResourceName(R.id.account_name);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // This id comes from a second R class written out in full, not the app's R, but the lookup
        // still searches the same root's descendants.
        View divider = ViewBindings.findChildViewById(rootView, com.ws1.wha.R.id.divider);
        if (divider == null) {
            String missingId = rootView.getResources().getResourceName(com.ws1.wha.R.id.divider);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        return new CalendarRowHeaderBinding((LinearLayout) rootView, accountName, divider);
    }
}
