/*
 * Binds the debug_feature_flag_item layout, whose root view is itself the checkbox. root and
 * featureCheckbox are therefore the same CheckBox instance, and bind does no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;

/**
 * ViewBinding class for debug_feature_flag_item.xml
 */
public final class DebugFeatureFlagItemBinding implements ViewBinding {
    @NonNull
    public final CheckBox root;

    @NonNull
    public final CheckBox featureCheckbox;

    public DebugFeatureFlagItemBinding(@NonNull CheckBox root, @NonNull CheckBox featureCheckbox) {
        this.root = root;
        this.featureCheckbox = featureCheckbox;
    }

    @Override
    @NonNull
    public CheckBox getRoot() {
        return root;
    }

    @NonNull
    public static DebugFeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DebugFeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; with attachToParent true, parent must not be
        // null or addView fails.
        View root = inflater.inflate(R.layout.debug_feature_flag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DebugFeatureFlagItemBinding bind(@NonNull View rootView) {
        // Checked explicitly because @NonNull is not enforced at runtime; a null view gets a
        // NullPointerException whose message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // Unchecked cast: a root that is not a CheckBox throws ClassCastException.
            CheckBox checkBox = (CheckBox) rootView;
            return new DebugFeatureFlagItemBinding(checkBox, checkBox);
        }
    }
}
