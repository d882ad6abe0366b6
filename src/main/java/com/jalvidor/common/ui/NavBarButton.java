/*
 * Builds a navigation bar button from the navbar_button layout, made of a NavBarButtonLogo icon
 * and a text label. Construction inflates the layout, binds both child views, copies the content
 * description into the label and then reads the NavBarButton attributes. setActive switches the
 * icon's drawable state and, only when the flag actually changes, shows the label if
 * labelCanBeShown is set and hides it otherwise.
 */
package com.jalvidor.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.R;

public final class NavBarButton extends LinearLayout {

    @Nullable
    private CharSequence label;

    @BindView(R.id.button_logo)
    protected NavBarButtonLogo iconView;

    @BindView(R.id.button_label)
    protected TextView labelView;

    private boolean active;
    private boolean labelCanBeShown;

    public NavBarButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NavBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NavBarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {

        // Compared before assigning, because label visibility is updated only on a real change.
        final boolean changed = isActive() != active;

        this.active = active;

        iconView.setActive(active);

        if (changed) {
            updateLabelVisibility(isActive());
        }
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(@Nullable CharSequence label) {

        // Compares with the text on screen rather than the label field, so an equal text skips
        // setText.
        final boolean changed = !TextUtils.equals(labelView.getText(), label);

        this.label = label;

        if (changed) {
            labelView.setText(label);
        }
    }

    /**
     * @return true if the label can be shown when the button is active.
     */
    public boolean isLabelCanBeShown() {
        return labelCanBeShown;
    }

    /**
     * Allow the label to be shown when the button is active.
     */
    public void setLabelCanBeShown(boolean labelCanBeShown) {
        this.labelCanBeShown = labelCanBeShown;
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {

        // Inflation must come before ButterKnife.bind, which looks up the inflated children;
        // iconView and labelView stay null until then.
        LayoutInflater.from(context).inflate(R.layout.navbar_button, this, true);

        ButterKnife.bind(this);

        setLabel(getContentDescription());

        if (!TextUtils.isEmpty(getLabel())) {
            iconView.setContentDescription(getLabel());
        }

        if (attrs != null) {

            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavBarButton, defStyle, 0);

            // Index 0 is the initial active flag and index 3 the label flag, both false by
            // default; indices 1 and 2 give the icon images.
            boolean active = a.getBoolean(0, false);
            labelCanBeShown = a.getBoolean(3, false);

            Drawable activeDrawable = a.getDrawable(1);
            Drawable inactiveDrawable = a.getDrawable(2);
            a.recycle();

            // Drawables are installed before setActive so the state refresh applies to the new
            // images.
            iconView.setDrawables(activeDrawable, inactiveDrawable);
            setActive(active);
        }
    }

    private void updateLabelVisibility(boolean active) {

        // labelCanBeShown is read here, so changing it has no visible effect until the active flag
        // next changes.
        final boolean shown = labelCanBeShown && active;
        final int visibility = shown ? VISIBLE : GONE;

        if (visibility != labelView.getVisibility()) {
            labelView.setVisibility(visibility);
        }
    }
}
