/*
 * Holds the alert screen's list, button bar and dismiss-all button under a LinearLayout root. bind
 * looks up the three children one after another and builds the holder only if all are present.
 * Both inflate methods inflate alert_activity and then go through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertActivityBinding implements ViewBinding {
	@NonNull2
    public final ListView alertContainer;
	@NonNull2
    public final LinearLayout buttonBar;
	@NonNull2
    public final Button dismissAllButton;
	@NonNull2
    public final LinearLayout rootLayout;

	public AlertActivityBinding(@NonNull2 LinearLayout rootView, @NonNull2 ListView listView, @NonNull2 LinearLayout buttonBarLayout, @NonNull2 Button button) {
		this.rootLayout = rootView;
		this.alertContainer = listView;
		this.buttonBar = buttonBarLayout;
		this.dismissAllButton = button;
	}

	@NonNull2
	public static AlertActivityBinding bind(@NonNull2 View view) {
		// missingId is advanced before each lookup, so the exception names the first id that was
		// not found; for example, with the list present but no button bar, it names button_bar.
		int missingId = R.id.alert_container;
		ListView listView = (ListView) ViewBindings.findChildViewById(view, R.id.alert_container);
		if (listView != null) {
			missingId = R.id.button_bar;
			LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.button_bar);
			if (linearLayout != null) {
				missingId = R.id.dismiss_all;
				Button button = (Button) ViewBindings.findChildViewById(view, R.id.dismiss_all);
				if (button != null) {
					// The root itself must be a LinearLayout, or the cast throws
					// ClassCastException.
					return new AlertActivityBinding((LinearLayout) view, listView, linearLayout, button);
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	@NonNull2
	public static AlertActivityBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		return inflate(layoutInflater, null, false);
	}

	@NonNull2
	public static AlertActivityBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
		// The parent is passed only for layout parameters. Attaching is done separately below, so
		// bind always gets the inflated root and not the parent.
		View view = layoutInflater.inflate(R.layout.alert_activity, viewGroup, false);
		if (attachToParent) {
			// viewGroup must be non-null whenever attachToParent is true.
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
