/*
 * Binds the activity_msal_auth layout, whose root FrameLayout doubles as its container; no child
 * lookups are made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;

public final class MsalAuthBinding implements ViewBinding {
	@NonNull2
    public final FrameLayout container;
	@NonNull2
    public final FrameLayout rootLayout;

	public MsalAuthBinding(@NonNull2 FrameLayout rootView, @NonNull2 FrameLayout container) {
		this.rootLayout = rootView;
		this.container = container;
	}

	@NonNull2
	public static MsalAuthBinding bind(@NonNull2 View view) {
		if (view != null) {
			// Both fields receive the same view, so container and getRoot() return one object.
			return new MsalAuthBinding((FrameLayout) view, (FrameLayout) view);
		}
		// A null view is rejected with a NullPointerException whose message is "rootView".
		throw new NullPointerException("rootView");
	}

	@NonNull2
	public static MsalAuthBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		return inflate(layoutInflater, null, false);
	}

	@NonNull2
	public static MsalAuthBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
		View view = layoutInflater.inflate(R.layout.activity_msal_auth, viewGroup, false);
		if (attachToParent) {
			viewGroup.addView(view);
		}
		return bind(view);
	}

	@Override
	@NonNull2
	public FrameLayout getRoot() {
		return this.rootLayout;
	}
}
