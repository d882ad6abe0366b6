/*
 * Binds the quick-contact header, which is handled differently from the other bindings here.
 * inflate always attaches the layout's views into the given parent, and that parent becomes the
 * binding's root. bind then finds the two gradients, the photo, the touch overlay and the toolbar
 * among the parent's children in a fixed order, and throws with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.contacts.widget.QuickContactImageView;
import com.jalvidor.email.R;

public final class QuickContactHeaderBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final View actionBarGradient;

    @NonNull
    public final QuickContactImageView photo;

    @NonNull
    public final View photoTouchInterceptOverlay;

    @NonNull
    public final View titleGradient;

    @NonNull
    public final Toolbar toolbar;

    public QuickContactHeaderBinding(@NonNull View rootView, @NonNull View actionBarGradient,
                                      @NonNull QuickContactImageView photo, @NonNull View photoTouchInterceptOverlay,
                                      @NonNull View titleGradient, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.actionBarGradient = actionBarGradient;
        this.photo = photo;
        this.photoTouchInterceptOverlay = photoTouchInterceptOverlay;
        this.titleGradient = titleGradient;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        // The parent is required, not optional, because it is both the attach target and the root
        // passed to bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the inflated content to parent.
        // The returned view is therefore ignored and parent is bound instead.
        inflater.inflate(R.layout.quickcontact_header, parent);
        return bind(parent);
    }

    /**
     * Accepts any View as the root without a cast, so it works on whatever container received the
     * header's views.
     */
    @NonNull
    public static QuickContactHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.action_bar_gradient;
            View actionBarGradient = ViewBindings.findChildViewById(rootView, id);
            if (actionBarGradient == null) {
                break missingId;
            }

            id = R.id.photo;
            QuickContactImageView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.photo_touch_intercept_overlay;
            View photoTouchInterceptOverlay = ViewBindings.findChildViewById(rootView, id);
            if (photoTouchInterceptOverlay == null) {
                break missingId;
            }

            id = R.id.title_gradient;
            View titleGradient = ViewBindings.findChildViewById(rootView, id);
            if (titleGradient == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new QuickContactHeaderBinding(rootView, actionBarGradient, photo,
                    photoTouchInterceptOverlay, titleGradient, toolbar);
        }
        // This is reached only through a break. For example, when no toolbar is present, id is
        // still R.id.toolbar and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
