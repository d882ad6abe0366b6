/*
 * Binds the sample-frame layout, whose only view is a FrameLayout, so root and sampleFrame refer
 * to the same object. The inflate overloads create the layout and then call bind, which can also
 * wrap a FrameLayout that already exists.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import app.util2.Preconditions2;

public final class SampleFrameBinding implements ViewBinding {
    @NonNull2
    public final FrameLayout root;

    /**
     * Refers to the same object as root because bind passes rootView for both, so changes through
     * either field affect the same view.
     */
    @NonNull2
    public final FrameLayout sampleFrame;

    public SampleFrameBinding(@NonNull2 FrameLayout rootView,
            @NonNull2 FrameLayout awsdkSampleFrame) {
        this.root = rootView;
        this.sampleFrame = awsdkSampleFrame;
    }

    @Override
    @NonNull2
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull2
    public static SampleFrameBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static SampleFrameBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; attaching is done separately, so a null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(ResourceIds.Layout2.sample_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static SampleFrameBinding bind(@NonNull2 View rootView) {
        // No child is looked up; the only check is that rootView is non-null, and a root that is
        // not a FrameLayout fails the cast below.
        if (rootView != null) {
            // The root view is itself the sample frame.
            FrameLayout frameLayoutField = (FrameLayout) rootView;
            return new SampleFrameBinding(frameLayoutField, frameLayoutField);
        }
        Preconditions2.fail("rootView");
        return null;
    }
}
