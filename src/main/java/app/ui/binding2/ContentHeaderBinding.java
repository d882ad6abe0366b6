/*
 * Holds typed references into the content_header layout: a LinearLayout root with two included
 * sub-layouts, each wrapped in its own binding. Callers either inflate the layout, which then
 * calls bind, or call bind on a view already inflated from it. bind looks up each required child
 * by id in a fixed order and throws on the first one absent, so a returned instance has every
 * field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final IconTextRowBinding headerContainer;

    @NonNull
    public final RecyclerPairBinding rvRadio;

    public ContentHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull IconTextRowBinding headerContainer,
            @NonNull RecyclerPairBinding rvRadio) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.rvRadio = rvRadio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root gets no layout params from a parent container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view afterwards keeps root pointing at the inflated
        // view rather than at parent, which is what bind needs; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.content_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = com.lanrilor.contentuiframework.R.id.header_container;
            View headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }
            IconTextRowBinding binding_headerContainer = IconTextRowBinding.bind(headerContainer);

            id = com.lanrilor.contentuiframework.R.id.rv_radio;
            View rvRadio = ViewBindings.findChildViewById(rootView, id);
            if (rvRadio == null) {
                break missingId;
            }
            RecyclerPairBinding binding_rvRadio = RecyclerPairBinding.bind(rvRadio);

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ContentHeaderBinding((LinearLayout) rootView, binding_headerContainer,
                    binding_rvRadio);
        }
        // Reached only via break; id then holds the last id assigned, which is the lookup that
        // returned null, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
