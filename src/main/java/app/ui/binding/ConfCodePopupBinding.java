/*
 * Holds the conference code popup's title and list under a LinearLayout root. bind finds both
 * children in order and throws a NullPointerException for the first one missing. inflate builds
 * conf_code_popup and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfCodePopupBinding implements ViewBinding {
	@NonNull2
    public final AWTextView confCodeFragmentTitle;
	@NonNull2
    public final ListView confCodeListView;
	@NonNull2
    public final LinearLayout rootLayout;

	public ConfCodePopupBinding(@NonNull2 LinearLayout linearLayout, @NonNull2 AWTextView titleView, @NonNull2 ListView listView) {
		this.rootLayout = linearLayout;
		this.confCodeFragmentTitle = titleView;
		this.confCodeListView = listView;
	}

	@NonNull2
	public static ConfCodePopupBinding bind(@NonNull2 View view) {
		// missingId follows the lookups: a missing title reports conf_code_fragment_title, and
		// once the title is found, a missing list reports conf_code_list_view.
		int missingId = R.id.conf_code_fragment_title;
		AWTextView titleView = (AWTextView) ViewBindings.findChildViewById(view, R.id.conf_code_fragment_title);
		if (titleView != null) {
			missingId = R.id.conf_code_list_view;
			ListView listView = (ListView) ViewBindings.findChildViewById(view, R.id.conf_code_list_view);
			if (listView != null) {
				// The root is cast to LinearLayout; any other root type throws ClassCastException.
				return new ConfCodePopupBinding((LinearLayout) view, titleView, listView);
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	@NonNull2
	public static ConfCodePopupBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		return inflate(layoutInflater, null, false);
	}

	@NonNull2
	public static ConfCodePopupBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
		// attachToRoot is false here so the returned view is the popup root; attaching is left to
		// the check below.
		View view = layoutInflater.inflate(R.layout.conf_code_popup, viewGroup, false);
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
