/*
 * Binds the editor's custom action bar, a Toolbar whose root is itself the action bar, holding a
 * save ImageView and an AWTextView title. inflate creates the toolbar detached, adds it to the
 * parent when asked and hands it to bind, which resolves the two children and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditorCustomActionBarBinding implements ViewBinding {
    @NonNull2
    public final Toolbar rootView;

    @NonNull2
    public final Toolbar actionBar;

    @NonNull2
    public final ImageView saveMenuItem;

    @NonNull2
    public final AWTextView title;

    public EditorCustomActionBarBinding(@NonNull2 Toolbar rootView, @NonNull2 Toolbar actionBar,
            @NonNull2 ImageView saveMenuItem, @NonNull2 AWTextView title) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.saveMenuItem = saveMenuItem;
        this.title = title;
    }

    @Override
    @NonNull2
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull2
    public static EditorCustomActionBarBinding bind(@NonNull2 View rootView) {
        int id;
        missingId: {
            // The root is cast directly rather than looked up, so a root that is not a Toolbar
            // fails with ClassCastException before any id check.
            Toolbar actionBar = (Toolbar) rootView;

            id = R.id.save_menu_item;
            ImageView saveMenuItem = (ImageView) ViewBindings.findChildViewById(rootView, R.id.save_menu_item);
            if (saveMenuItem == null) {
                break missingId;
            }

            // The title id comes from a different R class than save_menu_item, so the layout must
            // use that id for its title view.
            id = com.ws1.wha.R.id.title;
            AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, com.ws1.wha.R.id.title);
            if (title == null) {
                break missingId;
            }

            // The same Toolbar instance fills both rootView and actionBar, so either field reaches
            // the root.
            return new EditorCustomActionBarBinding(actionBar, actionBar, saveMenuItem,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull2
    public static EditorCustomActionBarBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static EditorCustomActionBarBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.editor_custom_action_bar, parent, false);
        // Callers that attach must pass a non-null parent, or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
