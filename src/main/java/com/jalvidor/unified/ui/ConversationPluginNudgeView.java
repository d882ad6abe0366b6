/*
 * Shows a plugin-supplied nudge as a swipeable item pinned to the top of the conversation list.
 * The host must call setAdapter and initLoaderManager before the view is measured or loadNudge
 * runs, since onMeasure reads the adapter and loadNudge uses the loader manager. The loader
 * callbacks fill in the icon and text; until a nudge arrives, getShouldDisplayInList reports
 * false. Dismissal animates the view's height to zero and then notifies the adapter, while
 * MailPrefs records the nudge id so it is not offered again.
 */
package com.jalvidor.unified.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilor.boxer.plugin.sdk.ConversationListNudge;
import com.jalvidor.R;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.plugin.PluginConversationListNudgeLoader;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.utils.Utils;

public class ConversationPluginNudgeView extends FrameLayout implements ConversationSpecialItemView, SwipeableItemView {

    private View swipeableContent;
    private View teaserRightEdge;
    @Nullable private ConversationListNudge nudge;
    private ImageView iconView;
    private TextView textView;

    /**
     * Both flags are read from resources once in every constructor and feed the single-pane check
     * in onMeasure.
     */
    private final boolean isTablet;
    private final boolean listCollapsible;
    /**
     * A value of -1 means no collapse is running and normal measurement applies; any other value
     * is the height forced by the collapse animator.
     */
    private int animatedHeight = -1;

    private AnimatedAdapter adapter;
    private LoaderManager loaderManager;

    public ConversationPluginNudgeView(Context context) {
        super(context);
        isTablet = Utils.isTabletDevice(getResources());
        listCollapsible = getResources().getBoolean(R.bool.list_collapsible);
    }

    public ConversationPluginNudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isTablet = Utils.isTabletDevice(getResources());
        listCollapsible = getResources().getBoolean(R.bool.list_collapsible);
    }

    public ConversationPluginNudgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isTablet = Utils.isTabletDevice(getResources());
        listCollapsible = getResources().getBoolean(R.bool.list_collapsible);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        swipeableContent = findViewById(R.id.swipeable_content);
        teaserRightEdge = findViewById(R.id.teaser_right_edge);
        iconView = (ImageView) findViewById(R.id.icon);
        textView = (TextView) findViewById(R.id.text);

        findViewById(R.id.dismiss_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() only starts the collapse animation, so the dismissed flag stored right
                // after is already saved by the time the animation's end notifies the adapter.
                dismiss();

                if (nudge != null) {
                    MailPrefs.getInstance(getContext()).setNudgeDismissed(nudge.getId(), true);
                }
            }
        });

        swipeableContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nudge != null) {
                    if (nudge.getIntent() != null) {
                        // Tapping the body launches the nudge's intent when it has one and marks
                        // the nudge dismissed, but does not run the collapse animation.
                        getContext().startActivity(nudge.getIntent());
                    }

                    MailPrefs.getInstance(getContext()).setNudgeDismissed(nudge.getId(), true);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We animate the height on removal.
        final boolean isSinglePane = Utils.isSinglePane(isTablet, listCollapsible, adapter.isConversationMode());

        // The right-edge teaser is shown only in single-pane layout; this is recomputed on every
        // measure pass because conversation mode can change.
        if (isSinglePane) {
            teaserRightEdge.setVisibility(View.VISIBLE);
        } else {
            teaserRightEdge.setVisibility(View.GONE);
        }

        if (animatedHeight == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // During a collapse the width still follows the parent spec while the height is pinned
            // to the animated value, for example stepping from 120 pixels down toward 0.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), animatedHeight);
        }
    }

    @Override
    public void loadNudge(Folder folder, ConversationCursor cursor) {
        // Loader id 1200 identifies this nudge's loader within the supplied loader manager.
        loaderManager.a(1200, null, new PluginNudgeLoaderCallbacks());
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public boolean getShouldDisplayInList() {
        final MailPrefs mailPrefs = MailPrefs.getInstance(getContext());

        // All three must hold: a nudge is loaded, the app has been launched at least the nudge's
        // minimum count (3 launches against a minimum of 5 keeps it hidden), and its id is not
        // marked dismissed.
        return nudge != null
            && (mailPrefs.getAppLaunchCount() >= nudge.getMinLaunchCount())
            && !mailPrefs.isNudgeDismissed(nudge.getId());
    }

    @Override
    public int getPosition() {
        // This nudge always needs to be at the top of the list.
        return 0;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setActive(boolean activated) {

    }

    @Override
    public void setAdapter(AnimatedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void initLoaderManager(LoaderManager loaderManager, Bundle savedState) {
        this.loaderManager = loaderManager;
    }

    @Override
    public void onSwipeStarted() {

    }

    @Override
    public void onSwipeEnded() {

    }

    @Override
    public void onSwipeCancelled() {

    }

    @Override
    public float getMinAllowScrollDistance() {
        return getResources().getInteger(R.integer.swipeScrollSlop);
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public void onSelectedChanged(boolean activated) {

    }

    @Override
    public void restoreState(Bundle savedState) {

    }

    @Override
    public SwipeableView getSwipeableView() {
        return SwipeableView.wrap(swipeableContent);
    }

    @Override
    public boolean isSwipeable() {
        return true;
    }

    @Override
    public void dismiss() {
        animateCollapse();
    }

    private void animateCollapse() {
        // The starting height is stored into animatedHeight before the animator runs, so the next
        // measure pass already uses the current height instead of the -1 sentinel.
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, "animatedHeight", animatedHeight = getHeight(), 0);
        animator.setInterpolator(new DecelerateInterpolator(2.0f));
        animator.setDuration(getResources().getInteger(R.integer.shrink_animation_duration));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the height reaches zero the adapter is told its data changed so the list
                // rebinds its items.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    @Keep
    public void setAnimatedHeight(int height) {
        animatedHeight = height;
        // requestLayout makes onMeasure run again with the new height on each animation frame.
        requestLayout();
    }

    private class PluginNudgeLoaderCallbacks implements LoaderManager.LoaderCallbacks<ConversationListNudge> {

        @Override
        public Loader<ConversationListNudge> onCreateLoader(int id, Bundle args) {
            return new PluginConversationListNudgeLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<ConversationListNudge> loader, ConversationListNudge data) {
            // A null result clears the nudge, which makes getShouldDisplayInList report false; the
            // old text and icon are left as they were.
            nudge = data;

            if (nudge != null) {
                textView.setText(nudge.getText());
                iconView.setImageBitmap(nudge.getIcon());
            }
        }

        @Override
        public void onLoaderReset(Loader<ConversationListNudge> loader) {
            // Dropping the nudge when the loader resets keeps the item out of the list until a new
            // result arrives.
            nudge = null;
        }
    }
}
