/*
 * Wraps the list preference dialog layout: a ScrollView root holding a RadioGroup. bind requires
 * the radioButtonsGroup child and throws a NullPointerException naming it when it is absent.
 * inflate creates the layout and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BoxerListPreferenceDialogBinding implements ViewBinding {
	@NonNull2
    public final RadioGroup radioButtonsGroup;
	@NonNull2
    public final ScrollView rootScrollView;

	public BoxerListPreferenceDialogBinding(@NonNull2 ScrollView scrollView, @NonNull2 RadioGroup radioGroup) {
		this.rootScrollView = scrollView;
		this.radioButtonsGroup = radioGroup;
	}

	@NonNull2
	public static BoxerListPreferenceDialogBinding bind(@NonNull2 View view) {
		RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.radioButtonsGroup);
		if (radioGroup != null) {
			// The root is cast to ScrollView, so any other root type fails with
			// ClassCastException.
			return new BoxerListPreferenceDialogBinding((ScrollView) view, radioGroup);
		}
		// The message carries the resource name of the missing id, not its number.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.radioButtonsGroup)));
	}

	@NonNull2
	public static BoxerListPreferenceDialogBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		return inflate(layoutInflater, null, false);
	}

	@NonNull2
	public static BoxerListPreferenceDialogBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
		// Inflating with attachToRoot false keeps the returned view as the layout root. addView
		// below attaches it when asked, which needs a non-null viewGroup.
		View view = layoutInflater.inflate(R.layout.boxer_list_preference_dialog, viewGroup, false);
		if (attachToParent) {
			viewGroup.addView(view);
		}
		return bind(view);
	}

	@Override
	@NonNull2
	public ScrollView getRoot() {
		return this.rootScrollView;
	}
}
