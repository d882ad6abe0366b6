/*
 * Holds the multi-account calendar selection fragment's empty view, expandable list and toolbar
 * under a LinearLayout root. bind finds the three children in a fixed order and builds the holder
 * only when all exist. Otherwise it throws naming the first one missing. inflate builds
 * select_calendars_multi_accounts_fragment and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectCalendarsMultiAccountsBinding implements ViewBinding {
	@NonNull2
    public final AWTextView emptyView;
	@NonNull2
    public final ExpandableListView list;
	@NonNull2
    public final LinearLayout rootLayout;
	@NonNull2
    public final Toolbar toolbar;

	public SelectCalendarsMultiAccountsBinding(@NonNull2 LinearLayout rootView, @NonNull2 AWTextView emptyView, @NonNull2 ExpandableListView expandableListView, @NonNull2 Toolbar toolbar) {
		this.rootLayout = rootView;
		this.emptyView = emptyView;
		this.list = expandableListView;
		this.toolbar = toolbar;
	}

	@NonNull2
	public static SelectCalendarsMultiAccountsBinding bind(@NonNull2 View view) {
		// missingId tracks the current lookup; for example, if empty is found but the list is not,
		// the message names android.R.id.list.
		int missingId = R.id.empty;
		AWTextView emptyView = (AWTextView) ViewBindings.findChildViewById(view, R.id.empty);
		if (emptyView != null) {
			missingId = android.R.id.list;
			// The list uses the framework id android.R.id.list, while the other two children use
			// app ids.
			ExpandableListView expandableListView = (ExpandableListView) ViewBindings.findChildViewById(view, android.R.id.list);
			if (expandableListView != null) {
				missingId = R.id.tool_bar;
				Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.tool_bar);
				if (toolbar != null) {
					// The root must be a LinearLayout, or this cast throws ClassCastException.
					return new SelectCalendarsMultiAccountsBinding((LinearLayout) view, emptyView, expandableListView, toolbar);
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	@NonNull2
	public static SelectCalendarsMultiAccountsBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		return inflate(layoutInflater, null, false);
	}

	@NonNull2
	public static SelectCalendarsMultiAccountsBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
		// The parent is used only for layout parameters; attaching is done by addView below and
		// needs a non-null viewGroup.
		View view = layoutInflater.inflate(R.layout.select_calendars_multi_accounts_fragment, viewGroup, false);
		if (attachToParent) {
			viewGroup.addView(view);
		}
		return bind(view);
	}

	@Override
	@NonNull2
	public LinearLayout getRoot() {
		return this.rootLayout;
	}
}
