/*
 * Plain view binding for the image_texts layout, holding its root ConstraintLayout, an image view
 * and two text views. inflate always inflates without attaching, then adds the root to the parent
 * itself when asked. Both paths end in bind, which looks up each child by id and fails on the
 * first one that is absent.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.pelmetra.core.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextsBinding implements ViewBinding {

    @NonNull2
    public final ConstraintLayout rootLayout;

    @NonNull2
    public final AppCompatImageView icon;

    @NonNull2
    public final TextView titleText;

    @NonNull2
    public final TextView subtitleText;

    public ImageTextsBinding(@NonNull2 ConstraintLayout rootLayout, @NonNull2 AppCompatImageView icon,
            @NonNull2 TextView titleText, @NonNull2 TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull2
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull2
    public static ImageTextsBinding inflate(@NonNull2 LayoutInflater inflater) {
        // No parent is given, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ImageTextsBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind always gets the layout's own root. parent
        // must be non-null when attachToParent is true, or the addView call throws.
        View root = inflater.inflate(R.layout.image_texts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ImageTextsBinding bind(@NonNull2 View rootView) {
        // On the first missing view, leaves the block with its id in id.
        int id;
        missingId: {
            // The icon field is filled from the view whose id is image.
            id = R.id.image;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of any other type throws
            // ClassCastException.
            return new ImageTextsBinding((ConstraintLayout) rootView, icon, titleText, subtitleText);
        }
        // getResourceName turns the id stored in id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
