/*
 * Shows a dismissible teaser in the conversation list for the photo feature.
 * getShouldDisplayInList recomputes the displayed flag from the adapter and a stored preference on
 * every call. setDismissed records that preference, so later checks keep the teaser hidden.
 * onMeasure shows or hides a right edge view and can force the height used during animation.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.tutorial.csdk.BaseTeaserView;

import app.lifecycle.UiUtils;

import app.analytics4.MailPreferences;

/**
 * A teaser view to promote the picture in the list feature.
 */
public class ConversationPhotoTeaserView extends BaseTeaserView {

    public View rightEdgeView;

    public final boolean collapsibleList;

    public final MailPreferences accountPrefs;

    public ConversationPhotoTeaserView(final Context c) {
        this(c, null);
    }

    public ConversationPhotoTeaserView(final Context c, final AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public ConversationPhotoTeaserView(final Context c, final AttributeSet attrs, final int defStyle) {
        super(c, attrs, defStyle);

        final Resources resources = c.getResources();
        accountPrefs = MailPreferences.getInstance(c);
        // Read once from resources and later passed to UiUtils.shouldShowRightEdge along with the
        // tablet and two-pane state.
        collapsibleList = resources.getBoolean(R.bool.list_collapsible);
    }

    @Override
    public boolean getShouldDisplayInList() {
        // The flag is rewritten on each call. The teaser stays off when the adapter has no items
        // or the preference says the teaser was already shown.
        setDisplayed(!animatedAdapter.isEmpty() &&
                !accountPrefs.isConversationPhotoTeaserShown());

        return shouldShowTeaser() && isDisplayed();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        swipeableContent = findViewById(R.id.swipeable_content);
        rightEdgeView = findViewById(R.id.teaser_right_edge);
        findViewById(R.id.dismiss_button).setOnClickListener(this::onDismissClicked);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Adjust the right edge if this is for the conversationlist and is in two pane
        if (UiUtils.shouldShowRightEdge(isTablet(), collapsibleList,
                animatedAdapter.isTwoPane())) {
            rightEdgeView.setVisibility(VISIBLE);
        } else {
            rightEdgeView.setVisibility(GONE);
        }

        // A value of -1 means normal measuring. Any other value keeps the spec's width and forces
        // that height, for example 40 while collapsing.
        if (getAnimationHeight() == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), getAnimationHeight());
        }
    }

    public final void onDismissClicked(final View v) {
        dismiss();
    }

    @Override
    public void setDismissed() {
        // The guard means the preference is written once, and only while the teaser is displayed.
        if (isDisplayed()) {
            accountPrefs.setConversationPhotoTeaserShown();
            setDisplayed(false);
        }
    }
}
