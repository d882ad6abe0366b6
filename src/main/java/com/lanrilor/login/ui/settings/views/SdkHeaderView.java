/*
 * Settings header row that binds a CustomHeader to the standard title, summary and icon child
 * views. setHeader looks the children up, stores the header, then binds each part. Title and
 * summary go through setTextOrHide, which hides empty text, and for disabled headers it dims the
 * text and extends its accessibility description.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.login.ui.settings.model.CustomHeader;

import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;

public class SdkHeaderView extends LinearLayout {

    /**
     * Alpha applied to the text and icon of a disabled header.
     */
    public static final float DISABLED_ALPHA = 0.45f;

    public CustomHeader header;
    public TextView titleView;
    public TextView summaryView;
    public ImageView iconView;

    public SdkHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeader(@NonNull CustomHeader header) {
        // The views are looked up before binding and the header is stored before the bind methods
        // read it, so this order is required.
        findViews();
        this.header = header;
        bindTitle();
        bindSummary();
        bindIcon();
    }

    public final void findViews() {
        titleView = (TextView) findViewById(android.R.id.title);
        summaryView = (TextView) findViewById(android.R.id.summary);
        iconView = (ImageView) findViewById(android.R.id.icon);
    }

    public final void bindIcon() {
        // A resource id of 0 means no icon, and a tint of 0 means no color filter.
        if (header.iconResId == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(header.iconResId);
            if (header.iconTint != 0) {
                iconView.setColorFilter(header.iconTint);
            }
            if (header.isDisabled()) {
                iconView.setAlpha(DISABLED_ALPHA);
            }
        }
    }

    public void bindSummary() {
        setTextOrHide(summaryView, header.getSummary(getResources()), header.isDisabled());
    }

    public final void setTextOrHide(@NonNull TextView textView, @Nullable CharSequence text, boolean isDisabled) {
        // Null or empty text hides the view rather than leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
            textView.setContentDescription(text);
            if (isDisabled) {
                // A disabled header's description becomes the text, a space, then the
                // sdk_unlock_settings string, replacing the description set just above.
                textView.setContentDescription(text + " " + getResources().getString(R.string.sdk_unlock_settings));
                textView.setAlpha(DISABLED_ALPHA);
            }
        }
    }

    public final void bindTitle() {
        setTextOrHide(titleView, header.getTitle(getResources()), header.isDisabled());
    }
}
