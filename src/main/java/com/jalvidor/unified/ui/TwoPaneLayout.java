package com.jalvidor.unified.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.utils.Utils;

/**
 * The two-pane layout of the mail activity (two_pane_activity): the conversation list pane beside the
 * conversation pane, whose place the miscellaneous pane (placeholder, other views) takes while shown.
 * It follows the activity's {@link ViewMode} (TwoPaneController attaches it) and tells its controller
 * when the list pane's slide has ended ({@link TwoPaneController#onConversationListVisibilityChanged}).
 */
public class TwoPaneLayout extends FrameLayout implements ViewMode.ModeChangeListener {
    /** Length of the list pane's slide, as the platform's short animation. */
    private static final long SLIDE_MILLIS = 200L;

    private TwoPaneController controller;
    private DrawerLayout drawerLayout;
    private View listPane;
    private View conversationPane;
    private View miscellaneousPane;
    private boolean listCollapsible;
    private boolean searchLaunch;
    private boolean showPlaceholder;
    private boolean animating;
    private int mode = ViewMode.UNKNOWN;

    public TwoPaneLayout(Context context) {
        super(context);
    }

    public TwoPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Finds the panes of the layout (TwoPaneController.onCreate calls it once the content is set). */
    public void initialize() {
        listCollapsible = getResources().getBoolean(R.bool.list_collapsible);
        listPane = findViewById(R.id.conversation_list_pane);
        conversationPane = findViewById(R.id.conversation_pane);
        miscellaneousPane = findViewById(R.id.miscellaneous_pane);
    }

    /** The controller told of the list pane's visibility; searchLaunch: the activity came from a SEARCH intent. */
    public void setController(TwoPaneController controller, boolean searchLaunch) {
        this.controller = controller;
        this.searchLaunch = searchLaunch;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /** While the placeholder shows, the miscellaneous pane holds the detail side instead of the conversation pane. */
    public void setShowPlaceholder(boolean show) {
        showPlaceholder = show;
        if (miscellaneousPane != null) {
            miscellaneousPane.setVisibility(show ? VISIBLE : GONE);
        }
        if (conversationPane != null) {
            conversationPane.setVisibility(show ? GONE : VISIBLE);
        }
    }

    /** The screen lays out two panes side by side (a tablet-sized screen). */
    public boolean isTwoPaneMode() {
        return Utils.isTabletDevice(getResources());
    }

    /** Only one pane shows: not a two-pane screen, or the list collapses while a detail view is open. */
    public boolean isSinglePane() {
        return Utils.isSinglePane(isTwoPaneMode(), listCollapsible, ViewMode.isDetailOnlyMode(mode));
    }

    /** True while the list pane slides in or out. */
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onViewModeChanged(int newMode) {
        mode = newMode;
        if (listPane == null) {
            return;
        }
        // A single pane hides the list while a detail view is open; the drawer is closed then
        // (the controller unlocks it again when both panes show).
        final boolean listVisible = !(isSinglePane() && ViewMode.isDetailOnlyMode(newMode));
        if (drawerLayout != null && !listVisible) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if ((listPane.getVisibility() == VISIBLE) == listVisible) {
            return;
        }
        animating = true;
        listPane.setVisibility(VISIBLE);
        final float width = listPane.getWidth();
        listPane.setTranslationX(listVisible ? -width : 0f);
        listPane.animate().translationX(listVisible ? 0f : -width).setDuration(SLIDE_MILLIS)
                .withEndAction(() -> {
                    animating = false;
                    listPane.setTranslationX(0f);
                    listPane.setVisibility(listVisible ? VISIBLE : GONE);
                    if (controller != null) {
                        // The slide has ended: the controller shows the conversation it holds.
                        controller.onConversationListVisibilityChanged(true);
                    }
                });
    }
}
