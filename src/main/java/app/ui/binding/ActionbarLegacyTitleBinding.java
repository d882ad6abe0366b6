/*
 * Binds a two-line title layout. Its root is a LinearLayout that holds a title text view and a
 * subtitle text view. The inflate overloads build the view tree and pass its root to bind, which
 * looks up both text views and throws if either is absent. getRoot hands back that same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ActionbarLegacyTitleBinding implements androidx.viewbinding.ViewBinding {
    @v.n0_2
    public final LinearLayout rootView;
    @v.n0_2
    public final AWTextView legacySubtitle;
    @v.n0_2
    public final AWTextView legacyTitle;
    @v.n0_2
    public final LinearLayout legacyTitleContainer;

    public ActionbarLegacyTitleBinding(@v.n0_2 LinearLayout rootView, @v.n0_2 AWTextView legacySubtitle,
            @v.n0_2 AWTextView legacyTitle, @v.n0_2 LinearLayout legacyTitleContainer) {
        this.rootView = rootView;
        this.legacySubtitle = legacySubtitle;
        this.legacyTitle = legacyTitle;
        this.legacyTitleContainer = legacyTitleContainer;
    }

    @v.n0_2
    public static ActionbarLegacyTitleBinding bind(@v.n0_2 View rootView) {
        int id = R.id.legacy_subtitle;
        // The subtitle is searched for among the root's descendants, not the root itself. id is
        // set first, so a miss reports this view's resource name.
        AWTextView legacySubtitle = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.legacy_subtitle);
        if (legacySubtitle != null) {
            id = R.id.legacy_title;
            AWTextView legacyTitle = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.legacy_title);
            if (legacyTitle != null) {
                // The container needs no lookup because it is the root itself, so rootView and
                // legacyTitleContainer hold the same object. A root that is not a LinearLayout
                // throws ClassCastException here.
                LinearLayout legacyTitleContainer = (LinearLayout) rootView;
                return new ActionbarLegacyTitleBinding(legacyTitleContainer, legacySubtitle, legacyTitle,
                        legacyTitleContainer);
            }
        }
        // Reached only when a lookup returned null, and id then names the missing view. For
        // example, if the subtitle is found but the title is not, the message ends in
        // id/legacy_title.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @v.n0_2
    public static ActionbarLegacyTitleBinding inflate(@v.n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @v.n0_2
    public static ActionbarLegacyTitleBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach false lets the parent supply layout params while inflate
        // still returns the layout's own root. Attaching afterwards needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.actionbar_legacy_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @v.n0_2
    public LinearLayout getRoot() {
        return rootView;
    }
}
