/*
 * Holds a two-button bar, cancel and done, under a LinearLayout root. bind finds cancel first,
 * then done, and throws a NullPointerException naming whichever is missing first. inflate builds
 * two_button_button_bar, optionally adds it to a parent, and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoButtonBarBinding implements ViewBinding {
	@NonNull2
    public final Button cancelButton;
	@NonNull2
    public final Button doneButton;
	@NonNull2
    public final LinearLayout rootLayout;

	public TwoButtonBarBinding(@NonNull2 LinearLayout rootView, @NonNull2 Button cancel, @NonNull2 Button done) {
		this.rootLayout = rootView;
		this.cancelButton = cancel;
		this.doneButton = done;
	}

	@NonNull2
	public static TwoButtonBarBinding bind(@NonNull2 View view) {
		// missingId is set before each lookup, so with cancel present but done missing, the
		// message names done.
		int missingId = R.id.cancel;
		Button cancel = (Button) ViewBindings.findChildViewById(view, R.id.cancel);
		if (cancel != null) {
			missingId = R.id.done;
			Button done = (Button) ViewBindings.findChildViewById(view, R.id.done);
			if (done != null) {
				// The root must be a LinearLayout for the cast to succeed.
				return new TwoButtonBarBinding((LinearLayout) view, cancel, done);
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	@NonNull2
	public static TwoButtonBarBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		return inflate(layoutInflater, null, false);
	}

	@NonNull2
	public static TwoButtonBarBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
		// With attachToRoot false the inflated root is returned; if attachToParent is true,
		// addView below attaches it and needs a non-null viewGroup.
		View view = layoutInflater.inflate(R.layout.two_button_button_bar, viewGroup, false);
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
