/*
 * Binds formatting_button_tooltip_layout: a FrameLayout root holding negative and positive
 * buttons, their LinearLayout container, a bottom edge view and a RelativeLayout. bind runs five
 * id lookups in a fixed order and returns a binding only if all succeed; otherwise the first
 * missing id goes into a NullPointerException. tooltipLayout is not looked up at all: it is the
 * root itself, so root and tooltipLayout refer to the same FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWButton;
import com.jalvidor.email.R;

/**
 * ViewBinding class for formatting_button_tooltip_layout.xml
 */
public final class FormattingButtonTooltipBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AWButton negativeButton;

    @NonNull
    public final AWButton positiveButton;

    @NonNull
    public final LinearLayout buttons;

    /**
     * Typed as plain View, so any view class that carries this id is accepted.
     */
    @NonNull
    public final View bottomEdge;

    @NonNull
    public final FrameLayout tooltipLayout;

    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * bind passes the root as both root and tooltipLayout; the remaining arguments follow the
     * field order.
     */
    public FormattingButtonTooltipBinding(@NonNull FrameLayout root,
                                          @NonNull AWButton negativeButton,
                                          @NonNull AWButton positiveButton,
                                          @NonNull LinearLayout buttons,
                                          @NonNull View bottomEdge,
                                          @NonNull FrameLayout tooltipLayout,
                                          @NonNull RelativeLayout relativeLayout) {
        this.root = root;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.buttons = buttons;
        this.bottomEdge = bottomEdge;
        this.tooltipLayout = tooltipLayout;
        this.relativeLayout = relativeLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FormattingButtonTooltipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormattingButtonTooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.formatting_button_tooltip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormattingButtonTooltipBinding bind(@NonNull View rootView) {
        int id;
        // The order is negative button, positive button, buttons container, bottom edge, relative
        // layout; the first null leaves the block with id set to that view's id.
        missingId: {
            id = R.id.btn_tooltip_formatting_negative;
            AWButton negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton != null) {
                id = R.id.btn_tooltip_formatting_positive;
                AWButton positiveButton = ViewBindings.findChildViewById(rootView, id);
                if (positiveButton != null) {
                    id = R.id.buttons;
                    LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
                    if (buttons != null) {
                        id = R.id.formatting_tooltip_bottom_edge;
                        View bottomEdge = ViewBindings.findChildViewById(rootView, id);
                        if (bottomEdge != null) {
                            // No id is tried for tooltipLayout; the cast is unchecked, so a
                            // non-FrameLayout root throws ClassCastException here.
                            FrameLayout tooltipLayout = (FrameLayout) rootView;
                            id = R.id.tooltip_relative_layout;
                            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
                            // Example: if the four earlier views exist but tooltip_relative_layout
                            // does not, id still equals that value and the exception reports it.
                            if (relativeLayout != null) {
                                return new FormattingButtonTooltipBinding((FrameLayout) rootView, negativeButton, positiveButton, buttons, bottomEdge, tooltipLayout, relativeLayout);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
