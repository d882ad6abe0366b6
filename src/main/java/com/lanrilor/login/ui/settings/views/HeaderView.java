/*
 * Row view that displays one CustomHeader model as title, summary and icon. bindHeader looks up
 * the child views by standard ids, stores the model, then binds each part: text parts are hidden
 * when empty, the icon is hidden when its resource id is 0, and disabled headers are drawn at
 * reduced opacity. Subclasses extend bindHeader and may rebind the summary alone.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.login.ui.settings.model.CustomHeader;

public class HeaderView extends LinearLayout {

    protected TextView titleView;
    protected TextView summaryView;
    protected ImageView iconView;

    /**
     * Set by bindHeader; the bind helpers read it, so none of them may run before a bind.
     */
    private CustomHeader header;

    public HeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Run on every bind, so the views are found only once the row's layout is present.
     */
    private void findViews() {
        titleView = (TextView) findViewById(android.R.id.title);
        summaryView = (TextView) findViewById(android.R.id.summary);
        iconView = (ImageView) findViewById(android.R.id.icon);
    }

    /**
     * Null or empty text hides the view entirely; disabled text is dimmed to 45% opacity.
     */
    private void setTextOrHide(@NonNull final TextView view, @Nullable final CharSequence text, boolean disabled) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
            if (disabled) {
                view.setAlpha(0.45F);
            }
        }
    }

    private void bindTitle() {
        setTextOrHide(titleView, header.getTitle(getResources()), header.disabled);
    }

    /**
     * An icon resource id of 0 means no icon; a tint of 0 leaves the drawable's own colours.
     */
    private void bindIcon() {
        if (header.iconResId == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(header.iconResId);
            if (header.iconTint != 0) {
                iconView.setColorFilter(header.iconTint);
            }
            if (header.disabled) {
                iconView.setAlpha(0.45F);
            }
        }
    }

    /**
     * Views must be found and the header stored before the bind helpers run, because they read
     * both.
     */
    public void bindHeader(@NonNull final CustomHeader header) {
        findViews();
        this.header = header;
        bindTitle();
        bindSummary();
        bindIcon();
    }

    /**
     * Protected so a subclass can refresh just the summary after changing model state.
     */
    protected void bindSummary() {
        setTextOrHide(summaryView, header.getSummary(getResources()), header.disabled);
    }
}
