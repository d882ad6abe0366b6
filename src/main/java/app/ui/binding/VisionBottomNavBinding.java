/*
 * Binds a layout made of a single BottomNavigationView, so rootView and bottomNav are the same
 * object. inflate inflates the layout detached and can then add the view to the parent, and bind
 * checks for null before casting.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrilor.pelmetra.ui.components.BottomNavigationView;
import com.jalvidor.email.R;

public final class VisionBottomNavBinding implements ViewBinding {

    @NonNull
    public final BottomNavigationView rootView;

    @NonNull
    public final BottomNavigationView bottomNav;

    public VisionBottomNavBinding(@NonNull BottomNavigationView rootView, @NonNull BottomNavigationView bottomNav) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
    }

    @Override
    @NonNull
    public BottomNavigationView getRoot() {
        return rootView;
    }

    @NonNull
    public static VisionBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VisionBottomNavBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.vision_bottom_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VisionBottomNavBinding bind(@NonNull View rootView) {
        // This check gives an immediate NullPointerException naming rootView, because casting a
        // null value alone would not throw.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type fails here with a ClassCastException.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) rootView;

        return new VisionBottomNavBinding((BottomNavigationView) rootView, bottomNavigationView);
    }
}
