/*
 * Plain view binding for the three_buttons layout, holding its root LinearLayout and three
 * buttons. inflate always inflates without attaching, then adds the root to the parent itself when
 * asked. Both paths end in bind, which looks up the buttons in order by id and throws on the first
 * one that is absent.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.pelmetra.core.R;
import com.lanrilor.pelmetra.ui.components.Button;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeButtonsBinding implements ViewBinding {

    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final Button firstButton;

    @NonNull2
    public final Button secondButton;

    @NonNull2
    public final Button thirdButton;

    public ThreeButtonsBinding(@NonNull2 LinearLayout rootView, @NonNull2 Button firstButton,
            @NonNull2 Button secondButton, @NonNull2 Button thirdButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static ThreeButtonsBinding inflate(@NonNull2 LayoutInflater inflater) {
        // No parent is given, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ThreeButtonsBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind always gets the layout's own root. parent
        // must be non-null when attachToParent is true, or the addView call throws.
        View root = inflater.inflate(R.layout.three_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ThreeButtonsBinding bind(@NonNull2 View rootView) {
        // On the first missing view, leaves the block with its id in id.
        int id;
        missingId: {
            // Order matters only for the error: the first missing id in this sequence is the one
            // reported.
            id = R.id.first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.third_button;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of any other type throws
            // ClassCastException.
            return new ThreeButtonsBinding((LinearLayout) rootView, firstButton, secondButton,
                    thirdButton);
        }
        // getResourceName turns the id stored in id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
