/*
 * Binds location_dropdown_item: a LinearLayout root with an icon, an address text view and a name
 * text view. inflate inflates the layout unattached, optionally adds it to the parent, and passes
 * it to bind. bind checks icon, then address, then name, and returns a binding only when all three
 * are found. Otherwise the id last tried goes into the NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;

/**
 * ViewBinding class for location_dropdown_item.xml
 */
public final class LocationDropdownItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AWTextView address;

    @NonNull
    public final AWTextView name;

    public LocationDropdownItemBinding(@NonNull LinearLayout root,
                                       @NonNull ImageView icon,
                                       @NonNull AWTextView address,
                                       @NonNull AWTextView name) {
        this.root = root;
        this.icon = icon;
        this.address = address;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LocationDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationDropdownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(com.jalvidor.email.R.layout.location_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationDropdownItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon id comes from com.ws1.wha.R, while the layout and the other two ids come
            // from com.jalvidor.email.R. The lookup succeeds only if this id is the one used in
            // location_dropdown_item.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = com.jalvidor.email.R.id.location_address;
                // Reached only once the icon is found; a missing address leaves id at
                // location_address for the message.
                AWTextView address = ViewBindings.findChildViewById(rootView, id);
                if (address != null) {
                    id = com.jalvidor.email.R.id.location_name;
                    AWTextView name = ViewBindings.findChildViewById(rootView, id);
                    if (name != null) {
                        // The root is cast to LinearLayout without a check.
                        return new LocationDropdownItemBinding((LinearLayout) rootView, icon, address, name);
                    }
                }
            }
        }
        // Names the first view, in the order icon, address, name, that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
