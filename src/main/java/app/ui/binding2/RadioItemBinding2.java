/*
 * Binds the radio_option_item layout: a RelativeLayout root with a divider, an icon, a label and a
 * radio button. inflate produces the view and passes it to bind, which reads the root directly and
 * then looks up the four children by id in order, throwing on the first one not found.
 * itemContainer is the root itself, so it and rootView are the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioItemBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Typed as plain View; bind never casts it.
     */
    @NonNull
    public final View containerDivider;

    @NonNull
    public final RelativeLayout itemContainer;

    @NonNull
    public final AppCompatImageView ivRadioIcon;

    @NonNull
    public final TextView tvRadioLabel;

    @NonNull
    public final AppCompatRadioButton valueRadio;

    /**
     * Parameter order differs from field order: itemContainer comes before containerDivider here,
     * so positional callers must follow this signature.
     */
    public RadioItemBinding2(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout itemContainer, @NonNull View containerDivider,
            @NonNull AppCompatImageView ivRadioIcon, @NonNull TextView tvRadioLabel,
            @NonNull AppCompatRadioButton valueRadio) {
        this.rootView = rootView;
        this.containerDivider = containerDivider;
        this.itemContainer = itemContainer;
        this.ivRadioIcon = ivRadioIcon;
        this.tvRadioLabel = tvRadioLabel;
        this.valueRadio = valueRadio;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so the returned view is the item's own root; adding
        // to parent happens afterwards and needs a non-null parent.
        View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.radio_option_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioItemBinding2 bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // Taken from rootView itself because child lookups never match the root; being first,
            // a non-RelativeLayout root throws ClassCastException before any lookup runs.
            RelativeLayout itemContainer = (RelativeLayout) rootView;

            id = com.lanrilor.contentuiframework.R.id.container_divider;
            View containerDivider = ViewBindings.findChildViewById(rootView, id);
            if (containerDivider == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.iv_radio_icon;
            // A view of another class under these ids fails the cast with ClassCastException
            // instead of being reported as a missing id.
            AppCompatImageView ivRadioIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRadioIcon == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.tv_radio_label;
            TextView tvRadioLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRadioLabel == null) {
                break missingId;
            }

            id = com.lanrilor.contentuiframework.R.id.value_radio;
            AppCompatRadioButton valueRadio = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
            if (valueRadio == null) {
                break missingId;
            }

            return new RadioItemBinding2((RelativeLayout) rootView, itemContainer, containerDivider,
                    ivRadioIcon, tvRadioLabel, valueRadio);
        }
        // If value_radio alone is absent, the three earlier lookups succeed and the message names
        // value_radio.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
