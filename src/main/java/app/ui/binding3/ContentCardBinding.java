/*
 * Wraps a card layout whose root is a ConstraintLayout holding a title and a subtitle text view,
 * found by id rather than through data binding. Both inflateView overloads end in bindView, which
 * looks up each required child and fails with the name of the first one missing.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.Nullable;
import annotation2.NonNull2;
import viewbinding.ViewLookup;
import viewbinding.ViewRootBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public final class ContentCardBinding implements ViewRootBinding {
    @NonNull2
    public final ConstraintLayout rootView;
    @NonNull2
    public final TextView title;
    @NonNull2
    public final TextView subtitle;
    @NonNull2
    public static ContentCardBinding inflateView(@NonNull2 LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }
    @NonNull2
    public static ContentCardBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the parent still supplies layout params, then adds
        // the view by hand only when asked. bindView then runs the same way in both cases.
        View root = inflater.inflate(ResourceIds.Layout2.contentCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bindView(root);
    }
    @NonNull2
    public static ContentCardBinding bindView(@NonNull2 View rootView) {
        int id;
        // Each lookup stores its id in id before checking, so breaking out reports the view that
        // failed. For example, if title is found but subtitle is not, the message names the
        // subtitle id.
        missingId: {
            id = ResourceIds.Id.title;
            TextView title = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ResourceIds.Id.subtitle;
            TextView subtitle = (TextView) ViewLookup.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new ContentCardBinding((ConstraintLayout)rootView, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    public ContentCardBinding(@NonNull2 ConstraintLayout rootView, @NonNull2 TextView title, @NonNull2 TextView subtitle) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
    }
    @Override
    @NonNull2
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
