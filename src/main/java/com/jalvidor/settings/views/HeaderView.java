/*
 * Displays one CustomHeader as a row: bindHeader stores the header and then fills the title,
 * summary and icon from it, using the view's resources to resolve the title and summary text. The
 * child views are bound in onFinishInflate, so bindHeader needs the view to have finished
 * inflating. bindTitle and bindSummary can be called again later to refresh text once bindHeader
 * has set the header.
 */
package com.jalvidor.settings.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.settings.model.CustomHeader;

/**
 * Shows the title, summary and icon of a {@link com.jalvidor.settings.model.CustomHeader},
 * dimmed when the header's clicks are disabled.
 */
public class HeaderView extends LinearLayout {

    private CustomHeader header;

    @BindView(android.R.id.title)
    protected TextView mTitle;

    @BindView(android.R.id.summary)
    protected TextView mSummary;

    @BindView(android.R.id.icon)
    protected ImageView mIcon;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindHeader(@NonNull CustomHeader header) {
        this.header = header;
        bindTitle();
        bindSummary();
        bindIcon();
    }

    public void bindTitle() {
        applyText(mTitle, header.getTitle(this.getResources()), header.clickDisabled);
    }

    protected void bindSummary() {
        applyText(mSummary, header.getSummary(this.getResources()), header.clickDisabled);
    }

    private void applyText(@NonNull TextView textView, @Nullable CharSequence text, boolean isClickDisabled) {
        // Null or empty text hides the view entirely; otherwise it is shown and dimmed to 45%
        // opacity when the header's clicks are disabled.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
            if (isClickDisabled) {
                textView.setAlpha(.45f);
            }
        }
    }

    private void bindIcon() {
        // An icon resource of 0 means no icon, and a tint colour of 0 likewise means no colour
        // filter.
        if (header.iconRes == 0) {
            mIcon.setVisibility(GONE);
            return;
        }
        mIcon.setVisibility(VISIBLE);
        mIcon.setImageResource(header.iconRes);
        if (header.tintColor != 0) {
            mIcon.setColorFilter(header.tintColor);
        }
        if (header.clickDisabled) {
            mIcon.setAlpha(.45f);
        }
    }


}
